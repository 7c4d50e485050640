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
    SourceInfo sourceInfo;
    TextureRegion region;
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
    PackageReader reader;

    public PackageItem() {
        // Starts with room for two dependency names.
        dependencies = new Array<>(2);
    }

    @Override
    public String toString() {
        return "UIPackageItem: " + type + ", " + name + ", " + id + ", " + title + ", " + branch + ", " + width + ", " + height;
    }

}
