package com.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.math.Interpolation;
import com.bridaro.scratch.AppActivity;
import host.GlStubs;
import javax.microedition.khronos.opengles.GL10;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The shipped packages (res/*.fui), read by UiPackage and built by the runtime's own code. The app
 * starts as AppActivity starts it; the host drives the GL side until the launch group (the loading
 * package and its fonts) has loaded, then the main package is loaded through the same registry.
 */
@RunWith(RobolectricTestRunner.class)
public class UiPackageTest {
    private GameApp app;
    private UiPackageRegistry registry;

    @Before
    public void startApp() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        AndroidGraphics graphics = (AndroidGraphics) activity.getGraphics();
        GL10 gl10 = GlStubs.gl10();
        graphics.setGL20(GlStubs.gl20());
        graphics.onSurfaceCreated(gl10, null);
        graphics.onSurfaceChanged(gl10, 1080, 1920);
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
        assertTrue(loading.findActor("m_bar") instanceof ProgressBar2);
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
        assertNull(nav.findActor("m_nothing"));
    }

    @Test
    public void transitionPlaysItsTracksWithItsEasing() {
        SceneActor dot = registry.createByUrl("main/通用组件/圆点");
        dot.behavior.playAnimation("touch", 0, 1);
        dot.behavior.updateTimelines(0.15f);
        // alpha 1 -> 0 over 0.3 s, QuadOut: halfway in time is three quarters of the way
        assertEquals(1 - Interpolation.pow2Out.apply(0.5f), dot.getAlpha(), 0.01f);
        dot.behavior.updateTimelines(0.2f);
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
    public void missingItemGivesTheRuntimesError() {
        assertNull(registry.getItemByUrl("main/没有这个"));
        try {
            registry.loadPackage("res/nothing.fui");
            fail();
        } catch (FuiException e) {
            assertTrue(e.getMessage().contains("res/nothing.fui"));
        }
    }
}
