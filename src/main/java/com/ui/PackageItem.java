package com.ui;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.utils.Array;

/**
 * Plain holder for one package entry. Which fields are filled depends on type.
 */
class PackageItem {

    String id;
    String path;
    String name;
    String packageName;
    PackageItemType type;
    String title;
    String branch;
    String fileName;
    Array<String> dependencies;
    int width, height;
    boolean exported;
    AtlasSprite sourceInfo;
    UvRegion region;
    boolean visible;
    Rect rect;
    GlyphFont glyphFont;
    Sound sound;
    Music music;
    DataReader dataReader;
    UiPackage texture;
    int childCount;
    TimelineData timeline;
    Texture glTexture;
    PackageReader owner;
    // Set from the item index by UiPackage: the factory key, the image's URL and lookup key, the
    // folder ("/" or "/dir/"), the image region, heights, the nine-patch flag and a free text.
    String className;
    String key;
    String url;
    String directory;
    UvRegion textureRegion;
    int originalHeight;
    int canvasHeight;
    boolean ninePatch;
    String description;

    public PackageItem() {
        // Starts with room for two dependency names.
        dependencies = new Array<>(2);
    }

    @Override
    public String toString() {
        return "UIPackageItem: " + type + ", " + name + ", " + id + ", " + title + ", " + branch + ", " + width + ", " + height;
    }

}
