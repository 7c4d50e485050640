// Stand-in for the Facebook SDK's view filter that ActivityLayoutWatcher calls (suggested events,
// not rebuilt): it leaves out no view.
package unnamed;

import android.view.View;

final class ViewFilter {
    static boolean isExcluded(View view) {
        return false;
    }
}
