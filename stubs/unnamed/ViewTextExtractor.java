// Stand-in for the Facebook SDK's view text reader that ActivityLayoutWatcher calls (suggested
// events, not rebuilt): a TextView's text, else "".
package unnamed;

import android.view.View;
import android.widget.TextView;

final class ViewTextExtractor {
    static String extractText(View view) {
        return view instanceof TextView ? String.valueOf(((TextView) view).getText()) : "";
    }
}
