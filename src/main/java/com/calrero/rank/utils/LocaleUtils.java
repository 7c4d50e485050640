/*
 * Looks up a string resource as it reads under a chosen locale, with getString fixed to US
 * English. It fetches the app's Resources through the package manager, sets the locale on their
 * configuration, then reads the string. An unknown package or any lookup error yields an empty
 * string rather than an exception.
 */
package com.calrero.rank.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

public class LocaleUtils {

    /**
     * Returns null when the package manager does not know the package name, which the caller turns
     * into an empty string.
     */
    private static Resources getResourcesForLocale(PackageManager pm, String packageName, Locale locale) {
        Resources resources = null;
        try {
            resources = pm.getResourcesForApplication(packageName);
            applyLocale(resources, locale);
        } catch (PackageManager.NameNotFoundException e) {
        }
        return resources;
    }

    public static String getString(Context context, int id) {
        return getStringForLocale(context, id, "en", "US");
    }

    public static String getStringForLocale(Context context, int strId, String lang, String country) {
        Context applicationContext = context.getApplicationContext();
        PackageManager pm = applicationContext.getPackageManager();
        String packageName = context.getPackageName();
        Locale defLocale = new Locale(lang, country);
        Resources resources = getResourcesForLocale(pm, packageName, defLocale);
        if (resources == null) {
            return "";
        }
        try {
            return resources.getString(strId);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Setting the locale field and then calling updateConfiguration makes later getString calls on
     * these resources resolve against that locale.
     */
    private static void applyLocale(Resources resources, Locale locale) {
        Configuration conf = resources.getConfiguration();
        conf.locale = locale;
        resources.updateConfiguration(conf, null);
    }

}
