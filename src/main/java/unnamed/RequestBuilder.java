package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import java.util.Locale;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The wire format shared by the in-house APIs (A/B, tasks, rank): the "basic" device and app
 * block, the signature headers over the encoded body, and the form body itself.
 */
public final class RequestBuilder {
    private static final MediaType FORM = MediaType.parse("application/x-www-form-urlencoded");

    public static JSONObject buildBaseParams(Context context) {
        JSONObject basic = new JSONObject();
        try {
            String pkg = context.getPackageName();
            basic.put("pkg_name", pkg);
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(pkg, 0);
                basic.put("version_code", info.versionCode);
                basic.put("version_name", info.versionName);
            } catch (Exception e) {
                e.printStackTrace();
            }
            AttributionTracker attribution = AttributionTracker.getInstance(context);
            basic.put("channel", attribution.getChannel());
            basic.put("media_source", attribution.getMediaSource());
            basic.put("buy_user", attribution.isBuyuserFlag());
            basic.put("gaid", AdIdHelper.getGaIdOrEmpty(context));
            basic.put("os_version", Build.VERSION.SDK_INT);
            basic.put("model", Build.MODEL);
            basic.put("lang", Locale.getDefault().getLanguage());
            basic.put("country", Locale.getDefault().getCountry());
            basic.put("timezone", java.util.TimeZone.getDefault().getID());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return basic;
    }

    /**
     * With sign set, the headers carry the time and md5(data + time), which the server checks
     * against the body it received.
     */
    public static Headers buildHeaders(String data, boolean sign) {
        Headers.Builder builder = new Headers.Builder();
        if (sign) {
            String time = String.valueOf(System.currentTimeMillis());
            builder.add("timestamp", time);
            builder.add("sign", DigestUtils.md5Hex((data + time).getBytes()));
        }
        return builder.build();
    }

    public static RequestBody buildBody(String data) {
        return RequestBody.create(FORM, data);
    }
}
