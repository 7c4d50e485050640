/*
 * Runs the loading screen: a progress bar timed to targetTime seconds, a deferred load of the
 * MainScene resources and a privacy-consent checkbox. onAttached counts launches in the start_page
 * preferences, picks the first-open layout from the saved consent flag, starts the bar animation
 * and schedules the load. The bar callback, each frame until the bar runs out, load completion and
 * consent all call tryEnterMainScene, which switches to MainHomeScreen only once every gate
 * passes. Account config polled every 0.1 s can stretch targetTime to 15 s or move it to half a
 * second past now, never under 3 s.
 */
package com.bridaro.scratch;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.ui.WindowManager;
import com.ui.ButtonWidget;
import com.ui.GLoader;
import com.ui.GameApp;
import com.ui.LayoutUtils;
import com.ui.ParticleComponent;
import com.ui.ProgressBarWidget;
import com.ui.SceneActor;
import com.ui.TextLabel;

import unnamed.AbstractBuilder;
import unnamed.ActionFactory;
import unnamed.ConfirmDialog;
import unnamed.Easing;
import unnamed.GameConfig;
import unnamed.TimeUtils;

public class LoadingScene extends WindowManager {
    private String         logTag              = "Loading Scene：";
    private ScratchGame    game;
    private float          elapsedTime;             // 运行到当前为止已经持续的时间
    /**
     * Changed by extendTime, which keeps it at 3 s or more, and by setFirstOpenTime, which sets it
     * without that floor.
     */
    private float          targetTime          = 3; // 目标时间，运行到了这个时间就进入下一个场景，同时进度条等比例放满
    private boolean        sceneSwitched;           // 是否已经切换的标志
    private boolean        resourcesLoaded;         // 是否加载完成资源批次的标志
    /**
     * Starts true, so the box begins ticked; unticking holds the switch until it is ticked again
     * or the confirm dialog is accepted.
     */
    private boolean        privacyChecked      = true; // 是否认证隐私政策和服务条款
    /**
     * Set by extendTime so the quickEnter branch in checkConfigFlags runs at most once.
     */
    private boolean        timeExtended;
    private ProgressBarWidget barGroup;
    private TextLabel      titleLabel;
    /**
     * Seconds since the last config poll; onFrame subtracts 0.1 instead of zeroing, so leftover
     * time carries into the next poll.
     */
    private float          tickAccumulator;
    private GameController gameModel;
    private Preferences    preferences;
    /**
     * Launch count including this launch; above 1 the open ad is loaded in countEnterGame and
     * shown in tryEnterMainScene.
     */
    private int            enterCount;
    private GameApp.KeyUpListener backKeyListener;
    private ParticleComponent tailParticle;
    /**
     * Keeps the 0.1 s config poll from calling setFirstOpenTime again after the first time.
     */
    private boolean        firstOpenHandled; // 首次进入的标志
    /**
     * Once elapsedTime passes targetTime, onFrame stops refreshing the percentage and calling
     * tryEnterMainScene; raising targetTime later does not clear it.
     */
    private boolean        progressDone;     // 进度条已结束

    public LoadingScene() {
        loadLayout("loading/加载界面");
    }

