package com.ui;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Relations (the package's s3 table) keep a child placed against its parent when the parent is
 * resized, as the screens rely on for other aspect ratios.
 */
public class RelationsTest {

    @Test
    public void childFollowsParentResize() {
        SceneActor parent = new SceneActor();
        parent.setScale(100, 100);
        SceneActor child = new SceneActor();
        child.setScale(20, 10);
        child.setPositionXY(40, 0);
        parent.addChild(child);
        child.behavior = new AnimationBinder(child);
        SizeConstraints relations = new SizeConstraints();
        relations.layoutId = -1;
        relations.kinds = new Anchor[]{Anchor.center_center, Anchor.bottom_bottom, Anchor.width_width};
        relations.reversed = new boolean[]{false, false, false};
        child.behavior.setupBindings(new SizeConstraints[]{relations}, parent);

        parent.setScale(200, 300);

        assertEquals("width grows with the parent", 120, child.getScaleX(), 0.01f);
        assertEquals("stays centred", 40, child.getX(), 0.01f);
        assertEquals("keeps its gap to the bottom", 200, child.getY(), 0.01f);
    }
}
