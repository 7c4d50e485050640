package com.bridaro.scratch;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.ui.LayoutUtils;
import com.ui.UIObjectFactory;
import com.ui.UiCore;

import unnamed.CardFlopPage;
import unnamed.GameBridge;
import unnamed.GoldRewardScene;
import unnamed.GrayButton;
import unnamed.HeaderLayer;
import unnamed.LuckyWheelPageController;
import unnamed.NavLayer;
import unnamed.ScratchEraser;
import unnamed.SettingsPage;
import unnamed.SlotMachineScreen;
import unnamed.SlotReel;

/**
 * libGDX entry point. It builds the UI launch config, starts GameCore and forwards lifecycle calls
 * to it.
 */
public class ScratchGame extends ApplicationAdapter {
    private GameCore core;
    /**
     * RENDER_SUSPEND makes render() draw nothing. It is set only by a desktop pause while
     * pauseOnDesktop is true.
     */
    private int renderState = RENDER_ACTIVE;
    public FpsMonitor director;
    /**
     * When false, a desktop pause leaves rendering running and never calls core.onPause().
     */
    public boolean pauseOnDesktop = false;

    private GameBridge platform;

    public ScratchGame(GameBridge platform) {
        this.platform = platform;
    }

    @Override
    public void create() {
        // core must exist before launch(build) and before FpsMonitor, which is given core.
        core = new GameCore(platform);


        UiCore.LaunchConfig build = new UiCore.LaunchConfig();
        // Design size of 1080x1920, a portrait layout.
        build.designWidth = 1080;
        build.designHeight = 1920;
        build.defaultFont = new UiCore.FontConfig("res/VariantRoundBoldDB.ttf", 60);
        build.defaultLanguage = "en";
        // Per-language font overrides for "ja" and "th" next to the default font.
        build.fontConfigs.put("ja", new UiCore.FontConfig("res/yuan_rou_bold.ttf", 45));
        build.fontConfigs.put("th", new UiCore.FontConfig("res/kanit_medium.ttf", 45));
        // Each key is bound to the constructor used to create that object, so a key renamed here
        // must be renamed where it is looked up.
        build.sceneConfigs.put("MainScene", (UIObjectFactory.Creator) MainHomeScreen::new);
        build.sceneConfigs.put("TopLayer", (UIObjectFactory.Creator) GoldRewardScene::new);
        build.sceneConfigs.put("HeaderLayer", (UIObjectFactory.Creator) HeaderLayer::new);
        build.sceneConfigs.put("NavLayer", (UIObjectFactory.Creator) NavLayer::new);
        build.sceneConfigs.put("ScratchEraser", (UIObjectFactory.Creator) ScratchEraser::new);
        build.sceneConfigs.put("HomeSidebar", (UIObjectFactory.Creator) SettingsPage::new);
        build.sceneConfigs.put("FlopPage", (UIObjectFactory.Creator) CardFlopPage::new);
        build.sceneConfigs.put("LuckyWheelPage", (UIObjectFactory.Creator) LuckyWheelPageController::new);
        build.sceneConfigs.put("SlotEntry", (UIObjectFactory.Creator) SlotReel::new);
        build.sceneConfigs.put("GrayButton", (UIObjectFactory.Creator) GrayButton::new);
        build.sceneConfigs.put("SlotWorld", (UIObjectFactory.Creator) SlotMachineScreen::new);
        UiCore.ResourceGroup sceneGroup = new UiCore.ResourceGroup();
        sceneGroup.subGroups.add("res/font.fui");
        sceneGroup.subGroups.add("res/effect.fui");
        sceneGroup.subGroups.add("res/setting.fui");
        sceneGroup.subGroups.add("res/common.fui");
        sceneGroup.subGroups.add("res/scratch.fui");
        sceneGroup.subGroups.add("res/tips.fui");
        sceneGroup.subGroups.add("res/main.fui");
        sceneGroup.subGroups.add("res/main_home.fui");
        sceneGroup.subGroups.add("res/main_box.fui");
        sceneGroup.subGroups.add("res/flop.fui");
        sceneGroup.subGroups.add("res/luckyStar.fui");
        sceneGroup.subGroups.add("res/luckyWheel.fui");
        sceneGroup.subGroups.add("res/slot_machine.fui");
        sceneGroup.atlases.add("res/particles/whiteStar.plist");
        sceneGroup.atlases.add("res/particles/star_luckyStar.plist");
        sceneGroup.fonts.add(new UiCore.FontConfig("res/VariantRoundBoldDB.ttf", 60, 0, 0, "res/font/words_en.txt"));
        // Each font appears as a plain config and as a stroke config. The stroke config differs
        // only in the third and fourth arguments.
        sceneGroup.fonts.add(new UiCore.FontConfig("res/VariantRoundBoldDB.ttf", 60, 6, 6895049,  "res/font/words_en.txt"));
        UiCore.FontConfig mainJpFont = new UiCore.FontConfig("res/yuan_rou_bold.ttf", 45, 0, 0, "res/font/words_jp.txt");
        // The ja fonts use alpha 0.28 and the th fonts 0.36. The test group sets both to 0.
        mainJpFont.setAlpha(0.28f);
        sceneGroup.fonts.add(mainJpFont);
        UiCore.FontConfig mainJpStrokeFont = new UiCore.FontConfig("res/yuan_rou_bold.ttf", 45, 6, 6895049, "res/font/words_jp.txt");
        mainJpStrokeFont.setAlpha(0.28f);
        sceneGroup.fonts.add(mainJpStrokeFont);
        UiCore.FontConfig mainThFont = new UiCore.FontConfig("res/kanit_medium.ttf", 45, 0, 0, "res/font/words_th.txt");
        mainThFont.setAlpha(0.36f);
        sceneGroup.fonts.add(mainThFont);
        UiCore.FontConfig mainThStrokeFont = new UiCore.FontConfig("res/kanit_medium.ttf", 45, 6, 6895049, "res/font/words_th.txt");
        mainThStrokeFont.setAlpha(0.36f);
        sceneGroup.fonts.add(mainThStrokeFont);
        sceneGroup.fonts.add(new UiCore.FontConfig("res/roboto.ttf", 45, 0, 0, "res/font/words_en.txt"));
        // Groups are stored under scene names. configName chooses the group that loads with the
        // start scene.
        build.sceneGroups.put("MainScene", sceneGroup);

        UiCore.ResourceGroup loadGroup = new UiCore.ResourceGroup();
        loadGroup.subGroups.add("res/loading.fui");
        loadGroup.fonts.add(new UiCore.FontConfig("res/VariantRoundBoldDB.ttf", 60, 0, 0, "res/font/words_en.txt"));
        loadGroup.fonts.add(new UiCore.FontConfig("res/VariantRoundBoldDB.ttf", 60, 2, 0, "res/font/words_en.txt"));
        UiCore.FontConfig loadJpFont = new UiCore.FontConfig("res/yuan_rou_bold.ttf", 45, 0, 0, "res/font/words_jp.txt");
        loadJpFont.setAlpha(0.28f);
        loadGroup.fonts.add(loadJpFont);
        UiCore.FontConfig loadJpStrokeFont = new UiCore.FontConfig("res/yuan_rou_bold.ttf", 45, 2, 0, "res/font/words_jp.txt");
        loadJpStrokeFont.setAlpha(0.28f);
        loadGroup.fonts.add(loadJpStrokeFont);
        UiCore.FontConfig loadThFont = new UiCore.FontConfig("res/kanit_medium.ttf", 45, 0, 0, "res/font/words_th.txt");
        loadThFont.setAlpha(0.36f);
        loadGroup.fonts.add(loadThFont);
        UiCore.FontConfig loadThStrokeFont = new UiCore.FontConfig("res/kanit_medium.ttf", 45, 2, 0, "res/font/words_th.txt");
        loadThStrokeFont.setAlpha(0.36f);
        loadGroup.fonts.add(loadThStrokeFont);
        loadGroup.fonts.add(new UiCore.FontConfig("res/roboto.ttf", 45, 0, 0, "res/font/words_en.txt"));
        build.sceneGroups.put("LoadingScene", loadGroup);

        UiCore.ResourceGroup testGroup = new UiCore.ResourceGroup();
        testGroup.subGroups.add("res/main.fui");
        testGroup.fonts.add(new UiCore.FontConfig("res/VariantRoundBoldDB.ttf", 60, 0, 0, "res/font/words_en.txt"));
        testGroup.fonts.add(new UiCore.FontConfig("res/VariantRoundBoldDB.ttf", 60, 2, 0, "res/font/words_en.txt"));
        UiCore.FontConfig testJpFont = new UiCore.FontConfig("res/yuan_rou_bold.ttf", 45, 0, 0, "res/font/words_jp.txt");
        testJpFont.setAlpha(0f);
        testGroup.fonts.add(testJpFont);
        UiCore.FontConfig testJpStrokeFont = new UiCore.FontConfig("res/yuan_rou_bold.ttf", 45, 2, 0, "res/font/words_jp.txt");
        testJpStrokeFont.setAlpha(0f);
        testGroup.fonts.add(testJpStrokeFont);
        UiCore.FontConfig testThFont = new UiCore.FontConfig("res/kanit_medium.ttf", 45, 0, 0, "res/font/words_th.txt");
        testThFont.setAlpha(0f);
        testGroup.fonts.add(testThFont);
        UiCore.FontConfig testThStrokeFont = new UiCore.FontConfig("res/kanit_medium.ttf", 45, 2, 0, "res/font/words_th.txt");
        testThStrokeFont.setAlpha(0f);
        testGroup.fonts.add(testThStrokeFont);
        build.sceneGroups.put("TestScene", testGroup);
        UiCore.ResourceGroup slotTestGroup = new UiCore.ResourceGroup();
        slotTestGroup.fonts.add(new UiCore.FontConfig("res/Roboto-Bold.ttf", 60, 0, 0, "res/font/words_en.txt"));
        slotTestGroup.fonts.add(new UiCore.FontConfig("res/Roboto-Bold.ttf", 60, 1, 0, "res/font/words_en.txt"));
        slotTestGroup.fonts.add(new UiCore.FontConfig("res/Roboto-Bold.ttf", 60, 2, 0, "res/font/words_en.txt"));
        slotTestGroup.fonts.add(new UiCore.FontConfig("res/roboto.ttf", 100, 0, 0, "res/font/words_en.txt"));
        slotTestGroup.subGroups.add("res/slot_machine.fui");
        build.sceneGroups.put("SlotTestScene", slotTestGroup);

        if (LayoutUtils.shouldStartWithMainScene()) {
            build.configName = "MainScene";
            build.startScene = MainHomeScreen::new;
            build.configName = "LoadingScene";
            build.startScene = LoadingScene::new;
        } else {
            build.configName = "LoadingScene";
            build.startScene = LoadingScene::new;
        }

        core.launch(build);

        director = new FpsMonitor(core);
    }