    @Override
    protected void onAttached() {
        super.onAttached();
        // context must be the ScratchGame that owns this scene; the cast fails for any other type.
        game = (ScratchGame) context;
        gameModel = game.gameController;
        game.flowController.sendLoadEvent();

        preferences = Gdx.app.getPreferences("start_page");
        findActor("bg").setScale(context.getScaleX(), context.getScaleY());

        // 统计进入次数，并加载开屏广告
        countEnterGame();

        // Read before the switch saves has_allowed, so it reflects earlier runs: true until
        // consent has been saved once.
        boolean isFirstOpen = IsFirstOpen();

        checkConfigFlags(); // 检查读取基础配置相关的

        // 1.进度条从开始到结束的过程，进度条填满，就会切换场景进入下一个场景
        initProgressBar();

        // 2.然后开始载入主场景资源，载入完成的时候设置相应的标志。
        scheduleMainScene();

        playEnterAnimation();

        if (LayoutUtils.isAndroid()) {
            behavior.setSelectedPage("tab", "android");
        }

        SceneActor node;
        // iOS always gets the first-open layout; other platforms get it only until consent has
        // been saved.
        if (!isFirstOpen && !LayoutUtils.isIOS()) {
            behavior.setSelectedPage("tabOpen", "default");
            node = findActor("m_textBtn");
            node.behavior.setSelectedPage("first_enter", "no");
        } else {
            behavior.setSelectedPage("tabOpen", "firstOpen");
            node = findActor("m_textBtn");
            node.behavior.setSelectedPage("first_enter", "yes");
        }

        // 隐私政策/服务条款
        ButtonWidget protocolButton = (ButtonWidget) node.findActor("m_btn");
        // Ticking also retries the switch, so a run held only by consent proceeds at once;
        // unticking just records the state and the box image.
        protocolButton.addRemoveListener((ButtonWidget.ChangeListener) b -> {
            if (!privacyChecked) {
                privacyChecked = true;
                protocolButton.behavior.setSelectedPage("state", "ok");
                tryEnterMainScene();
            } else {
                privacyChecked = false;
                protocolButton.behavior.setSelectedPage("state", "no");
            }
        });

        // 跳转到隐私政策/服务条款
        ButtonWidget policyButton = (ButtonWidget) node.findActor("policyBtn");
        ButtonWidget termsButton = (ButtonWidget) node.findActor("termsBtn");
        policyButton.addRemoveListener((ButtonWidget.ChangeListener) b -> game.gameHost.openPrivacyPolicy());
        termsButton.addRemoveListener((ButtonWidget.ChangeListener) b -> game.gameHost.openTermsOfService());

        // 初始化后退键监听器，退出逻辑。
        backKeyListener = keyCode -> {
            // BACK and ESCAPE both quit the app; returning true marks the key as handled, other
            // keys pass on.
            if (keyCode == Input.Keys.BACK || keyCode == Input.Keys.ESCAPE) {
                Gdx.app.exit();
                return true;
            }
            return false;
        };
        context.addKeyUpListener(backKeyListener);

        context.effectPlayer.playSound("loading/sound/sound_logo出现");

        loadRandomPhotos(); // 随机头像
    }

    @Override
    protected void onRemoved() {
        super.onRemoved();
        gameModel.notifyObject(this);
        if (backKeyListener != null) {
            // context and game are the same object, so this removes the listener added in
            // onAttached and it does not outlive the scene.
            game.removeKeyUpListener(backKeyListener);
        }
    }


    /**
     * 延迟0.5秒后开始载入主场景资源
     */
    private void scheduleMainScene() {
        // The 0.5 s delay runs on this scene's listeners; only a callback with done true sets
        // resourcesLoaded and retries the switch, progress-only callbacks are ignored.
        registerListener(ActionFactory.createDelayedRunnable(0.5F, () -> context.loadSceneWithProgress("MainScene", (progress, done) -> {
            if (done) {
                this.resourcesLoaded = true;
                this.tryEnterMainScene();
            }
        })));
    }

    private void extendTime(float duration) {
        this.timeExtended = true;
        // Keeps at least 3 s: a duration of 0.7 becomes 3, while 4.5 stays 4.5.
        this.targetTime = duration < 3 ? 3 : duration;
        this.refreshProgressBar();
    }

    private void initProgressBar() {
        this.barGroup = (ProgressBarWidget) findActor("m_bar");

        tailParticle = new ParticleComponent("res/particles/bar_tail.plist");
        // Places the tail effect at y 180 inside m_tailNode, which is a child of the bar.
        tailParticle.setPositionXY(0, 180);
        barGroup.findActor("m_tailNode").addChild(tailParticle);

        barGroup.setProgress(0);
        // Animates the bar to 1.0 over targetTime seconds with quad ease-out, alongside a callback
        // action that retries the switch.
        AbstractBuilder sizeAction = ActionFactory.createSizeInterpolated(targetTime, 1.0F, Easing.QuadOut);
        barGroup.registerListener(ActionFactory.createParallel(sizeAction, ActionFactory.createCallback(data -> tryEnterMainScene())));

        titleLabel = (TextLabel) barGroup.findActor("title");
    }


