package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.bridaro.scratch.ClientConfig;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * The app's config: the client keys and switch ids (ClientConfig), the contact URLs, and the
 * event upload URL from fwk.analy_sdk. The upload goes to the region's server first; after a
 * network failure reset() falls back to the default url.
 */
public class AppConfig extends ClientConfig {
    private static final AppConfig INSTANCE = new AppConfig();
    private static final List<String> EU = Arrays.asList("AT", "BE", "BG", "CY", "CZ", "DE", "DK",
            "EE", "ES", "FI", "FR", "GB", "GR", "HR", "HU", "IE", "IT", "LT", "LU", "LV", "MT", "NL",
            "PL", "PT", "RO", "SE", "SI", "SK");

    public static class Urls extends ContactKeys {
        public static String feedbackEmail = mail;
    }

    private JSONObject analytics;
    private boolean useDefault;

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        JSONObject fwk = JsonResourceCache.loadDefaultJson(context);
        analytics = fwk == null ? null : fwk.optJSONObject("analy_sdk");
        useDefault = false;
    }

    public String getUploadUrl() {
        if (analytics == null) {
            return "";
        }
        String url = useDefault ? "" : analytics.optString(regionKey(Locale.getDefault().getCountry()));
        return TextUtils.isEmpty(url) ? analytics.optString("url") : url;
    }

    public void reset() {
        useDefault = true;
    }

    static String regionKey(String country) {
        if ("CN".equals(country)) {
            return "url_cn";
        }
        if ("HK".equals(country) || "TW".equals(country) || "MO".equals(country)) {
            return "url_hk";
        }
        if ("US".equals(country)) {
            return "url_us";
        }
        return EU.contains(country) ? "url_eu" : "url";
    }
}
