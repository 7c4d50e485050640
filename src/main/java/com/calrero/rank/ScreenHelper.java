package com.calrero.rank;

import android.app.Activity;
import android.view.View;

import java.lang.ref.WeakReference;

/**
 * Keeps the game's activity in full screen while rank dialogs come and go: a dialog tells which
 * activity it covers, and when it gains focus the bars of that activity are hidden again.
 */
public class ScreenHelper {
    private WeakReference<Activity> activity;

    public void onActivityShown(Activity activity) {
        this.activity = new WeakReference<>(activity);
    }

    public void onWindowFocused() {
        Activity current = activity == null ? null : activity.get();
        if (current == null || current.isFinishing()) {
            return;
        }
        current.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}
