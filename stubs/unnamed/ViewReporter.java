// Stand-in for the Facebook SDK's suggested-events report that ActivityLayoutWatcher calls (not
// rebuilt): no Facebook server is reached, so nothing is sent.
package unnamed;

import android.view.View;

final class ViewReporter {
    static void report(View view, View rootView, String activityName) {
    }
}
