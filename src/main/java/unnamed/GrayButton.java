/*
 * Button whose "gray" page shows "yes" while debug is enabled and "no" otherwise.
 */
package unnamed;

import com.ui.ButtonWidget;

public class GrayButton extends ButtonWidget {

    @Override
    protected void onDebugChanged() {
        if (behavior != null) {
            behavior.setSelectedPage("gray", debugEnabled ? "yes" : "no");
        }
    }
}
