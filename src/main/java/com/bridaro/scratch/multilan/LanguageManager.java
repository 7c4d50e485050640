package com.bridaro.scratch.multilan;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;

import java.util.Locale;

/**
 * 多语言管理：保存游戏选择的语言，并把它设为应用的 Locale。
 */
public class LanguageManager {
    private static final String PREFS_NAME = "multi_language";
    private static final String KEY_LANGUAGE = "language";

    private static LanguageManager instance;

    private final Context appContext;
    private Setting setting;

    private LanguageManager(Context context) {
        this.appContext = context.getApplicationContext();
        this.setting = new Setting(prefs(appContext).getString(KEY_LANGUAGE, ""));
    }

    public static void init(Context context) {
        instance = new LanguageManager(context);
        instance.applyLocale(context);
    }

    public static LanguageManager getInstance() {
        return instance;
    }

    /** The language saved by the last setLanguage, else the system's. */
    public static String getSavedLanguage(Context context) {
        String language = prefs(context).getString(KEY_LANGUAGE, "");
        return TextUtils.isEmpty(language) ? Locale.getDefault().getLanguage() : language;
    }

    public Setting getSetting() {
        return setting;
    }

    public void setLanguage(Context context, String language) {
        prefs(context).edit().putString(KEY_LANGUAGE, language).apply();
        setting = new Setting(language);
        applyLocale(context);
        applyLocale(appContext);
    }

    public void onConfigChanged(Context context) {
        applyLocale(context);
    }

    public void applyLocale(Context context) {
        if (setting.isEmpty()) {
            return;
        }
        Locale locale = setting.getLocale();
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** 多语言设置：玩家选择的语言，空表示跟随系统。 */
    public static class Setting {
        private final String language;

        Setting(String language) {
            this.language = language == null ? "" : language;
        }

        public boolean isEmpty() {
            return language.isEmpty();
        }

        public Locale getLocale() {
            return new Locale(language);
        }
    }
}
