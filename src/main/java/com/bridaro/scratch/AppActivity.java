/*
 * Hosts the libGDX game in an Android activity and lays a view overlay for ads on top of the game
 * view. onCreate ends a duplicate launcher instance, starts the game with a GameAdManager,
 * inflates the overlay, adds adRoot above it and only then sets readyFlag. readyFlag gates the
 * locale and IronSource lifecycle calls so they run only after setup has finished. Rank results
 * arrive through the RankManager callbacks onDone and onProgress and go to gameRunner, which
 * onDestroy releases and nulls.
 */
package com.bridaro.scratch;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.daily.scratch.game.R;
import com.ironsource.mediationsdk.IronSource;
import com.calrero.rank.RankManager;
import com.bridaro.scratch.multilan.LanguageManager;

import unnamed.AdHandler;
import unnamed.DebugLog;
import unnamed.UserInfoHolder;

public class AppActivity extends AndroidApplication implements RankManager.RankCallback {

    /**
     * Found in the inflated overlay layout; onCreate forces it visible and fully opaque.
     */
    public FrameLayout        adContainer; // 广告容器
    /**
     * Full-size frame added last to rootView, so it draws above every other child of the overlay.
     */
    public FrameLayout        adRoot;
    public GameAdManager      gameRunner;
    public UserInfoHolder appHolder;

    private FrameLayout       rootView;
    /**
     * Becomes true only at the end of a completed onCreate; an instance ended early as a duplicate
     * keeps it false, so its pause and resume skip IronSource.
     */
    private boolean           readyFlag = false;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        if (readyFlag) {
            LanguageManager.getInstance().applyLocale(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded, whatever its request code, so the rank manager's user store
        // sees results for requests it started from this activity.
        RankManager.getInstance().getUserStore().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (readyFlag) {
            LanguageManager.getInstance().applyLocale(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 已有任务栈时，从桌面图标再次启动的重复实例直接结束
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            String action = intent.getAction();
            // Only a MAIN intent with the LAUNCHER category is ended here; a non-root instance
            // started by any other intent goes on to normal setup.
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action.equals(Intent.ACTION_MAIN)) {
                if (DebugLog.isEnabled()) {
                    DebugLog.debug("GameActivityLog", "finish:" + this.toString());
                }
                finish();
                // Returning skips all setup, so gameRunner stays null and readyFlag false; the
                // null checks in onResume, onDestroy and the callbacks depend on this.
                return;
            }
        }
        if (DebugLog.isEnabled()) {
            DebugLog.debug("GameActivityLog", "onCreate:" + this.toString());
        }

        // Sensors off, immersive mode on, screen kept awake, status bar hidden and an 8-bit
        // stencil buffer requested for the game's rendering.
        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        config.useAccelerometer = false;
        config.useCompass = false;
        config.useImmersiveMode = true;
        config.useWakelock = true;
        config.hideStatusBar = true;
        config.stencil = 8;
    
        gameRunner = new GameAdManager(this);
        appHolder = new UserInfoHolder();
        
        // initialize installs the game view as content; the overlay below is added with
        // addContentView so it stacks over the game instead of replacing it.
        initialize(new ScratchGameLauncher(gameRunner), config);
        
        rootView = (FrameLayout) LayoutInflater.from(this).inflate(R.layout.b1, null);
        this.addContentView(rootView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        
        adContainer = rootView.findViewById(R.id.ad_container);
        adContainer.setVisibility(View.VISIBLE);
        adContainer.setAlpha(1f);

        adRoot = new FrameLayout(this);
        adRoot.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        rootView.addView(adRoot);

        gameRunner.initGame();
        readyFlag = true;
        // Registered after gameRunner exists so rank callbacks always find it; onDestroy clears
        // the callback so the singleton stops calling this activity.
        RankManager.getInstance().setCallback(this);
        AdHandler iuser = appHolder.getUserInfo();
        if (iuser != null) {
            iuser.start();
        }
    }

    @Override
    protected void onDestroy() {
        // Ads are released before the field is nulled, and any later lifecycle or rank callback
        // then sees null and does nothing.
        if (gameRunner != null) {
            gameRunner.releaseAds();
            gameRunner = null;
        }
        RankManager.getInstance().setCallback(null);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (readyFlag) {
            IronSource.onPause(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (readyFlag) {
            IronSource.onResume(this);
        }
        if (gameRunner != null) {
            gameRunner.findSplashLayout();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (gameRunner != null) {
            // The window focus state is passed straight through: gaining focus passes true, losing
            // it passes false.
            gameRunner.setDebugMode(hasFocus);
        }
    }

    @Override
    public void onDone() {
        if (gameRunner != null) {
            gameRunner.onGameReady();
        }
    }

    @Override
    public void onProgress(float rewardDollar) {
        if (DebugLog.isEnabled()) {
            DebugLog.debug("GameActivityLog", "rewardDollar:" + rewardDollar);
        }

        if (gameRunner != null) {
            gameRunner.onProgress(rewardDollar);
        }
    }
    
    @Override
    public void onBackPressed() {
        // 禁用 Back 键
    }
}
