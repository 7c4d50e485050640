/*
 * Serves and reads the value R through a content provider route. register() adds a fresh instance
 * to CoinBillProvider. query answers with a one-row cursor holding the OpenDayStore rating in
 * column "r". queryRating asks the provider for that URI and stores a positive result in the local
 * OpenDayStore.
 */
package unnamed;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import com.lorrabex.coinbill.provider.CoinBillProvider;
import com.lorrabex.coinbill.provider.QueryRoute;

/**
 * 通过 ContentResolver 查询改App的R
 *
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class RatingQueryProvider implements QueryRoute {

    /**
     * Cached once built; stays null while AdsManager is not ready.
     */
    private Uri uri;

    private RatingQueryProvider() {
    }
    
    
    public static RatingQueryProvider create() {
        return new RatingQueryProvider();
    }

    public static void register() {
        RatingQueryProvider rating = RatingQueryProvider.create();
        CoinBillProvider.registerRoute(rating);
    }

    public void queryRating() {
        Uri uri = getUri();
        if (uri == null) {
            Log.d(AdsManager.TAG, "不支持查询 R");
            return;
        }
        Log.d(AdsManager.TAG, "查询 R:" + uri);
        try {
            // Empty projection, selection and sort order are passed; query ignores them and the
            // uri.
            Cursor cursor = AdsManager.getInstance().getContext().getContentResolver().query(uri, new String[0], "", new String[0], "");
            if (cursor != null) {
                // Only the first row that has an "r" column is used; the loop breaks after it
                // whatever its value.
                while (cursor.moveToNext()) {
                    int idx = cursor.getColumnIndex("r");
                    if (idx < 0) {
                        continue;
                    }
                    float r = cursor.getFloat(idx);
                    Log.d(AdsManager.TAG, "获取到 R:" + r);
                    // Zero or negative values are logged but not stored.
                    if (r > 0) {
                        OpenDayStore dd = AdsManager.getInstance().getOpenDayStore();
                        if (dd != null) {
                            dd.setRating(r);
                        }
                    }
                    break;
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getPath() {
        return "Query_R";
    }

    public Uri getUri() {
        if (uri != null) {
            return uri;
        }
        if (AdsManager.getInstance().isReady()) {
            // The id segment comes from this instance's hashCode, so separate instances can build
            // different URIs. getMatchCode, by contrast, depends only on the fixed path.
            uri = CoinBillProvider.buildUri(AdsManager.getInstance().getAuthority(), getPath(), Math.abs(hashCode()));
        }
        return uri;
    }

    @Override
    public int getMatchCode() {
        return Math.abs(getPath().hashCode());
    }

    @Override
    public Cursor query(@NonNull CoinBillProvider provider, @NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        OpenDayStore dd = AdsManager.getInstance().getOpenDayStore();
        if (null == dd) {
            // Returning null instead of a cursor leaves the caller's cursor null, which
            // queryRating skips.
            return null;
        }
        float r = dd.getRating();
        MatrixCursor cursor = new MatrixCursor(new String[]{"r"}, 1);
        cursor.addRow(new Object[]{r});
        return cursor;
    }
}
