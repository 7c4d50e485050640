package com.ui;

import unnamed.AbstractBuilder;
import unnamed.ActionFactory;
import unnamed.BaseTimer;

/**
 * XY gear: one position per controller page. With tween data, a page change after the first
 * draw moves the actor there; otherwise it jumps.
 */
class PositionFrames extends FrameRenderer {
    NodeData.PositionData[] frames;
    AbstractBuilder mover;
    int frameIndex = -1;

    PositionFrames(NodeData node, SceneActor actor) {
        super(node);
        frames = new NodeData.PositionData[height];
        NodeData.PositionData defaultData = (NodeData.PositionData) node.display;
        if (defaultData == null) {
            defaultData = new NodeData.PositionData();
            defaultData.posX = (int) actor.getX();
            defaultData.posY = (int) actor.getY();
        }
        for (int i = 0; i < frames.length; i++)
            frames[i] = defaultData;
        if (node.children != null) {
            for (int i = 0; i < node.childTags.length; i++) {
                int tag = node.childTags[i];
                if (tag < frames.length && tag != -1)
                    frames[tag] = (NodeData.PositionData) node.children[i];
            }
        }
        NodeData.AnchorInfo meta = node.metaInfo;
        if (meta != null) {
            mover = ActionFactory.createRotateInterpolated(meta.offsetY, 0, 0, meta.side);
        }
    }

    @Override
    void draw(SceneActor node, SceneActor parent, int frameIndex, boolean entered) {
        int oldFrameIndex = this.frameIndex;
        this.frameIndex = frameIndex;
        NodeData.PositionData position = frames[frameIndex];
        if (mover != null && oldFrameIndex != -1 && entered) {
            ((BaseTimer) mover).setPosition(position.posX, position.posY);
            node.registerListener(mover);
        } else {
            node.setPositionXY(position.posX, position.posY);
        }
    }
}
