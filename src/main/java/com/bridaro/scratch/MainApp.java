/*
 * Application class that stores itself as a static instance and installs MultiDex. It starts
 * LanguageManager on create and forwards configuration changes to it, doing both only in the main
 * process so other app processes skip language setup.
 */
package com.bridaro.scratch;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import androidx.multidex.MultiDex;

import com.bridaro.scratch.multilan.LanguageManager;

import unnamed.ProcessUtils;

public class MainApp extends Application {
    static MainApp instance;
    public static MainApp getInstance() {
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed in attachBaseContext so the extra dex files are available before onCreate
        // runs.
        MultiDex.install(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if(ProcessUtils.isMainProcess(getApplicationContext())) {
            LanguageManager.getInstance().onConfigChanged(getApplicationContext());
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        if(ProcessUtils.isMainProcess(getApplicationContext())) {
            LanguageManager.init(getApplicationContext());
        }
    }

    public Context getContext() {
        return instance.getApplicationContext();
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
    }
}
