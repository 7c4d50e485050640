/*
 * An asset manager that loads textures with linear filtering and adds loaders for particle configs
 * (.json, .plist) and fonts (.ttf, .otf). It also keeps a name-keyed registry of Asset handlers.
 * register attaches a handler and stores it under its own name. loadAssetFile finds a handler by
 * that name and delegates loading to it. dispose releases the manager's own assets first and then
 * every registered handler. Loaders are chosen by file-name suffix, so the paths passed to load
 * must end in the registered extension.
 */
package com.ui;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.OrderedMap;

public class ResourceManager extends AssetManager {

    OrderedMap<String, Asset> assets = new OrderedMap<String, Asset>();

    ResourceManager() {
        TextureLoader.TextureParameter texParam = new TextureLoader.TextureParameter();
        texParam.minFilter = texParam.magFilter = Texture.TextureFilter.Linear;
        // textureParams is final and set only here; loadTexture passes it with every texture load.
        textureParams = texParam;
        // Each suffix registration lets file names ending in that extension use the given loader
        // for the type.
        setLoader(ParticleEmitterConfig.class, ".json", new ParticleEffectLoader());
        setLoader(ParticleEmitterConfig.class, ".plist", new ParticleEffectLoader());
        setLoader(GlyphFont.class, ".ttf", new FontLoader());

        setLoader(GlyphFont.class, ".otf", new FontLoader());
    }

    public void loadSound(String path) {
        load(path, Sound.class);
    }

    @Override
    public synchronized void dispose() {
        // Managed assets go first; the registry is then walked, each handler disposed, and the map
        // cleared so a repeated dispose finds it empty.
        super.dispose();
        if (!assets.isEmpty()) {
            ObjectMap.Entries<String, Asset> iter = assets.iterator();
            while (iter.hasNext()) {
                ObjectMap.Entry<String, Asset> entry = iter.next();
                entry.value.dispose();
            }
            assets.clear();
        }
    }

    public interface Asset {
        String getName();
        void dispose();
        void load(String file);
        void attach(ResourceManager assetManager);
    }
    public interface AssetFactory {
        Asset create();
    }

    public void loadParticle(String file) {
        // The prefix is added only when missing, e.g. "fire.p" becomes "res/particles/fire.p".
        if (!file.startsWith("res/particles")) {
            file = "res/particles/" + file;
        }
        load(file, ParticleEmitterConfig.class);
    }

    public void register(Asset asset) {
        // attach runs before storing; a second asset with the same name replaces the first in the
        // map.
        asset.attach(this);
        assets.put(asset.getName(), asset);
    }

    public void loadTexture(String file) {
        load(file, Texture.class, textureParams);
    }

    public void loadAssetFile(String type, String file) {
        Asset loader = assets.get(type);
        // type must equal the getName of a registered asset, otherwise a FuiException is thrown.
        if (loader == null) {
            throw new FuiException("could not found asset loader:" + type + ", with file:" + file);
        }
        loader.load(file);
    }

    private final TextureLoader.TextureParameter textureParams;


    /**
     * 加载音乐。
     * @param file  音乐的路径
     */
    public void loadMusic(String file) {
        load(file, Music.class);
    }

    /**
     * 加载字体，返回其资源名。
     */
    public String loadFont(GameApp.FontConfig fontInfo, UiPackageRegistry rootPackage) {
        String file = fontInfo.filePath;
        if (!file.startsWith("res/")) {
            file = "res/" + file;
        }
        FontLoader.FontParams params = new FontLoader.FontParams(rootPackage);
        params.charset = fontInfo.charset;
        // shadow is packed as 0xRRGGBB; e.g. 0x336699 gives 51, 102 and 153, i.e. 0.2, 0.4 and
        // 0.6, with alpha fixed at 1 and higher bits masked off.
        int red = (fontInfo.shadow & 0xff0000) >> 16;
        int grey = (fontInfo.shadow & 0xff00) >> 8;
        int blue = (fontInfo.shadow & 0xff);
        params.color = new Color(red / 255f, grey / 255f, blue / 255f, 1);
        params.cacheKey = fontInfo.cacheKey;
        params.fontSize = fontInfo.fontSize;
        params.label = fontInfo.label;
        params.fontName = fontInfo.fontName;
        params.alpha = fontInfo.alpha;
        // The load key and the returned name are cacheKey, '#', then sourcePath, e.g. "a#b.ttf";
        // its ending selects among the font loaders.
        file = fontInfo.cacheKey + "#" + fontInfo.sourcePath;
        load(file, GlyphFont.class, params);
        return file;
    }
}
