/*
 * Contract for scanning a view against JSON view info, reporting each scanned view through
 * ScanCallback, and reading a view's data as JSON.
 */
package unnamed;

import android.view.View;

import org.json.JSONObject;

public interface ViewScanner {
    void scan(View view, JSONObject viewInfo, ScanCallback scanCallback, boolean autoTrace);
    JSONObject getViewData(View view);

    public interface ScanCallback {
        void onScanned(View view, ViewScanner scanner, JSONObject jsonObject);
    }
}
