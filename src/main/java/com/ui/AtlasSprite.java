/*
 * Holds a sprite's atlas package item, trim and rotation flags and offsets, and prints them for
 * debugging.
 */
package com.ui;

class AtlasSprite {
    PackageItem atlas;
    boolean trimmed;
    int rotatedFlag;
    int offsetX;
    int offsetY;
    int rotatedHeight;

    @Override
    public String toString() {
        return "AtlasSprite: " + this.atlas.name + ", " + this.atlas.id + ", " + this.offsetX + ", " + this.offsetY + ", " + this.rotatedHeight + ", " + this.rotatedFlag;
    }
}
