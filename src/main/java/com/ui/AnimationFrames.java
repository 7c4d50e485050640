/*
 * Builds one look entry per frame and applies the current frame's entry to an actor each time draw
 * is called. The constructor first fills every slot with a default look. That look is taken from
 * node.display, or captured from the actor's current state when display is null. It then
 * overwrites the slots named in node.childTags. When node.metaInfo is present, two builders are
 * prepared. On frame changes after the first draw with entered set, draw hands the new alpha and
 * rotation targets to these builders instead of setting the values directly.
 */
package com.ui;

import unnamed.ActionFactory;
import unnamed.AbstractBuilder;

class AnimationFrames extends FrameRenderer {

    NodeData.LookData[] frames;
    int frameIndex = -1;
    AbstractBuilder shadowMesh;
    AbstractBuilder mesh;

    AnimationFrames(NodeData node, SceneActor actor) {
        super(node);
        // One slot per frame; height comes from the superclass.
        frames = new NodeData.LookData[height];
        NodeData.ComponentData display = node.display;
        NodeData.LookData looks = null;
        if (display != null) {
            // display must be a LookData here, otherwise the cast throws ClassCastException.
            looks = (NodeData.LookData) display;
        }
        if (looks == null) {
            looks = new NodeData.LookData();
            looks.flipY = actor.debugEnabled;
            looks.lookX = actor.alpha;
            looks.lookY = actor.getRotation();
            looks.flipX = actor.isGrouped();
        }
        // Every slot starts as the same look object, so frames without their own child entry all
        // share it.
        for (int i = 0; i < frames.length; i++) {
            frames[i] = looks;
        }
        if (node.children != null) {
            int i = 0;
            for (; i < node.childTags.length; i++) {
                int childTag = node.childTags[i];
                // Tags of -1 or at or beyond the frame count are skipped; the loop also assumes
                // children is at least as long as childTags.
                if (childTag < frames.length && childTag != -1) {
                    frames[childTag] = (NodeData.LookData) node.children[i];
                }
            }
        }
        NodeData.AnchorInfo anchorInfo = node.metaInfo;
        if (anchorInfo != null) {
            AbstractBuilder toBuilder = ActionFactory.createMoveToInterpolated(anchorInfo.offsetY, 0, anchorInfo.side);
            toBuilder.setAlpha(anchorInfo.offsetX);
            mesh = toBuilder;
            toBuilder = ActionFactory.createFadeInterpolated(anchorInfo.offsetY, 0, anchorInfo.side);
            toBuilder.setAlpha(anchorInfo.offsetX);
            shadowMesh = toBuilder;
        }
    }

    @Override
    void draw(SceneActor node, SceneActor transform, int frameIndex, boolean entered) {
        // -1 marks that draw has not run yet, so the first draw always sets values directly.
        int oldFrameIndex = this.frameIndex;
        this.frameIndex = frameIndex;
        NodeData.LookData look = frames[frameIndex];
        if (look != null) {
            node.setGroupEnabled(look.flipX);
            node.setDebugCascade(look.flipY);
            // Builders are used only when they exist, a previous frame was drawn and entered is
            // true; every other case sets alpha directly.
            if (mesh != null && oldFrameIndex != -1 && entered) {
                mesh.setScale(look.lookX);
                node.registerListener(mesh);
            } else {
                node.setAlpha(look.lookX);
            }
            // The rotation path mirrors the alpha path, and validateTransform runs only when
            // rotation is set directly.
            if (shadowMesh != null && oldFrameIndex != -1 && entered) {
                shadowMesh.setScale(look.lookY);
                node.registerListener(shadowMesh);
            } else {
                node.setRotation(look.lookY);
                node.validateTransform();
            }
        }
    }

}
