/*
 * Keeps one flag per frame and sets the actor's touchable state from the current frame's flag on
 * each draw. Frames named in node.childTags are true and all others false. Without children, every
 * frame is false.
 */
package com.ui;

class VisibilityFrames extends FrameRenderer {
    
    boolean[] visibleFlags;

    VisibilityFrames(NodeData node, SceneActor actor) {
        super(node);
        visibleFlags = new boolean[height];
        for (int i = 0; i < visibleFlags.length; i++)
            visibleFlags[i] = false;
        if (node.children == null)
            return;
        int i = 0;
        for (; i < node.childTags.length; i++) {
            int childTag = node.childTags[i];
            // Tags of -1 or at or beyond the frame count are skipped.
            if (childTag < visibleFlags.length && childTag != -1)
                visibleFlags[childTag] = true;
        }
    }
    
    @Override
    void draw(SceneActor node, SceneActor transform, int frameIndex, boolean entered) {
        // frameIndex must lie from 0 to height minus 1, otherwise the array access throws.
        node.setTouchable(visibleFlags[frameIndex]);
    }
}
