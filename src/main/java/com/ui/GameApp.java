package com.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.viewport.ScalingViewport;

import java.util.Iterator;

import unnamed.AbstractBuilder;
import unnamed.ActionFactory;

public class GameApp extends SceneActor implements InputProcessor {
	public static GameApp instance;
	private LaunchConfig config;
	public ObjectMap<String, ObjectMap<String, LocalizedEntry>> languageTexts;
	public ResourceManager assetManager;
	public ObjectMap<String, ObjectMap<String, String>> commonLanguageTexts;
	public RenderItem loader;
	private Array<KeyUpListener> keyUpListeners;
	private Rectangle worldBounds;
	public String language = "en";
	private Array<ScrollListener> scrollListeners;
	public boolean viewportReady;
	public UiPackageRegistry sceneManager;
	private float touchCooldown;
	protected WindowManager currentScene;
	public ObjectMap<String, FontConfig> fontConfigs;
	private Array<KeyDownListener> keyDownListeners;
	GestureDetector gestureDetector;
	public com.bridaro.scratch.FpsMonitor soundPlayer;
	public FontConfig defaultFontConfig;
	public boolean needsAssetRefresh;
	protected int speedMode = 1;
	protected float elapsedTime = 0;
	public Ticker actions = new Ticker();
	public Ticker timers = new Ticker();
	public Settings settings = new Settings();
	private int designWidth = 540;
	private int designHeight = 960;
	private int retryCount = 0;
	public EventDispatcher messageDispatcher = new EventDispatcher((what, payload, extra) -> handleMessage(what, payload, extra));
	public ShaderStack stage;
	public ScalingViewport viewport;
	public TouchEventManager inputHandler;
	public EventLinkedList backgroundLayer;
	public EventLinkedList gameLayer;
	public EventLinkedList overlayLayer;
    public SoundPlayer effectPlayer;
    public long lastFrameTime;
	private static class ViewportSize {
		int screenWidth = 540, screenHeight = 960, viewportWidth = 540, viewportHeight = 960, worldWidth = 540, worldHeight = 960;
		float scale = 1;
	}

