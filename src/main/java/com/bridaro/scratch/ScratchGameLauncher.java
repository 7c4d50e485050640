package com.bridaro.scratch;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.ui.GameApp;
import com.ui.LayoutUtils;
import com.ui.UiPackageRegistry;

import unnamed.CardFlopPage;
import unnamed.GameBridge;
import unnamed.GoldRewardScene;
import unnamed.GrayButton;
import unnamed.LuckyWheelPageController;
import unnamed.NavLayer;
import unnamed.ScratchEraser;
import unnamed.SettingsPage;
import unnamed.SlotMachineScreen;
import unnamed.SlotReel;

/**
 * libGDX entry point. It builds the UI launch config, starts the game (ScratchGame) and forwards lifecycle calls
 * to it.
 */
public class ScratchGameLauncher extends ApplicationAdapter {
    private ScratchGame core;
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

    public ScratchGameLauncher(GameBridge platform) {
        this.platform = platform;
    }

    @Override
    public void create() {
        // core must exist before applyConfig(build) and before FpsMonitor, which is given core.
        core = new ScratchGame(platform);


        GameApp.LaunchConfig build = new GameApp.LaunchConfig();
        // Design size of 1080x1920, a portrait layout.
        build.designWidth = 1080;
        build.designHeight = 1920;
        build.defaultFont = new GameApp.FontConfig("res/VariantRoundBoldDB.ttf", 60);
        build.defaultLanguage = "en";
        // Per-language font overrides for "ja" and "th" next to the default font.
        build.fontConfigs.put("ja", new GameApp.FontConfig("res/yuan_rou_bold.ttf", 45));
        build.fontConfigs.put("th", new GameApp.FontConfig("res/kanit_medium.ttf", 45));
        // Each key is bound to the constructor used to create that object, so a key renamed here
        // must be renamed where it is looked up.
        build.sceneConfigs.put("MainScene", (UiPackageRegistry.ElementFactory) MainHomeScreen::new);
        build.sceneConfigs.put("TopLayer", (UiPackageRegistry.ElementFactory) GoldRewardScene::new);
        build.sceneConfigs.put("HeaderLayer", (UiPackageRegistry.ElementFactory) unnamed.MainHomeScreen::new);
        build.sceneConfigs.put("NavLayer", (UiPackageRegistry.ElementFactory) NavLayer::new);
        build.sceneConfigs.put("ScratchEraser", (UiPackageRegistry.ElementFactory) ScratchEraser::new);
        build.sceneConfigs.put("HomeSidebar", (UiPackageRegistry.ElementFactory) SettingsPage::new);
        build.sceneConfigs.put("FlopPage", (UiPackageRegistry.ElementFactory) CardFlopPage::new);
        build.sceneConfigs.put("LuckyWheelPage", (UiPackageRegistry.ElementFactory) LuckyWheelPageController::new);
        build.sceneConfigs.put("SlotEntry", (UiPackageRegistry.ElementFactory) SlotReel::new);
        build.sceneConfigs.put("GrayButton", (UiPackageRegistry.ElementFactory) GrayButton::new);
        build.sceneConfigs.put("SlotWorld", (UiPackageRegistry.ElementFactory) SlotMachineScreen::new);
        GameApp.GroupConfig sceneGroup = new GameApp.GroupConfig();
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
        sceneGroup.fonts.add(new GameApp.FontConfig("res/VariantRoundBoldDB.ttf", 60, 0, 0, "res/font/words_en.txt"));
        // Each font appears as a plain config and as a stroke config. The stroke config differs
        // only in the third and fourth arguments.
        sceneGroup.fonts.add(new GameApp.FontConfig("res/VariantRoundBoldDB.ttf", 60, 6, 6895049,  "res/font/words_en.txt"));
        GameApp.FontConfig mainJpFont = new GameApp.FontConfig("res/yuan_rou_bold.ttf", 45, 0, 0, "res/font/words_jp.txt");
        // The ja fonts use alpha 0.28 and the th fonts 0.36. The test group sets both to 0.
        mainJpFont.setAlpha(0.28f);
        sceneGroup.fonts.add(mainJpFont);
        GameApp.FontConfig mainJpStrokeFont = new GameApp.FontConfig("res/yuan_rou_bold.ttf", 45, 6, 6895049, "res/font/words_jp.txt");
        mainJpStrokeFont.setAlpha(0.28f);
        sceneGroup.fonts.add(mainJpStrokeFont);
        GameApp.FontConfig mainThFont = new GameApp.FontConfig("res/kanit_medium.ttf", 45, 0, 0, "res/font/words_th.txt");
        mainThFont.setAlpha(0.36f);
        sceneGroup.fonts.add(mainThFont);
        GameApp.FontConfig mainThStrokeFont = new GameApp.FontConfig("res/kanit_medium.ttf", 45, 6, 6895049, "res/font/words_th.txt");
        mainThStrokeFont.setAlpha(0.36f);
        sceneGroup.fonts.add(mainThStrokeFont);
        sceneGroup.fonts.add(new GameApp.FontConfig("res/roboto.ttf", 45, 0, 0, "res/font/words_en.txt"));
        // Groups are stored under scene names. configName chooses the group that loads with the
        // start scene.
        build.sceneGroups.put("MainScene", sceneGroup);

        GameApp.GroupConfig loadGroup = new GameApp.GroupConfig();
        loadGroup.subGroups.add("res/loading.fui");
        loadGroup.fonts.add(new GameApp.FontConfig("res/VariantRoundBoldDB.ttf", 60, 0, 0, "res/font/words_en.txt"));
        loadGroup.fonts.add(new GameApp.FontConfig("res/VariantRoundBoldDB.ttf", 60, 2, 0, "res/font/words_en.txt"));
        GameApp.FontConfig loadJpFont = new GameApp.FontConfig("res/yuan_rou_bold.ttf", 45, 0, 0, "res/font/words_jp.txt");
        loadJpFont.setAlpha(0.28f);
        loadGroup.fonts.add(loadJpFont);
        GameApp.FontConfig loadJpStrokeFont = new GameApp.FontConfig("res/yuan_rou_bold.ttf", 45, 2, 0, "res/font/words_jp.txt");
        loadJpStrokeFont.setAlpha(0.28f);
        loadGroup.fonts.add(loadJpStrokeFont);
        GameApp.FontConfig loadThFont = new GameApp.FontConfig("res/kanit_medium.ttf", 45, 0, 0, "res/font/words_th.txt");
        loadThFont.setAlpha(0.36f);
        loadGroup.fonts.add(loadThFont);
        GameApp.FontConfig loadThStrokeFont = new GameApp.FontConfig("res/kanit_medium.ttf", 45, 2, 0, "res/font/words_th.txt");
        loadThStrokeFont.setAlpha(0.36f);
        loadGroup.fonts.add(loadThStrokeFont);
        loadGroup.fonts.add(new GameApp.FontConfig("res/roboto.ttf", 45, 0, 0, "res/font/words_en.txt"));
        build.sceneGroups.put("LoadingScene", loadGroup);

        GameApp.GroupConfig testGroup = new GameApp.GroupConfig();
        testGroup.subGroups.add("res/main.fui");
        testGroup.fonts.add(new GameApp.FontConfig("res/VariantRoundBoldDB.ttf", 60, 0, 0, "res/font/words_en.txt"));
        testGroup.fonts.add(new GameApp.FontConfig("res/VariantRoundBoldDB.ttf", 60, 2, 0, "res/font/words_en.txt"));
        GameApp.FontConfig testJpFont = new GameApp.FontConfig("res/yuan_rou_bold.ttf", 45, 0, 0, "res/font/words_jp.txt");
        testJpFont.setAlpha(0f);
        testGroup.fonts.add(testJpFont);
        GameApp.FontConfig testJpStrokeFont = new GameApp.FontConfig("res/yuan_rou_bold.ttf", 45, 2, 0, "res/font/words_jp.txt");
        testJpStrokeFont.setAlpha(0f);
        testGroup.fonts.add(testJpStrokeFont);
        GameApp.FontConfig testThFont = new GameApp.FontConfig("res/kanit_medium.ttf", 45, 0, 0, "res/font/words_th.txt");
        testThFont.setAlpha(0f);
        testGroup.fonts.add(testThFont);
        GameApp.FontConfig testThStrokeFont = new GameApp.FontConfig("res/kanit_medium.ttf", 45, 2, 0, "res/font/words_th.txt");
        testThStrokeFont.setAlpha(0f);
        testGroup.fonts.add(testThStrokeFont);
        build.sceneGroups.put("TestScene", testGroup);
        GameApp.GroupConfig slotTestGroup = new GameApp.GroupConfig();
        slotTestGroup.fonts.add(new GameApp.FontConfig("res/Roboto-Bold.ttf", 60, 0, 0, "res/font/words_en.txt"));
        slotTestGroup.fonts.add(new GameApp.FontConfig("res/Roboto-Bold.ttf", 60, 1, 0, "res/font/words_en.txt"));
        slotTestGroup.fonts.add(new GameApp.FontConfig("res/Roboto-Bold.ttf", 60, 2, 0, "res/font/words_en.txt"));
        slotTestGroup.fonts.add(new GameApp.FontConfig("res/roboto.ttf", 100, 0, 0, "res/font/words_en.txt"));
        slotTestGroup.subGroups.add("res/slot_machine.fui");
        build.sceneGroups.put("SlotTestScene", slotTestGroup);

        if (LayoutUtils.isDesktop()) {
            build.configName = "MainScene";
            build.startScene = MainHomeScreen::new;
            build.configName = "LoadingScene";
            build.startScene = LoadingScene::new;
        } else {
            build.configName = "LoadingScene";
            build.startScene = LoadingScene::new;
        }

        core.applyConfig(build);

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