    @Override
    public void dispose() {
        // core is set to null so that later lifecycle calls, which all check for null, do nothing.
        if(core != null) {
            core.remove();
            core = null;
        }
    }

    @Override
    public void pause() {
        // On desktop, pausing suspends only when pauseOnDesktop is set, and then also stops
        // continuous rendering. Other platforms always forward onPause but keep rendering active.
        if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
            if (pauseOnDesktop) {
                renderState = RENDER_SUSPEND;
                Gdx.graphics.setContinuousRendering(false);
                if(core != null) core.onPause();
            }
        } else {
            if(core != null) core.onPause();
        }
    }

    @Override
    public void render() {
        // A suspended game returns before the clear, so no new frame is drawn.
        if (renderState == RENDER_SUSPEND) {
            return;
        }

        if (director != null) {
            // The frame is marked before the clear and updated after core.render(), so the
            // measurement covers the whole frame.
            director.markFrameStart();
        }

        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        if(core != null) core.render();

        if (director != null) {
            director.update();
        }
    }

    @Override
    public void resize(int width, int height) {
        // width and height are not passed on to the core.
        if(core != null) core.resizeViewport();
    }

    @Override
    public void resume() {
        // Continuous rendering is always restored on desktop, even if it was never stopped.
        // onResume is called only after a suspend, matching pause(), which called onPause only in
        // that case.
        if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
            Gdx.graphics.setContinuousRendering(true);
            Gdx.graphics.requestRendering();

            if (renderState == RENDER_SUSPEND) {
                renderState = RENDER_ACTIVE;
                if(core != null) core.onResume();
            }
        } else {
            // Non-desktop platforms always resume, because their pause always called onPause.
            renderState = RENDER_ACTIVE;
            if(core != null) core.onResume();
        }
    }

    private static final int RENDER_SUSPEND = 0;
    private static final int RENDER_ACTIVE = 1;
}