	public GameApp() {
		instance = this;
		context = this;
		namedChildren = new ObjectMap();
	
		stage = new ShaderStack();
		new ReflectiveJsonLoader();
		OrthographicCamera camera = new OrthographicCamera();
		// y-down orthographic camera. Construction also reads preferences, so Gdx.app must already
		// exist.
		camera.setToOrtho(true);
		viewport = new ScalingViewport(Scaling.stretch, Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), camera);
		stage.setProjection(camera.combined);
		sceneGraph = new unnamed.ActionManager();
		inputHandler = new TouchEventManager();
		backgroundLayer = new EventLinkedList();
		gameLayer = new EventLinkedList();
		overlayLayer = new EventLinkedList();
        effectPlayer = new SoundPlayer(this);
        lastFrameTime = System.currentTimeMillis();
		settings.loadSettings();
	}

	public interface ArgsListener {
		void handle(Object[] args);
	}

	public interface KeyDownListener {
		boolean onKeyDown(int keyCode);
	}

	public interface KeyUpListener {
		boolean onKeyUp(int keyCode);
	}

	/**
	 * alpha defaults to 0 and setAlpha returns this for chaining.
	 */
	public static class FontConfig {
		public int border;
		public String cacheKey;
		public String filePath;
		public String fontName;
		public String label;
		public String charset;
		public int fontSize = 60;
		public String sourcePath;
		public int shadow;
		public float alpha = 0F;

		public FontConfig(String path, int fontSize) {
			this.configure(path, fontSize, 0, 0);
		}

		public FontConfig(String path, int fontSize, int outline, int glow, String label) {
			this.label = label;
			this.configure(path, fontSize, outline, glow);
		}

		void configure(String path, int fontSize, int outline, int glow) {
			this.filePath = path;
			// replace() removes every occurrence, not only a prefix or suffix.
			this.fontName = path.replace("res/", "").replace(".otf", "").replace(".ttf", "");
			this.border = outline;
			this.sourcePath = path;
			this.fontSize = fontSize;
			this.shadow = glow;
			// Example: "res/main.ttf", size 40, outline 2, glow 0 gives fontName "main" and
			// cacheKey "main|40|2|0". Configs differing in any of these four values get distinct
			// keys.
			this.cacheKey = this.fontName + "|" + this.fontSize + "|" + this.border + "|" + this.shadow;
		}

		public FontConfig setAlpha(float alpha) {
			this.alpha = alpha;
			return this;
		}

	}

	public static class GroupConfig {
        public boolean ready = false;
        public boolean playOnLoad = true;
		public Array<String> textures = new Array(String.class);
		public Array<String> subGroups = new Array(String.class);
		public Array<String> atlases = new Array(String.class);
		public Array<String> spines = new Array(String.class);
		public Array<String> sounds = new Array(String.class);
		public Array<String> particles = new Array(String.class);
		public Array<FontConfig> fonts = new Array(FontConfig.class);
	}

	public static class Settings {
		private Preferences preferences;
		public boolean soundOn = true;
		public boolean musicOn = true;
		public String languageCode = "";
		public boolean shockOn = true;

		/**
		 * loadSettings must run first, because it is what assigns preferences. The constructor of
		 * GameApp does this.
		 */
		public void saveSettings() {
			this.preferences.putBoolean("isSoundOpen", this.soundOn);
			this.preferences.putBoolean("isMusicOpen", this.musicOn);
			this.preferences.putString("languageCode", this.languageCode);
			this.preferences.putBoolean("isShockOpen", this.shockOn);
			this.preferences.flush();
		}

		/**
		 * Stored values win. The current field values act as defaults for missing keys.
		 */
		public void loadSettings() {
			this.preferences = Gdx.app.getPreferences("CommonSetting");
			this.soundOn = this.preferences.getBoolean("isSoundOpen", this.soundOn);
			this.musicOn = this.preferences.getBoolean("isMusicOpen", this.musicOn);
			this.languageCode = this.preferences.getString("languageCode", this.languageCode);
			this.shockOn = this.preferences.getBoolean("isShockOpen", this.shockOn);
		}
	}

	public static class LaunchConfig {
		public ObjectMap<String, FontConfig> fontConfigs = new ObjectMap();
		public ObjectMap<String, GroupConfig> sceneGroups = new ObjectMap();
		public Array<ResourceManager.AssetFactory> assetLoaders = new Array();
		public String configName;
		public FontConfig defaultFont;
		public String startSceneId;
		public SceneFactory startScene;
		public Array<ShaderStack.EffectFactory> layerFactories = new Array();
		public ObjectMap<String, UiPackageRegistry.ElementFactory> sceneConfigs = new ObjectMap();
		public int designWidth = 540;
		public int designHeight = 960;
		public String defaultLanguage = "en";
	}

	public static class LocalizedEntry {
        /**
         * variants maps an integer index to its own entry and stays null until a "texts" key adds
         * one.
         */
        public int mode;
		public ObjectMap<String, String> translations = new ObjectMap();
		public IntMap<LocalizedEntry> variants = null;
	}

	public interface ProgressListener {
		public void onProgress(float progress, boolean isComplete);
	}

    public interface SceneCallback {
        void onSceneCreated(WindowManager scene);
    }

    private void loadGroupAssets(String name) {
        GroupConfig loadedGroup = this.config.sceneGroups.get(name);

        // Load the UI package of every sub-group together with its assets
        for (String subGroup : loadedGroup.subGroups) {
            UiPackage pkg = sceneManager.loadPackage(subGroup);
            for (String texture : pkg.group.textures) {
                assetManager.loadTexture(texture);
            }
            for (String atlas : pkg.group.atlases) {
                assetManager.loadParticle(atlas);
            }
            for (String music : pkg.group.sounds) {
                assetManager.loadMusic(music);
            }
        }

        for (String texture : loadedGroup.textures) {
            assetManager.loadTexture(texture);
        }

        for (String atlas : loadedGroup.atlases) {
            assetManager.loadParticle(atlas);
        }

        for (String spine : loadedGroup.spines) {
            assetManager.loadAssetFile("spine", spine);
        }

        for (String sound : loadedGroup.sounds) {
            assetManager.loadMusic(sound);
        }

        for (String particle : loadedGroup.particles) {
            assetManager.loadParticle(particle);
        }

        for (FontConfig font : loadedGroup.fonts) {
            assetManager.loadFont(font, this.sceneManager);
        }
    }

	public void resizeViewport() {
		// The root actor's scale carries the world size in design units. worldBounds and the
		// current scene's scale are both derived from it.
		ViewportSize size = computeViewport("auto", this.designWidth, this.designHeight, false);
		this.viewport.setWorldSize(size.viewportWidth, size.viewportHeight);
		this.viewport.update(size.screenWidth, size.screenHeight, true);
		this.stage.setProjection(this.viewport.getCamera().combined);
		this.viewport.getCamera().update();
		int screenWidth = size.screenWidth;
		int screenHeight = size.screenHeight;
		this.setScale(size.worldWidth, size.worldHeight);
		this.setSquareSize(size.scale);
		this.viewportReady = true;
		this.worldBounds = new Rectangle(0.0F, 0.0F, this.getScaleX(), this.getScaleY());
	}

	/**
	 * A registered package is left alone. Otherwise its assets are loaded synchronously and this
	 * call blocks until they finish.
	 */
	public void loadGroupIfNeeded(String name) {
		if (this.sceneManager.getPackage(name) != null) {
			return;
		}

		UiPackage pkg = this.sceneManager.loadPackage(name);

		for (String texture : pkg.group.textures) {
			this.assetManager.loadTexture(texture);
		}

		for (String atlas : pkg.group.atlases) {
			this.assetManager.loadParticle(atlas);
		}

		for (String music : pkg.group.sounds) {
			this.assetManager.loadMusic(music);
		}

		this.assetManager.finishLoading();
	}

	public void switchSceneById(String sceneId) {
		this.switchSceneWithDelay(() -> (WindowManager) this.sceneManager.createByUrl(sceneId), 0.0F, (SceneCallback) null);
	}

	@Override
	public void onRemoved() {
		super.onRemoved();
		this.releaseResources();
	}

	/**
	 * config must already be set by applyConfig, because initAssets reads it.
	 */
	public void restart() {
		SceneActor scene = this.currentScene;
		if (scene != null) {
			scene.remove();
			this.currentScene = null;
		}

		this.clearChildren();
		this.releaseResources();
		this.initAssets();
		this.resizeViewport();
	}

	public void render() {
		if (this.removed) {
			return;
		}

		instance = this;
		this.lastFrameTime = System.currentTimeMillis();
		float deltaTime = Gdx.graphics.getDeltaTime();
		// elapsedTime accumulates the unclamped delta. Only the per-frame updates below use the
		// 0.05 s cap, so a long stall advances logic by at most 50 ms.
		this.elapsedTime += deltaTime;
		if (deltaTime > 0.05F) {
			deltaTime = 0.05F;
		}

		inputHandler.updateTouches(this, deltaTime);
		// Timers advance even while paused. Actions, the scene graph and both layers only advance
		// when speedMode > 0.
		this.timers.update(deltaTime);
		// speedMode is read once, so actions run in onFrame that change it do not affect
		// the game-layer update later in this frame.
		int speedMode = this.speedMode;
		if (speedMode > 0) {
			this.onFrame(deltaTime);
		}

		this.updateTree();
		if (speedMode > 0 && this.sceneManager != null) {
			this.gameLayer.updateAll(deltaTime);
		}

		this.stage.beginFrame();
		if (this.touchable) {
			this.draw(this.stage);
		}

		this.stage.endFrame();
		// viewportReady is true only from resizeViewport until the end of the next rendered frame.
		this.viewportReady = false;
	}

	/**
	 * The asset manager must exist before the registry is built and factories are registered. The
	 * start scene is chosen only after the config group completes. A non-empty startSceneId takes
	 * precedence over startScene.
	 */
	public void initAssets() {
		this.loadLanguageMeta();
		this.assetManager = new ResourceManager();

        for (int i = 0; i < this.config.assetLoaders.size; i++) {
            ResourceManager.Asset asset = this.config.assetLoaders.get(i).create();
            this.assetManager.register(asset);
        }

		this.sceneManager = new UiPackageRegistry(this);
		Iterator iter = this.config.sceneConfigs.iterator();

		while (iter.hasNext()) {
			ObjectMap.Entry<String, UiPackageRegistry.ElementFactory> entry = (ObjectMap.Entry) iter.next();
			this.sceneManager.registerFactory(entry.key, entry.value);
		}

		this.loadSceneWithProgress(this.config.configName, (progress, isComplete) -> {
			if (isComplete) {
				if (this.config.startSceneId != null && !this.config.startSceneId.isEmpty()) {
					this.switchSceneById(this.config.startSceneId);
				} else {
					this.switchScene(this.config.startScene);
				}
			}
		});
	}

	public void onLoadFinished() {
        throw  null;
    }

	public void setLanguage(String lang) {
		String currentLang = this.settings.languageCode;
		// Persisting and disposing the overlay layer only happen on an actual change.
		if (currentLang == null || !currentLang.equals(lang)) {
			this.settings.languageCode = lang;
			this.overlayLayer.disposeAll();
			this.settings.saveSettings();
		}

	}

	public WindowManager getCurrentScene() {
		return this.currentScene;
	}

	@Override
	protected void notifyScaleChanged() {
		SceneActor scene = this.currentScene;
		if (scene != null) {
			scene.setScale(this.getScaleX(), this.getScaleY());
		}

		super.notifyScaleChanged();
	}

	/**
	 * A font configured for the current language wins. Otherwise defaultFontConfig must be set.
	 */
	public String getDefaultFontName() {
		FontConfig config = fontConfigs.get(this.getLanguageCode());
		if (config != null) {
			return config.cacheKey;
		} else {
			return defaultFontConfig.cacheKey;
		}
	}

	/**
	 * Fields are nulled after disposal, so a second call skips them. The removed flag makes remove
	 * call this only once, while restart calls it again.
	 */
	public void releaseResources() {
		if (this.needsAssetRefresh) {
			this.onAssetsReady();
			this.needsAssetRefresh = false;
		}

		this.actions.clear();
		this.addToStage();
		if (this.loader != null) {
			this.loader.dispose();
			this.loader = null;
		}

		this.effectPlayer.stopAll();
		if (this.assetManager != null) {
			this.assetManager.dispose();
			this.assetManager = null;
		}

		if (this.sceneManager != null) {
			this.sceneManager.dispose();
			this.sceneManager = null;
		}

	}

    public void onAssetsReady() {
        throw  null;
    }

	/**
	 * BaseEffect is always the first effect, with configured layers after it in order. The
	 * viewport is sized before loadConfig builds assets and scenes.
	 */
	public void applyConfig(LaunchConfig config) {
		this.defaultFontConfig = config.defaultFont;
		this.language = config.defaultLanguage;
		this.fontConfigs = config.fontConfigs;
		this.designWidth = config.designWidth;
		this.designHeight = config.designHeight;
		this.stage.addEffect(new QuadBatch());

		for (int i = 0; i < config.layerFactories.size; i++) {
			ShaderStack.EffectFactory factory = config.layerFactories.get(i);
			this.stage.addEffect(factory.create());
		}

		this.resizeViewport();
		this.loadConfig(config);
		this.updateTree();
		this.attach();
	}

	@Override
	public boolean keyDown(int keyCode) {
		// Before initAssets and after releaseResources, sceneManager is null and key input is
		// passed on.
		if (this.removed || this.sceneManager == null) {
			return false;
		}

		if (this.keyDownListeners != null) {
			for (int i = 0; i < this.keyDownListeners.size; i++) {
				if (this.keyDownListeners.items[i].onKeyDown(keyCode)) {
					return true;
				}
			}
		}

		// Once loaded, every key-down is reported as consumed, even when no listener claims it.
		return true;
	}

	@Override
	public boolean keyTyped(char character) {
		return true;
	}

	@Override
	public boolean keyUp(int keyCode) {
		if (this.removed || this.sceneManager == null) {
			return false;
		}

		if (this.keyUpListeners != null) {
			for (int i = 0; i < this.keyUpListeners.size; i++) {
				if (this.keyUpListeners.items[i].onKeyUp(keyCode)) {
					return true;
				}
			}
		}

		// Shortcut keys: single step, pause toggle, exit, restart
		if (keyCode != Input.Keys.P) {
			if (keyCode != Input.Keys.T) {
				if (keyCode != Input.Keys.ESCAPE) {
					if (keyCode == Input.Keys.F5) {
						this.restart();
					}
				} else {
					Gdx.app.exit();
				}
			} else {
				this.speedMode = this.speedMode > 0 ? 0 : 1;
			}
		} else {
			if (this.speedMode <= 0) {
				this.speedMode = 1;
			}

			this.registerListener(ActionFactory.createCallback((actor) -> {
				this.speedMode = 0;
			}));
		}

		return false;
	}

	public void handleBack() {
		this.inputHandler.cancelAllTouches(this);
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		return false;
	}

	@Override
	public boolean scrolled(int amountX) {
		if (this.scrollListeners != null) {
			// Scroll amounts reach listeners with the sign inverted. Listener results are ignored
			// and the event is never reported as consumed.
			for (int i = 0; i < this.scrollListeners.size; i++) {
				this.scrollListeners.items[i].onScroll(-amountX);
			}
		}

		return false;
	}

	/**
	 * config is assigned before initAssets, which reads it. Input is routed here only after
	 * loading has started.
	 */
	protected void loadConfig(LaunchConfig config) {
		this.config = config;
		this.initAssets();
		Gdx.input.setInputProcessor(this);
	}

	/**
	 * Only a registered package is unloaded: textures, atlases and sounds first, then the package
	 * itself. System.gc is only a hint to the VM.
	 */
	public void unloadGroup(String name) {
		UiPackage pkg = this.sceneManager.getPackage(name);
		if (pkg != null) {
			for (String texture : pkg.group.textures) {
				this.assetManager.unload(texture);
			}

			for (String atlas : pkg.group.atlases) {
				this.assetManager.unload(atlas);
			}

			for (String audio : pkg.group.sounds) {
				this.assetManager.unload(audio);
			}

			this.sceneManager.removePackage(name);

			System.gc();
		}
	}

	/**
	 * groupName must exist in the config. Only sub-group packages are unloaded, not the group's
	 * own asset lists.
	 */
	public void unloadGroupScenes(String groupName) {
		GroupConfig loadedGroup = this.config.sceneGroups.get(groupName);

		for (String sceneName : loadedGroup.subGroups) {
			UiPackage pkg = this.sceneManager.getPackage(sceneName);
			UiPackage loadedScene = pkg;
			if (pkg != null) {
				for (String texture : loadedScene.group.textures) {
					this.assetManager.unload(texture);
				}

				for (String atlas : loadedScene.group.atlases) {
					this.assetManager.unload(atlas);
				}

				for (String audio : loadedScene.group.sounds) {
					this.assetManager.unload(audio);
				}

				this.sceneManager.removePackage(sceneName);
			}
		}
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int screenId, int pointerId) {
		if (this.removed) {
			return false;
		}

		// New touches are dropped while the cooldown is positive. The cooldown only decreases in
		// onFrame, so it does not expire while paused.
		if (this.touchCooldown > 0.0F) {
			return false;
		}

		// The gesture detector sees each event before the touch manager, whatever the touch
		// manager returns.
		if (this.gestureDetector != null) {
			this.gestureDetector.touchDown(screenX, screenY, screenId, pointerId);
		}

		return this.inputHandler.touchDown(this.viewport, this, screenX, screenY, screenId, pointerId);
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		if (this.removed) {
			return false;
		}

		if (this.gestureDetector != null) {
			this.gestureDetector.touchDragged(screenX, screenY, pointer);
		}

		return this.inputHandler.touchDrag(this.viewport, this, screenX, screenY, pointer);
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		if (this.removed) {
			return false;
		}

		if (this.gestureDetector != null) {
			this.gestureDetector.touchUp(screenX, screenY, pointer, button);
		}

		return this.inputHandler.touchUp(this.viewport, this, screenX, screenY, pointer, button);
	}

	public void loadLanguageMeta() {
		FileHandle file = Gdx.files.internal("res/jsonmeta/LanguageMeta.json");
		if (!file.exists()) {
			// A missing file keeps any table already loaded and never leaves languageTexts null.
			if (this.languageTexts == null) {
				this.languageTexts = new ObjectMap();
			}

		} else {
			ObjectMap<String, ObjectMap<String, LocalizedEntry>> texts = new ObjectMap();
			JsonReader reader = new JsonReader();
			JsonValue root = reader.parse(file);

			for (JsonValue child = root.child; child != null; child = child.next) {
				String key = child.getString("key");
				String[] parts = key.split("-");
				if (!parts[0].startsWith("ui")) {
					parts[0] = "ui://" + parts[0];
				}

				ObjectMap<String, LocalizedEntry> scene = texts.get(parts[0]);
				if (scene == null) {
					scene = new ObjectMap();
					texts.put(parts[0], scene);
				}

				String compName = child.getString("name");
				LocalizedEntry entry = scene.get(compName);
				if (entry == null) {
					entry = new LocalizedEntry();
					scene.put(compName, entry);
				}

				if (parts.length >= 3) {
					String k3 = parts[2];
					if (k3.startsWith("texts")) {
						// substring(6) skips "texts" plus one separator character. The rest must
						// be an integer, or parseInt throws. A repeated index replaces the earlier
						// variant entry.
						String variant = k3.substring(6, k3.length());
						if (entry.variants == null) {
							entry.variants = new IntMap();
						}

						LocalizedEntry variantEntry = new LocalizedEntry();
						entry.variants.put(Integer.parseInt(variant), variantEntry);
						entry = variantEntry;
					}
				}

				for (JsonValue value = child.child; value != null; value = value.next) {
					String name = value.name;
					byte keyIndex = -1;
					// The fields "name" and "key" are skipped and "mode" is read as an int. Every
					// other field is taken as a language code mapped to its text.
					switch (name.hashCode()) {
						case 3357091: // mode
							if (name.equals("mode")) {
								keyIndex = 2;
							}
                            break;
                        case 3373707: // name
                            if (name.equals("name")) {
                                keyIndex = 0;
                            }
                            break;

                        case 106079: // key
                            if (name.equals("key")) {
                                keyIndex = 1;
                            }
                            break;
					}

					switch (keyIndex) {
						case 0:
						case 1:
							break;
						case 2:
							entry.mode = value.asInt();
							break;
						default:
							entry.translations.put(value.name, value.asString());
					}
				}
			}

			this.languageTexts = texts;
			FileHandle commonFile = Gdx.files.internal("res/jsonmeta/LanguageCommonMeta.json");
			// commonLanguageTexts is replaced only when the common file exists. Otherwise the
			// previous table, or null, remains.
			if (commonFile.exists()) {
				JsonValue commonRoot = reader.parse(commonFile);
				ObjectMap<String, ObjectMap<String, String>> commonTexts = new ObjectMap();

				for (JsonValue child = commonRoot.child; child != null; child = child.next) {
					ObjectMap<String, String> lang = new ObjectMap();

					for (JsonValue langChild = child.child; langChild != null; langChild = langChild.next) {
						lang.put(langChild.name, langChild.asString());
					}

					commonTexts.put(child.name, lang);
				}

				this.commonLanguageTexts = commonTexts;
			}
		}
	}

	public String getLanguageCode() {
		// An empty or null saved code falls back to the configured default language.
		String code = this.settings.languageCode;
		if (code != null && !code.isEmpty()) {
			return this.settings.languageCode;
		} else {
			return this.language;
		}
	}

	public Rectangle getWorldBounds() {
		return this.worldBounds;
	}

	@Override
	public void remove() {
		// Idempotent. The global input processor and instance are cleared only if they still point
		// at this stage.
		if (this.removed) {
			return;
		}

		this.removed = true;
		if (Gdx.input.getInputProcessor() == this) {
			Gdx.input.setInputProcessor(null);
		}

		this.onRemoved();
		this.keyDownListeners = null;
		this.keyUpListeners = null;
		this.scrollListeners = null;
		this.gestureDetector = null;
		this.sceneGraph.clearActions(this);
		if (this.stage != null) {
			this.stage.disposeAll();
			this.stage = null;
		}

		if (instance == this) {
			instance = null;
		}
	}

	@Override
	public void onFrame(float delta) {
		this.touchCooldown -= delta;
		if (this.touchCooldown < 0.0F) {
			this.touchCooldown = 0.0F;
		}

		this.actions.update(delta);
        this.messageDispatcher.flushEvents();
		this.sceneGraph.update(delta);
        effectPlayer.updateCooldowns(delta);
		if (this.sceneManager != null) {
			this.backgroundLayer.updateAll(delta);
		}

	}

	public static ViewportSize computeViewport(String type, int width, int height, boolean useDpi) {
		float screenWidth = Gdx.graphics.getWidth();
		float screenHeight = Gdx.graphics.getHeight();
		float devW = screenWidth * (float) height / screenHeight;
		float designWidth = (float) width;
		float designHeight = (float) height;
		// Any type other than "auto" always scales by height. With "auto", a design of 540x960 on
		// a 1080x2400 screen gives devW = 1080*960/2400 = 432 < 540, so the width is fixed instead
		// and the full design width stays visible.
		String mode = type.equals("auto") && devW < designWidth ? "fixed_width" : "fixed_height";

		return __computeViewportSize(mode, screenWidth, screenHeight, designWidth, designHeight, useDpi);
	}

	/**
	 * Without DPI, the shorter design axis is fitted to the screen and the other axis grows.
	 * Example: 1080x2400 screen with fixed_width gives zoom 1080/540 = 2 and a 540x1200 viewport;
	 * 1080x1920 with fixed_height gives 540x960. The world size then equals the viewport size and
	 * scale stays 1.
	 */
	private static ViewportSize __computeViewportSize(String mode, float screenWidth, float screenHeight, float designWidth, float designHeight, boolean useDpi) {
		float scale = 1.0F;
		float viewportWidth;
		float viewportHeight;
		// With DPI the viewport is the raw screen size. Only one design axis is recomputed, and
		// scale maps design units to pixels, for example 1920/960 = 2.
		if (useDpi) {
			if (mode.equals("fixed_height")) {
				designWidth = screenWidth * designHeight / screenHeight;
				scale = screenHeight / designHeight;
			} else if (mode.equals("fixed_width")) {
				designHeight = screenHeight * designWidth / screenWidth;
				scale = screenWidth / designWidth;
			}

			viewportWidth = screenWidth;
			viewportHeight = screenHeight;
		} else {
			float zoom = 1.0F;
			if (mode.equals("fixed_height")) {
				zoom = screenHeight / designHeight;
			} else if (mode.equals("fixed_width")) {
				zoom = screenWidth / designWidth;
			}

			viewportWidth = screenWidth / zoom;
			viewportHeight = screenHeight / zoom;
			designWidth = viewportWidth;
			designHeight = viewportHeight;
		}

		// All sizes are truncated to int here, not rounded.
		ViewportSize result = new ViewportSize();
		result.screenWidth = (int) screenWidth;
		result.screenHeight = (int) screenHeight;
		result.viewportWidth = (int) viewportWidth;
		result.viewportHeight = (int) viewportHeight;
		result.worldWidth = (int) designWidth;
		result.worldHeight = (int) designHeight;
		result.scale = scale;
		return result;
	}

	public void removeKeyUpListener(KeyUpListener listener) {
		if (this.keyUpListeners != null) {
			this.keyUpListeners.removeValue(listener, true);
		}
	}

	public void removeScrollListener(ScrollListener listener) {
		if (this.scrollListeners != null) {
			this.scrollListeners.removeValue(listener, true);
		}

	}

	public void loadSceneWithProgress(String name, ProgressListener listener) {
		GroupConfig group = this.config.sceneGroups.get(name);

        loadGroupAssets(name);

        // A ready group loads synchronously and reports completion in the same call. Any other
        // group is polled once per tick by the callback below.
        if (group.ready) {
            this.assetManager.finishLoading();
            if (!this.needsAssetRefresh && group.playOnLoad) {
                this.needsAssetRefresh = true;
                this.onLoadFinished();
            }

            listener.onProgress(1.0F, true);
        } else {
            this.retryCount = 0;
            AbstractBuilder action = ActionFactory.createCallback((self) -> {
                // Completion is sampled before update(), so it is reported at the earliest one
                // tick after the manager finishes.
                boolean isComplete = this.assetManager.isFinished();

                try {
                    this.assetManager.update();
                } catch (Exception e) {
                    // A failing update re-queues the group's assets at most 9 times per load,
                    // because the counter is reset to 0 above. The trace is printed on every
                    // failure, retried or not.
                    if (++this.retryCount < 10) {
                        this.loadGroupAssets(name);
                    }

                    e.printStackTrace();
                }

                float progress = this.assetManager.getProgress();
                // The first completion of a playOnLoad group is held back for one more tick.
                // Progress is pushed just under 1.0 and onLoadFinished runs. needsAssetRefresh
                // makes this happen only once until releaseResources clears it.
                if (isComplete && !this.needsAssetRefresh && group.playOnLoad) {
                    isComplete = false;
                    this.needsAssetRefresh = true;
                    progress -= 0.01F;
                    this.onLoadFinished();
                }

                // The poller removes itself only when it reports completion, so progress listeners
                // see isComplete true exactly once.
                if (isComplete) {
                    this.unregisterListener(self);
                }

                listener.onProgress(progress, isComplete);
            });
            action.setLayer(-1);
            this.registerListener(action);
        }
	}

	public void switchScene(SceneFactory factory) {
		this.switchSceneWithDelay(factory, 0.0F, (SceneCallback) null);
	}

	public void switchSceneWithDelay(SceneFactory factory, float delay, SceneCallback callback) {
        this.registerListener(ActionFactory.createDelayedCallback(delay, (self) -> {
            SceneActor current = this.currentScene;
            if (current != null) {
                current.remove();
                this.currentScene = null;
                this.namedChildren.remove("scene");
            }

            // The new scene is built through the actions ticker. That ticker only advances while
            // speedMode > 0, so while paused the old scene is gone and the new one is not created
            // yet.
            this.actions.schedule(0.0F, () -> {
                WindowManager scene = factory.create();
                this.currentScene = scene;
                // The "scene" cache entry always tracks currentScene. It is removed together with
                // the old scene above.
                this.namedChildren.put("scene", this.currentScene);
                this.currentScene.setScale(this.getScaleX(), this.getScaleY());
                this.addChild(this.currentScene);
                this.zOrderDirty = true;
                if (callback != null) {
                    callback.onSceneCreated(scene);
                }
            });
        }));
	}

	public KeyDownListener addKeyDownListener(KeyDownListener listener) {
		if (this.keyDownListeners == null) {
			this.keyDownListeners = new Array(KeyDownListener.class);
		}

		this.keyDownListeners.add(listener);
		return listener;
	}

	public KeyUpListener addKeyUpListener(KeyUpListener listener) {
		if (this.keyUpListeners == null) {
			this.keyUpListeners = new Array(KeyUpListener.class);
		}

		this.keyUpListeners.add(listener);
		return listener;
	}

	public ScrollListener addScrollListener(ScrollListener listener) {
		if (this.scrollListeners == null) {
			this.scrollListeners = new Array(ScrollListener.class);
		}

		this.scrollListeners.add(listener);
		return listener;
	}

	public void postMessage(Object message) {
		this.messageDispatcher.removeListener(message);
	}

	protected void handleMessage(int what, Object handler, Object[] payload) {
		// The second argument is the handler. Handlers of any other type are ignored.
		if (handler instanceof Runnable) {
			((Runnable) handler).run();
		} else if (handler instanceof GameApp.ArgsListener) {
			((GameApp.ArgsListener) handler).handle(payload);
		}

	}

	public void onResume() {}

	public void onPause() {}

	public interface ScrollListener {
		boolean onScroll(int offset);
	}

    public interface SceneFactory {
		WindowManager create();
	}

}
