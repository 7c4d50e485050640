/*
 * Supplies the text that ad log lines use. The result may be null.
 */
package unnamed;

import androidx.annotation.Nullable;

public interface DisplayTextProvider {
    @Nullable
    String getDisplayText();
}
