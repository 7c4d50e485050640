package com.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.SynchronousAssetLoader;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntSet;

/**
 * Loads a GlyphFont from a .ttf/.otf file with FreeType. The asset name is "cacheKey#file" (see
 * ResourceManager.loadFont); the font is built at fontSize for the characters of the glyph list
 * named by label (a text file) plus FreeType's default set, and is registered with the package
 * registry under cacheKey, which is how labels find it.
 */
public class FontLoader extends SynchronousAssetLoader<GlyphFont, FontLoader.FontParams> {

    public FontLoader() {
        super(new InternalFileHandleResolver());
    }

    @Override
    public FileHandle resolve(String fileName) {
        return super.resolve(fileName.substring(fileName.indexOf('#') + 1));
    }

    @Override
    public GlyphFont load(AssetManager assetManager, String fileName, FileHandle file, FontParams params) {
        GlyphFont font = new GlyphFont();
        font.size = params.fontSize;
        FreeTypeFontGenerator.FreeTypeFontParameter param = new FreeTypeFontGenerator.FreeTypeFontParameter();
        String wanted = FreeTypeFontGenerator.DEFAULT_CHARS;
        if (params.label != null && Gdx.files.internal(params.label).exists()) {
            wanted += Gdx.files.internal(params.label).readString("UTF-8");
        }
        if (params.charset != null) {
            wanted += params.charset;
        }
        // Each character once, line breaks left out: the font keeps its own newline glyph.
        StringBuilder chars = new StringBuilder();
        IntSet seen = new IntSet();
        for (int i = 0; i < wanted.length(); i++) {
            char c = wanted.charAt(i);
            if (c >= ' ' && seen.add(c)) {
                chars.append(c);
            }
        }
        param.characters = chars.toString();
        font.load(file, param);
        font.ready = true;

        PackageItem item = new PackageItem();
        item.type = PackageItemType.Font;
        item.name = params.fontName;
        item.url = item.key = params.cacheKey;
        item.glyphFont = font;
        params.rootPackage.addItem(params.cacheKey, item);
        return font;
    }

    @Override
    public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, FontParams params) {
        return null;
    }

    public static class FontParams extends AssetLoaderParameters<GlyphFont> {
        final UiPackageRegistry rootPackage;
        public String charset;
        public Color color;
        public String cacheKey;
        public int fontSize;
        public String label;
        public String fontName;
        public float alpha;

        public FontParams(UiPackageRegistry rootPackage) {
            this.rootPackage = rootPackage;
        }
    }
}
