/*
 * Declares a render call and a dispose call for implementers.
 */
package com.ui;

public interface RenderItem {
    void render();
    void dispose();
}
