package unnamed;

import android.view.ViewGroup;

/**
 * Shows a view ad (banner, native, splash) in a container and takes it away again.
 */
public class AdBinder<H, T> {
    public H adHolder;
    public ViewGroup container;
    public int index;

    void bind(AdHolder holder, ViewGroup container, int index) {
        this.adHolder = (H) holder;
        this.container = container;
        this.index = index;
        show();
    }

    public void show() {
    }

    public void close() {
    }
}
