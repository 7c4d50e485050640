package com.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Interpolation;
import com.bridaro.scratch.HostDriver;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The shipped packages (res/*.fui), read by UiPackage and built by the runtime's own code. The app
 * starts as AppActivity starts it (the host's part: HostDriver); its launch group has loaded the
 * loading package, then the main package is loaded through the same registry and the queued
 * assets (fonts, atlases) are finished.
 */
@RunWith(RobolectricTestRunner.class)
public class UiPackageTest {
    private GameApp app;
    private UiPackageRegistry registry;

    @Before
    public void startApp() {
        HostDriver.start();
        app = GameApp.instance;
        registry = app.sceneManager;
        assertNotNull("the launch group loads the loading package", registry.getPackage("loading"));
        registry.loadPackage("res/main.fui");
        app.assetManager.finishLoading();
    }

    @Test
    public void componentByUrlHasItsNamedChildren() {
        SceneActor loading = registry.createByUrl("loading/加载界面");
        assertTrue(loading.findActor("bg") instanceof TextureLabel);
        assertTrue(loading.findActor("m_bar") instanceof ProgressBarWidget);
        assertTrue(loading.findActor("m_bar", "title") instanceof TextLabel);
        assertNotNull(loading.findActor("m_bar", "m_tailNode"));
        assertTrue(loading.findActor("m_textBtn", "m_btn") instanceof ButtonWidget);
        assertTrue(loading.findActor("m_textBtn", "termsBtn") instanceof ButtonWidget);
        assertTrue(loading.findActor("m_photoBox", "m_photo_3") instanceof GLoader);

        SceneActor header = registry.createByUrl("main/页面/头部");
        assertTrue(header.findActor("m_btnTask", "m_dot") instanceof ButtonWidget);
        assertTrue(header.findActor("m_goldIcon", "icon") instanceof TextureLabel);
        SceneActor nav = registry.createByUrl("main/页面/导航栏");
        assertNotNull(nav.findActor("m_navLottoNode", "m_money"));
    }

    @Test
    public void transitionPlaysItsTracksWithItsEasing() {
        SceneActor dot = registry.createByUrl("main/通用组件/圆点");
        dot.behavior.playAnimation("touch", 0, 1);
        // the frame's update of the played sequence (alone: the app's frame would also run the start)
        ActionSequence touch = dot.behavior.timelineHolder.sequences.get("touch");
        touch.update(0.15f);
        // alpha 1 -> 0 over 0.3 s, QuadOut: halfway in time is three quarters of the way
        assertEquals(1 - Interpolation.pow2Out.apply(0.5f), dot.getAlpha(), 0.01f);
        touch.update(0.2f);
        assertEquals(0, dot.getAlpha(), 0.001f);
    }

    @Test
    public void gearFollowsItsControllersPage() {
        SceneActor tab = registry.createByUrl("main/通用组件/导航按钮");
        SceneActor activeIcon = tab.findActor("m_activeIcon");
        tab.behavior.setSelectedPage("button", "selectedOver");
        assertTrue(activeIcon.isDrawn());
        tab.behavior.setSelectedPage("button", "up");
        assertFalse(activeIcon.isDrawn());
    }

    @Test
    public void relationKeepsAChildPlacedWhenItsTargetResizes() {
        SceneActor loading = registry.createByUrl("loading/加载界面");
        SceneActor bar = loading.findActor("m_bar");
        assertEquals(1500, bar.getY(), 0.01f);
        loading.setScale(1080, 2000);
        // m_bar keeps its distance to the bottom (bottom_bottom); bg follows the size
        assertEquals(1580, bar.getY(), 0.01f);
        assertEquals(2000, loading.findActor("bg").getScaleY(), 0.01f);
    }

    @Test
    public void extendRelationsKeepTheFarEdgesOfAPivotAnchoredChild() {
        SceneActor parent = new SceneActor();
        SceneActor target = new SceneActor();
        SceneActor owner = new SceneActor();
        parent.addChild(target);
        parent.addChild(owner);
        target.setScale(100, 50);
        owner.setScale(200, 200);
        owner.setPositionXY(150, 100);
        // pivot (0.5, 0.5) as anchor (setVisible writes the anchor flag): left 50, bottom 0
        owner.setPivot(0.5f, 0.5f);
        owner.setVisible(true);
        owner.behavior = new AnimationBinder(owner);
        SizeConstraints c = new SizeConstraints();
        c.layoutId = 0;
        c.kinds = new Anchor[]{Anchor.leftext_right, Anchor.topext_bottom};
        c.reversed = new boolean[]{false, false};
        new RelationManager(owner, parent, c);
        target.setScale(140, 90);
        // the near edges follow the target's by 40, the far ones (250, 200) stay
        assertEquals(160, owner.getScaleX(), 0.01f);
        assertEquals(170, owner.getX(), 0.01f);
        assertEquals(160, owner.getScaleY(), 0.01f);
        assertEquals(120, owner.getY(), 0.01f);
    }

    @Test
    public void scrollListListsItsItems() {
        // a test-only package (src/test/fui/uitest.json): a list of three items
        UiPackage test = new UiPackage("res/uitest.fui", Gdx.files.classpath("res/uitest.fui"), registry.packagesByName);
        registry.packagesByName.put(test.id, test);
        registry.packagesByName.put(test.name, test);
        SceneActor panel = registry.createByUrl("uitest/列表");
        ScrollList list = (ScrollList) panel.findActor("m_list");
        assertEquals(3, list.getChildren().size);
        for (SceneActor item : list.getChildren()) {
            assertTrue(item.findActor("title") instanceof TextLabel);
        }
    }

    @Test
    public void anUnloadedGroupLoadsAgain() {
        // the slot page unloads its groups when it goes (SlotMachineScreen.onRemoved); the big win
        // dialog loads its group again by file name when it opens
        app.loadGroupIfNeeded("res/slot_machine_win.fui");
        app.unloadGroup("slot_machine_win");
        app.loadGroupIfNeeded("res/slot_machine_win.fui");
        assertNotNull(registry.createByUrl("slot_machine_win/超级奖励界面"));
    }

    @Test
    public void missingItemsGiveTheRuntimesErrors() {
        assertNull(registry.getItemByUrl("main/没有这个"));
        try {
            registry.createByUrl("main/atlas0");
            fail("an atlas is no component");
        } catch (FuiException e) {
            assertTrue(e.getMessage(), e.getMessage().startsWith("not found className:Atlas"));
        }
        try {
            registry.loadPackage("res/nothing.fui");
            fail("no such package");
        } catch (FuiException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("res/nothing.fui"));
        }
    }
}
