/*
 * Builds one multi-line text report of the app's configuration and writes it to the log in a
 * single call. printConfig is the only public entry point: it creates a StringBuilder, frames it
 * with banners, and for each of nine numbered sections appends a header and then calls a helper
 * that reads JsonResourceCache (the default JSON, the "ad" JSON or the "client" JSON),
 * AbTestConfig or the manifest meta-data. Apart from three leading newlines, all text passes
 * through three formatting helpers that ignore a null builder and follow each argument with a
 * space.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.Iterator;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdDebugTool {

    /**
     * Writes each application meta-data entry from the manifest as a "key : value" line. Both
     * catch blocks print the stack trace and return, so a failure here ends only this section and
     * keeps whatever was already appended.
     */
    private static void appendManifestMetaData(Context context, StringBuilder builder) {
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);

            Bundle metaData = appInfo.metaData;
            if (null != metaData) {
                // 输出所有的 meta-data 键值对
                Set<String> keys = metaData.keySet();
                for (String key : keys) {
                    appendIndentedLine(builder, key, ":", metaData.get(key).toString());
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 业务ID配置
    private static void appendBusinessIds(Context context, StringBuilder builder) {
        // JSONArray.toString renders the whole list as compact JSON on a single line.
        JSONArray businessIds = AbTestConfig.getBusinessIds(context);
        appendIndentedLine(builder, "业务ID请求列表:", businessIds.toString());
    }

    // 渠道配置
    private static void appendChannelConfig(Context context, StringBuilder builder) {
        JSONObject cacheDefaultJson = JsonResourceCache.loadDefaultJson(context);
        // optString returns "" for a missing key, so an absent token still prints its label with
        // an empty value.
        JSONObject fromSdk = cacheDefaultJson.optJSONObject("from_sdk");
        String adjustAppToken = fromSdk.optString("adjust_app_token");
        String adjustEventToken = fromSdk.optString("adjust_event_token");
        appendIndentedLine(builder, "渠道adjust app token:", adjustAppToken);
        appendIndentedLine(builder, "渠道adjust event token:", adjustEventToken);
    }

    // 广告sdk配置
    private static void appendAdSourceConfig(Context context, StringBuilder builder) {
        // optJSONObject returns null when "ads_sdk" is missing or is not an object, which the
        // check below reports.
        JSONObject cacheDefaultJson = JsonResourceCache.loadJson(context, "ad");
        JSONObject adsSdk = cacheDefaultJson.optJSONObject("ads_sdk");

        if (null == adsSdk) {
            appendIndentedLine(builder, "未找到ads_sdk广告源配置");
            return;
        }
        Iterator<String> adsKeys = adsSdk.keys();
        if (null != adsKeys) {
            while (adsKeys.hasNext()) {
                String key = adsKeys.next();
                // These two keys are skipped because their contents are printed separately below.
                // The skip is case-insensitive but the later lookups are exact-case, so a key such
                // as "MAX_CONFIG" is printed nowhere. Any other nested value is printed as its
                // JSON text.
                if (!key.equalsIgnoreCase("mtg_config") && !key.equalsIgnoreCase("max_config")) {
                    appendIndentedLine(builder, key, ":", adsSdk.optString(key));
                }
            }
        }

        JSONObject maxConfig = adsSdk.optJSONObject("max_config");
        JSONObject mtgConfig = adsSdk.optJSONObject("mtg_config");

        if (null != mtgConfig) {
            Iterator<String> mtgKeys = mtgConfig.keys();
            if (null != mtgKeys) {
                while (mtgKeys.hasNext()) {
                    String key = mtgKeys.next();

                    String value = mtgConfig.optString(key);

                    // Example: the key "interstitial_placement" with value "42" prints as
                    // "interstitial 版位ID : 42".
                    appendIndentedLine(builder, key.replace("_placement", " 版位ID"), ":", value);
                }
            }

        }
        if (null != maxConfig) {
            Iterator<String> adsKeys1 = maxConfig.keys();
            if (null != adsKeys1) {
                while (adsKeys1.hasNext()) {
                    String key = adsKeys1.next();
                    appendIndentedLine(builder, key, ":", maxConfig.optString(key));
                }
            }

        } else {
            // Only max_config reports its absence; a missing mtg_config adds no line.
            appendIndentedLine(builder, "max_config:", "未配置");
        }
    }

    /**
     * Section header: a "\n", each argument followed by a space, then "\r\n", so "1.产品信息" becomes
     * "\n1.产品信息 \r\n".
     */
    private static void appendSection(StringBuilder builder, Object... args) {
        if (null == builder) {
            return;
        }
        builder.append("\n");
        for (Object arg : args) {
            builder.append(arg).append(" ");
        }
        builder.append("\r\n");
    }

    // 广告位配置
    private static void appendAdPositions(Context context, StringBuilder builder) {
        JSONObject cacheDefaultJson = JsonResourceCache.loadJson(context, "ad");

        JSONObject adcSdk = cacheDefaultJson.optJSONObject("adc_sdk");

        JSONArray positions = adcSdk.optJSONArray("positions");

        if (null == positions || positions.length() <= 0) {
            appendIndentedLine(builder, "未配置任何广告位");
            return;
        }
        for (int i = 0; i < positions.length(); i++) {
            JSONObject optJSONObject = positions.optJSONObject(i);
            // Entries that are not JSON objects are skipped without any output.
            if (null == optJSONObject) {
                continue;
            }
            String positionId = optJSONObject.optString("positionId");
            // Only positionName has a fallback ("未命名"); the other fields print as "" when absent.
            String positionName = optJSONObject.optString("positionName", "未命名");
            String serverId = optJSONObject.optString("serverId");
            String moduleId = optJSONObject.optString("moduleId");
            // The arguments are joined with spaces, so serverId "10", moduleId "2", positionId "5"
            // and name "Banner" give "\t业务ID: 10 模块ID: 2   广告[5: Banner] ".
            appendIndentedLine(builder, "业务ID:", serverId, "模块ID:", moduleId, "  广告[" + positionId + ":", positionName + "]");
        }

    }

    /**
     * Banner: a blank line, a dashed rule, each argument followed by a space, another rule, then
     * "\r\n".
     */
    private static void appendBanner(StringBuilder builder, Object... logs) {
        if (null == builder) {
            return;
        }
        builder.append(" \r\n" + "\r\n");
        builder.append("--------------------------");
        builder.append(" ");
        for (Object log : logs) {
            builder.append(log).append(" ");
        }
        builder.append("--------------------------");
        builder.append("\r\n");
    }

    public static void printConfig(Context context) {
        StringBuilder configLog = new StringBuilder();
        configLog.append("\n\n\n");
        appendBanner(configLog, "产品配置开始");
        // Section numbers are literal strings, so adding or reordering sections means renumbering
        // these headers by hand.
        appendSection(configLog, "1.产品信息");
        appendProductInfo(context, configLog);
        appendSection(configLog, "2.统计配置");
        appendAnalyticsUrls(context, configLog);
        appendSection(configLog, "3.渠道配置");
        appendChannelConfig(context, configLog);
        appendSection(configLog, "4.AB配置");
        appendAbConfig(context, configLog);
        appendSection(configLog, "5.业务ID信息");
        appendBusinessIds(context, configLog);
        appendSection(configLog, "6.广告源配置");
        appendAdSourceConfig(context, configLog);
        appendSection(configLog, "7.广告位配置");
        appendAdPositions(context, configLog);
        appendSection(configLog, "8.客户端配置");
        appendClientConfig(context, configLog);
        appendSection(configLog, "9.AndroidManifest配置");
        appendManifestMetaData(context, configLog);
        appendBanner(configLog, "产品配置结束");
        // The report is logged as a single entry only after every section has run. An exception
        // thrown by any helper other than the manifest one leaves printConfig before this line,
        // and nothing is logged.
        LogUtils.error("ConfigPrinter", configLog.toString());
    }

    private static void appendAbConfig(Context context, StringBuilder builder) {
        JSONObject cacheDefaultJson = JsonResourceCache.loadDefaultJson(context);
        JSONObject abSdk = cacheDefaultJson.optJSONObject("ab_sdk");
        String host = abSdk.optString("host");
        String abUrl = abSdk.optString("ab_url");
        String abUrlTest = abSdk.optString("ab_url_test");
        // The addresses are plain concatenation with no separator added, so host "H" and ab_url
        // "/p" print as "H/p".
        appendIndentedLine(builder, "AB正式服务器地址:", host + abUrl);
        appendIndentedLine(builder, "AB测试服务器地址:", host + abUrlTest);
        JSONObject adCacheJson = JsonResourceCache.loadJson(context, "ad");
        JSONObject adsSdk = adCacheJson.optJSONObject("ads_sdk");
        // The ads module URL comes from the "ad" JSON rather than the default JSON, and prints as
        // empty when ads_sdk is absent.
        appendIndentedLine(builder, "广告模块配置地址:", null == adsSdk ? "" : adsSdk.optString("url"));
    }

    /**
     * Indented item line: a tab, each argument followed by a space, then "\r\n". The arguments
     * ("k", ":", "v") give "\tk : v \r\n", and a null argument is written as "null" by
     * StringBuilder.append.
     */
    private static void appendIndentedLine(StringBuilder builder, Object... args) {
        if (null == builder) {
            return;
        }
        builder.append("\t");
        for (Object arg : args) {
            builder.append(arg).append(" ");
        }
        builder.append("\r\n");
    }

    private static void appendClientConfig(Context context, StringBuilder builder) {
        JSONObject clientJson = JsonResourceCache.loadJson(context, "client");
        // A null result from loadJson is reported as a missing client.json instead of failing.
        if (null == clientJson) {
            appendIndentedLine(builder, "未找到client.json");
            return;
        }
        Iterator<String> keys = clientJson.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // Nested objects or arrays are printed as their JSON text through optString.
            appendIndentedLine(builder, key, ":", clientJson.optString(key));
        }

    }

    // 打印统计配置
    private static void appendAnalyticsUrls(Context context, StringBuilder builder) {
        JSONObject cacheDefaultJson = JsonResourceCache.loadDefaultJson(context);
        JSONObject prodSdk = cacheDefaultJson.optJSONObject("analy_sdk");
        String defaultUrl = prodSdk.optString("url");
        String urlUs = prodSdk.optString("url_us");
        String urlCn = prodSdk.optString("url_cn");
        String urlEu = prodSdk.optString("url_eu");
        String urlHk = prodSdk.optString("url_hk");

        // TextUtils.isEmpty treats null and "" alike, and optString yields "" for absent keys, so
        // only regional endpoints that are actually configured get a line.
        if (!TextUtils.isEmpty(defaultUrl)) {
            appendIndentedLine(builder, "通用统计节点:", defaultUrl);
        }

        if (!TextUtils.isEmpty(urlUs)) {
            appendIndentedLine(builder, "美国统计节点:", urlUs);
        }

        if (!TextUtils.isEmpty(urlCn)) {
            appendIndentedLine(builder, "中国统计节点:", urlCn);
        }

        if (!TextUtils.isEmpty(urlEu)) {
            appendIndentedLine(builder, "欧洲统计节点:", urlEu);
        }

        if (!TextUtils.isEmpty(urlHk)) {
            appendIndentedLine(builder, "香港统计节点:", urlHk);
        }
    }

    // 打印产品信息
    private static void appendProductInfo(Context context, StringBuilder builder) {
        JSONObject cacheDefaultJson = JsonResourceCache.loadDefaultJson(context);
        // productId is read from the top level of the default JSON, not from a nested SDK object.
        String productId = cacheDefaultJson.optString("productId");
        appendIndentedLine(builder, "产品ID:", productId);
        String packageName = context.getPackageName();
        appendIndentedLine(builder, "产品包名:", packageName);
    }
}