    /**
     * 保存玩家已接受隐私政策和服务协议
     */
    private void savePrivacyAccepted() {
        // Written only when the switch happens, so consent counts as saved only once the main
        // scene is reached.
        preferences.putBoolean("has_allowed", true);
        preferences.flush();
    }

    private boolean IsFirstOpen() {
        // A missing key reads as false, so a fresh install counts as a first open.
        return !preferences.getBoolean("has_allowed", false);
    }

    private void countEnterGame() {
        preferences = Gdx.app.getPreferences("start_page");
        // Incremented and flushed at once, so a launch counts even if loading never finishes; the
        // first launch stores 1.
        enterCount = preferences.getInteger("enterGameCount", 0);
        enterCount = enterCount + 1;
        preferences.putInteger("enterGameCount", enterCount);
        preferences.flush();
        LayoutUtils.log(logTag, "进入次数", enterCount);

        // No open ad on the first launch; from the second on it is loaded here and shown at the
        // switch.
        if (enterCount > 1) {
            LayoutUtils.log(logTag, "loadOpenAd");
            game.gameHost.loadOpenAd();
        }
    }


    /**
     * 尝试切换主场景
     */
    private void tryEnterMainScene() {

        // Four conditions must all hold: resources loaded, no earlier switch, the timer reached
        // targetTime, and privacy accepted. This is called from the bar callback, every frame,
        // load completion, the tick and the dialog, so each gate returns quietly.
        if (!resourcesLoaded) {
            LayoutUtils.log(logTag, "没加载完资源");
            return;
        }
        if (sceneSwitched) {
            LayoutUtils.log(logTag, "已切换场景");
            return;
        }
        // Both values are seconds from onFrame; for example 2.4 elapsed against a 3 s target
        // returns here.
        if (elapsedTime < targetTime) {
            LayoutUtils.log(logTag, "倒计时没走完", elapsedTime, targetTime);
            return;
        }
        if (!privacyChecked) {
            LayoutUtils.log(logTag, "没点勾");
            // With consent unticked a confirm dialog opens; confirming sets consent and reruns all
            // gates instead of switching directly.
            ConfirmDialog dialog = openWindow(ConfirmDialog.class);
            dialog.setOnConfirmListener(d -> {
                privacyChecked = true;
                tryEnterMainScene();
            });
            return;
        }


        // Set before any other step, so a call arriving while the switch is under way stops at the
        // second gate.
        sceneSwitched = true;
        savePrivacyAccepted();

        // Overwrites the one-decimal text from updateProgress with a plain 100%.
        titleLabel.setText("100%");
        LayoutUtils.log("测试加载", gameModel.sessionModule.getOpenCount());

        if (enterCount > 1) {
            LayoutUtils.log(logTag, "showOpenAd");
            game.gameHost.showOpenAd();
        }

        // The tail effect is removed now rather than when the scene is unloaded after the 0.4 s
        // delay.
        if (tailParticle != null) {
            tailParticle.remove();
            tailParticle = null;
        }

        // After 0.4 s the new MainHomeScreen is built; the callback records is_loaded_ok, which
        // later launches need for random photos, and unloads the LoadingScene group.
        game.switchSceneWithDelay(MainHomeScreen::new, 0.4F, (scene) -> {
            preferences.putBoolean("is_loaded_ok", true);
            preferences.flush();

            scene.context.unloadGroupScenes("LoadingScene");
        });
        LayoutUtils.log(logTag, "切换主场景");
    }


    private void checkConfigFlags() {
        GameConfig config = gameModel.sessionModule.getAccount();
        // No account config yet: nothing changes and the next poll, 0.1 s later, tries again.
        if (config == null) return;

        // forceFirstOpen fixes the bar at 15 s and shows the first-open tab, once per scene.
        if (config.forceFirstOpen && !firstOpenHandled) {
            setFirstOpenTime(15);
        }
        if (config.quickEnter && !timeExtended) {
            // Moves the finish to half a second past now, floored at 3 s: at 0.2 s elapsed the
            // target becomes 3, at 4.0 s it becomes 4.5.
            extendTime(elapsedTime + 0.5f);
        }
    }

