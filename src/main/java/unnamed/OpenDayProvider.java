/*
 * Content-provider route named open_day that passes an app's last open day between apps. On the
 * sending side, updateOpenDay reads the day stored for this package and sends it with the package
 * name to the route's URI through ContentResolver.update. On the receiving side, update stores
 * that pair in AdsManager's OpenDayStore. Sending does nothing without a URI or store, and
 * receiving returns 0 unless AdsManager is initialized and has a store.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import com.lorrabex.coinbill.provider.CoinBillProvider;
import com.lorrabex.coinbill.provider.UpdateRoute;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class OpenDayProvider implements UpdateRoute {
    private Uri uri;

    public static void register() {
        // Adds a new instance to CoinBillProvider's routes so that its update method can receive
        // calls.
        CoinBillProvider.registerRoute(create());
    }

    @Override
    public String getPath() {
        return "open_day";
    }

    public static OpenDayProvider create() {
        return new OpenDayProvider();
    }

    private OpenDayProvider() {
    }

    /**
     * Sends this app's open day to the hub app's open_day route. Does nothing while the store is
     * missing; every exception is caught and printed.
     */
    public void updateOpenDay() {
        try {
            AdsManager instance = AdsManager.getInstance();
            Uri uri = getUri();
            if (uri != null) {
                Logger.debug(AdsManager.TAG, "[updateOpenDayUri]");
                OpenDayStore store = AdsManager.getInstance().getOpenDayStore();
                if (store != null) {
                    Context context = instance.getContext();
                    String packageName = context.getPackageName();
                    String openDay = store.getOpenDay(packageName);
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("key_last_open_day", openDay);
                    contentValues.put("key_package_Name", packageName);
                    context.getContentResolver().update(uri, contentValues, null, null);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public Uri getUri() {
        if (uri == null) {
            // Built once from AdsManager's authority, the path and the absolute value of this
            // object's hash code, then reused on later calls.
            uri = CoinBillProvider.buildUri(AdsManager.getInstance().getAuthority(), getPath(), Math.abs(hashCode()));
        }
        return uri;
    }

    @Override
    public int getMatchCode() {
        // Depends only on the path string, so every instance gets the same match code, unlike the
        // instance-specific number used in getUri.
        return Math.abs(getPath().hashCode());
    }

    @Override
    public int update(@NonNull CoinBillProvider coinBillProvider, @NonNull Uri uri, @Nullable ContentValues contentValues, @Nullable String str, @Nullable String[] strArr) {
        if (!AdsManager.getInstance().isInitialized()) {
            return 0;
        }
        Logger.debug(AdsManager.TAG, "update:" + uri);
        // These keys must match the ones written in updateOpenDay.
        String packageName = contentValues.getAsString("key_package_Name");
        String openDay = contentValues.getAsString("key_last_open_day");
        OpenDayStore store = AdsManager.getInstance().getOpenDayStore();
        if (store == null) {
            return 0;
        }
        store.save(packageName, openDay);
        // Reports one row updated once the pair has been saved.
        return 1;
    }
}
