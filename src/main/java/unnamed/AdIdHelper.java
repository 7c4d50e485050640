/*
 * Keeps device identifiers in a lazily opened "compat_identity" preference store. The advertising
 * id is read from that store or, if it was never stored, fetched through AdvertisingIdClient and
 * then stored, so later reads skip the lookup. The stable id is first moved over from an older
 * "system_sp" store and mirrored to a file under the app's OBB directory; if neither the store nor
 * the file has a value, a random UUID is saved. requestGaId and getGaIdOrEmpty hand the fetch to
 * ThreadUtils.post.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.io.File;
import java.util.UUID;

public class AdIdHelper {
    /**
     * Opened once by getIdentityPrefs and then returned to every later caller.
     */
    private static PreferenceStore cachedPrefs;

    private static PreferenceStore getIdentityPrefs(Context ctx) {
        if (cachedPrefs != null) {
            return cachedPrefs;
        }
        return cachedPrefs = PrefsFactory.open(ctx, "compat_identity");
    }

    @SuppressLint(value = {"MissingPermission"})
    public static String getPhoneId(Context context) {
        return "";
    }

    public static String getGaId(Context context) {
        PreferenceStore prefStore = getIdentityPrefs(context);
        // A missing key gives null, unlike a stored empty string; getOrFetchGaId uses null alone
        // to decide whether to fetch.
        if (!prefStore.contains("key_ga_id")) {
            return null;
        }
        return prefStore.getString("key_ga_id", null);
    }

    private static String getAdvertisingId(Context context) {
        try {
            // Checks for the Play services class first; every failure path returns "" rather than
            // null.
            Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient");
            AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
            if (adInfo != null && adInfo.getId() != null) {
                return adInfo.getId();
            }
            return "";
        } catch (ClassNotFoundException cn) {
            cn.printStackTrace();
            return "";
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } catch (Throwable t) {
            t.printStackTrace();
            return "";
        }
    }

    public static String getOrFetchGaId(Context context) {
        String res = getGaId(context);
        if (res == null) {
            res = getAdvertisingId(context);
            // Stores even "", so after a failed lookup getGaId returns "" instead of null and the
            // lookup is not repeated.
            setGaId(context, res);
        }
        return res;
    }

    @SuppressLint(value = {"MissingPermission"})
    public static String getSerialNumber(Context context) {
        return "";
    }

    /**
     * Takes "key_compat_id" from the old store first, then "compat_android_id_key"; a found value
     * is copied into the new store and removed from the old one, so the move happens once.
     * Otherwise it returns the new store's value, or "" when absent.
     */
    private static String readCompatId(Context context) {
        PreferenceStore mOldPrefStore = PrefsFactory.open(context, "system_sp");
        PreferenceStore mPrefStore = getIdentityPrefs(context);

        String keyValue = mOldPrefStore.getString("key_compat_id", "");
        if (!TextUtils.isEmpty(keyValue)) {
            mPrefStore.putString("key_compat_id", keyValue);
            mOldPrefStore.remove("key_compat_id");
            return keyValue;
        }

        keyValue = mOldPrefStore.getString("compat_android_id_key", "");
        if (!TextUtils.isEmpty(keyValue)) {
            mPrefStore.putString("key_compat_id", keyValue);
            mOldPrefStore.remove("compat_android_id_key");
            return keyValue;
        }
        return getIdentityPrefs(context).getString("key_compat_id", "");
    }

    private static void writeCompatFile(Context context, String id) {
        String dir = getSystemDir(context);
        ResourceReader.makeDirs(dir);
        String path = dir + File.separator + Md5Util.md5("com.androidid.flag");
        // Writes only when the file is empty or unread, so an existing file value is never
        // overwritten.
        if (TextUtils.isEmpty(ResourceReader.readFile(path))) {
            ResourceReader.writeFile(id, path);
        }
    }

    /**
     * Order is store, then file, then a new UUID. Only the store is written in the fallback
     * branch; the file is written on a later call, when readCompatId finds the stored value and
     * the else branch runs.
     */
    public static String getStableId(Context context) {
        String id = readCompatId(context);
        if (TextUtils.isEmpty(id)) {
            String dir = getSystemDir(context);
            ResourceReader.makeDirs(dir);
            id = ResourceReader.readFile(dir + File.separator + Md5Util.md5("com.androidid.flag"));
            if (TextUtils.isEmpty(id)) {
                id = randomId(context);
            }
            setCompatId(context, id);
        } else {
            writeCompatFile(context, id);
        }
        return id;
    }

    private static void setCompatId(Context context, String value) {
        getIdentityPrefs(context).putString("key_compat_id", value);
    }

    public static void setGaId(Context context, String value) {
        getIdentityPrefs(context).putString("key_ga_id", value);
    }

    @TargetApi(value = Build.VERSION_CODES.HONEYCOMB)
    private static String getSystemDir(Context context) {
        // Gives "<obb dir>/System", the same directory used for both reading and writing the id
        // file.
        return context.getApplicationContext().getObbDir() + File.separator + "System";
    }

    private static String randomId(Context context) {
        return UUID.randomUUID().toString();
    }

    /**
     * When an id is cached, the callback runs on the caller's thread. Otherwise it runs wherever
     * ThreadUtils posts.
     */
    public static void requestGaId(final Context context, final IdCallback cb) {
        String id = getGaId(context);
        // A stored "" counts as empty, so it still posts; getOrFetchGaId then returns that cached
        // "" without another lookup.
        if (TextUtils.isEmpty(id)) {
            ThreadUtils.post(() -> {
                String res = getOrFetchGaId(context);
                if (cb != null) {
                    cb.onIdReady(res);
                }
            });
        } else if (cb != null) {
            cb.onIdReady(id);
        }
    }

    /**
     * Returns the stored id at once, or "" while a fetch is posted, so a caller only sees the
     * fetched id on a later call.
     */
    public static String getGaIdOrEmpty(final Context context) {
        String id = getGaId(context);
        if (TextUtils.isEmpty(id)) {
            ThreadUtils.post(() -> {
                getOrFetchGaId(context);
            });
            if (TextUtils.isEmpty(id)) {
                id = "";
            }
        }
        return id;
    }

    public interface IdCallback {
        void onIdReady(String id);
    }
}
