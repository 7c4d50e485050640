/*
 * Starts Bugly crash reporting when its SDK class can be loaded, taking the app ID from the
 * "analy_sdk" object of the default JSON config loaded through JsonResourceCache. A missing
 * config, section or ID leads to a logged error and no initialization. Any throwable raised while
 * initializing is logged rather than passed to the caller.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.bugly.crashreport.CrashReport;

import org.json.JSONObject;

public class BuglyInitializer {
    public static void initBugly(Context context) {
        if (isBuglyAvailable()) {
            String buglyID = "";
            JSONObject analySdkJSON;
            JSONObject jsonObject= JsonResourceCache.loadDefaultJson(context);
            if(jsonObject!=null&&(analySdkJSON=jsonObject.optJSONObject("analy_sdk"))!=null){
                buglyID=analySdkJSON.optString("buglyID");
            }
            if(!TextUtils.isEmpty(buglyID)){
                try {
                    CrashReport.initCrashReport(context, buglyID, false);
                    return;
                }catch (Throwable e){
                    Logger.error("error","bugly初始化发生错误:" + e.getMessage());
                    return;
                }
            }
            else {
                Logger.error("error","未配置buglyID");
            }

        }
    }
    public static boolean isBuglyAvailable() {
        try {
            // Any Throwable from the lookup, including linkage errors, counts as the SDK being
            // absent.
            Class.forName("com.tencent.bugly.crashreport.CrashReport");
            return true;
        }catch (Throwable e){
            return false;
        }
    }
}