    /**
     * 随机载入头像
     */
    private void loadRandomPhotos() {
        boolean isLoadedOK = preferences.getBoolean("is_loaded_ok", false);
        // Photos appear only after an earlier run reached the main scene.
        if (!isLoadedOK) {
            LayoutUtils.log("checkUpdatePhoto", "is_loaded_ok", isLoadedOK);
            return;
        }
        GameConfig config = gameModel.sessionModule.getAccount();
        // Also needs forceFirstOpen set in the account config; a missing config skips the photos.
        if (config == null || !config.forceFirstOpen) {
            LayoutUtils.log("checkUpdatePhoto", "不是买量用户");
            return;
        }
        behavior.setSelectedPage("tabPhoto", "photo");

        SceneActor photoBoxNode = findActor("m_photoBox");

        Array<Integer> photoNumbers = new Array<>();
        // Three ids from the inclusive ranges 1–8, 9–16 and 17–25 never repeat; drawing 3, 12 and
        // 20 loads 3.png, 12.png and 20.png into m_photo_1 to m_photo_3.
        photoNumbers.add(MathUtils.random(1, 8));
        photoNumbers.add(MathUtils.random(9, 16));
        photoNumbers.add(MathUtils.random(17, 25));
        for (int i = 0; i < photoNumbers.size; i++) {
            int photoId = i + 1;
            GLoader photoBox = (GLoader) photoBoxNode.findActor("m_photo_" + photoId);
            photoBox.loadRegion("res/img/user_photo/" + photoNumbers.get(i) + ".png");

            // 随机角度
            try {
                // The middle photo tilts within ±2.99, the outer two within ±4.99.
                if (photoId == 2) {
                    photoBox.setRotation(MathUtils.random(-2.99f, 2.99f));
                } else {
                    photoBox.setRotation(MathUtils.random(-4.99f, 4.99f));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 更新百分比文本
     *
     * @param progress 当前进度
     */
    private void updateProgress(float progress) {
        // progress is a 0–1 fraction, scaled to a percentage before formatting with the
        // one-decimal pattern.
        titleLabel.setText(TimeUtils.formatNumber("0.0", progress * 100) + "%");
    }


    /**
     * 第一次进入
     *
     * @param duration 第一次进入进度条时间定为多少（s）
     */
    private void setFirstOpenTime(float duration) {
        this.firstOpenHandled = true;
        // Replaces targetTime outright, with no 3 s floor, and does not reset elapsedTime.
        this.targetTime = duration;
        behavior.setSelectedPage("tabOpen", "firstOpen");
        refreshProgressBar();
    }

    private void refreshProgressBar() {
        // Before initProgressBar has run there is no bar and only targetTime changes.
        if (barGroup != null) {
            barGroup.addToStage();

            // Same pair of actions as initProgressBar, timed with the new targetTime.
            AbstractBuilder sizeAction = ActionFactory.createSizeInterpolated(targetTime, 1.0F, Easing.QuadOut);
            barGroup.registerListener(ActionFactory.createParallel(sizeAction, ActionFactory.createCallback(data -> tryEnterMainScene())));
        }
    }

    @Override
    public void onFrame(float dt) {
        ticker.update(dt);

        elapsedTime += dt;
        tickAccumulator += dt;
        // With a 0.25 s frame the poll runs once and 0.15 s carries over, so at most one poll runs
        // per frame even on long frames.
        if (tickAccumulator >= 0.1F) {
            checkConfigFlags(); // 每0.1秒轮询一次基础配置
            tickAccumulator = tickAccumulator - 0.1F;
        }

        if (!progressDone) {
            // For example 1.5 s of a 3 s target shows 50%; values past the target are clamped to
            // 100%.
            float percent = elapsedTime / targetTime;
            updateProgress(percent > 1 ? 1 : percent);
            tryEnterMainScene();
        }
        // Strictly greater, so a frame landing exactly on targetTime still gets one more update
        // and switch attempt.
        if (elapsedTime > targetTime) {
            progressDone = true;
        }

    }
}
