/*
 * Holds a width and height copied from the version and flags of a NodeData, and has empty render
 * and draw methods.
 */
package com.ui;

class FrameRenderer {
    final int width;
    final int height;

    FrameRenderer(NodeData data) {
        this.width = data.version;
        this.height = data.flags;
    }

    void render(RelationManager manager) {}

    void draw(SceneActor parent, SceneActor actor, int count, boolean observable) {}
}
