/*
 * Contract for placing an ad holder's content in a view container.
 */
package unnamed;

import android.view.ViewGroup;

public interface AdPresenter<WP extends AdHolder> {
    void setAd(WP ad);
    void showIn(ViewGroup container, int index);
    void show();
    void close();
}
