package com.ui;

/**
 * Enumerates nine package item kinds, from Image through Unknown.
 */
enum PackageItemType {
    Image, MovieClip, Sound, Component,
    Atlas, Font, Swf,
    Misc, Unknown
}
