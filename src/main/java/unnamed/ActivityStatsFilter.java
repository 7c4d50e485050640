/*
 * Reads this app's declared activities and their manifest meta-data once, at construction. Each
 * class name goes into the wai set if its statics_app_wai flag is true, and into the normal set
 * otherwise. The main page is the first activity flagged statics_app_main, or the launcher
 * activity if none is flagged. The query methods then classify a live Activity by its class name
 * and by the jump_from_wai extra on its intent. isWaiPage checks isNormalPage first, and
 * isMainPage checks isWaiPage first, so a page counted as normal is never wai and a wai page is
 * never main.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * {@link ActivityFilter} 的实现类
 * <p>
 * 用于标记 Activity 页面属于普表页还是「主」、「外」表
 */
public class ActivityStatsFilter implements ActivityFilter {

    // 普表 Activity，外表 Activity 的集合
    Set<String> normalActivities = new HashSet<>();
    /**
     * Class names whose statics_app_wai meta-data is true; isNormalPage checks this set before the
     * normal set.
     */
    Set<String> waiActivities = new HashSet<>();
    /**
     * Stays null if no activity is flagged main and no launch intent is found, and then isMainPage
     * is false for every activity.
     */
    String mainPage;

    public ActivityStatsFilter(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            // GET_META_DATA is what fills activityInfo.metaData; without it no flag could be read,
            // so every activity would land in the normal set and no main page would be found.
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES |
                    PackageManager.GET_META_DATA);

            for (ActivityInfo activityInfo : packageInfo.activities) {
                if (activityInfo != null) {
                    if (activityInfo.metaData != null && activityInfo.metaData.containsKey("statics_app_timer")) {
                        AdLogger.warn(ActivityFactory.LOG_TAG, "可去除AndroidManifest中" + activityInfo.name + "的statics_app_timer配置（已废弃）");
                    }
                    // getBoolean returns false for a missing key, so each non-null activity goes
                    // into exactly one of the two sets.
                    if (activityInfo.metaData != null && activityInfo.metaData.getBoolean("statics_app_wai")) {
                        addWaiActivity(activityInfo.name);
                    } else {
                        addNormalActivity(activityInfo.name);
                    }
                    // Only the first flagged activity, in the order PackageManager lists them,
                    // becomes main; later flags are ignored.
                    if (mainPage == null) {
                        if (activityInfo.metaData != null && activityInfo.metaData.getBoolean("statics_app_main")) {
                            mainPage = activityInfo.name;
                        }
                    }
                }
            }
            if (TextUtils.isEmpty(mainPage)) {
                Intent launchIntent = packageManager.getLaunchIntentForPackage(context.getPackageName());
                // getLaunchIntentForPackage returns null when the app has no launcher activity,
                // which leaves mainPage unset.
                if (launchIntent != null && launchIntent.getComponent() != null) {
                    mainPage = launchIntent.getComponent().getClassName();
                }
                if (!TextUtils.isEmpty(mainPage)) {
                    AdLogger.warn(ActivityFactory.LOG_TAG, "检测到没statics_app_main配置，将" + mainPage + "作为主界面统计，如需让其他Activity作为主界面时，请在对应的Activity" +
                            "配置<meta-data android:name=\"statics_app_main\"/>");
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // A failed lookup leaves both sets empty, so isNormalPage is false for every page.
            e.printStackTrace();
        }
    }

    /**
     * True for classes in normalActivities other than mainPage, unless started with the jump_from_wai extra.
     */
    public boolean isNormalPage(Activity activity) {
        if (activity == null) {
            return false;
        }
        String className = activity.getComponentName().getClassName();
        if (waiActivities.contains(className) || isJumpFromWai(activity.getIntent())) {
            return false;
        }
        // The main page is excluded even though the constructor put it in the normal set; for
        // example, a launcher class used as the fallback main page is not a normal page.
        return normalActivities.contains(className) && !className.equals(mainPage);
    }

    /**
     * Pages that pass isWaiPage are never main. Otherwise this is an exact class-name match
     * against mainPage.
     */
    @Override
    public boolean isMainPage(Activity activity) {
        if (activity == null) {
            return false;
        }
        if (isWaiPage(activity)) {
            return false;
        }
        // 默认会取启动 Activity 作为主界面
        if (TextUtils.isEmpty(mainPage)) {
            return false;
        }
        return mainPage.equals(activity.getComponentName().getClassName());
    }

    @Override
    public boolean isWaiPage(Activity activity) {
        if (activity == null) {
            return false;
        }
        if (isNormalPage(activity)) {
            return false;
        }
        // Reached only when isNormalPage is false; for example, the main page started with
        // jump_from_wai=true is wai here, so isMainPage returns false for it.
        return waiActivities.contains(activity.getComponentName().getClassName()) || isJumpFromWai(activity.getIntent());
    }

    public boolean isJumpFromWai(Intent intent) {
        if (intent != null) {
            // A missing extra counts as false.
            return intent.getBooleanExtra("jump_from_wai", false);
        }
        return false;
    }

    public void addNormalActivity(String classname) {
        normalActivities.add(classname);
    }

    public void addWaiActivity(String classname) {
        waiActivities.add(classname);
    }
}
