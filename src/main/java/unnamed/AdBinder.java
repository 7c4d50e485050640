package unnamed;

import android.view.ViewGroup;
import android.widget.TextView;

import com.lorrabex.ads.CombinationAdLayout;

/**
 * Shows a view ad (banner, native, splash) in a container and takes it away again.
 */
public class AdBinder<H, T> {
    public H adHolder;
    /** The binders' other names for the loaded ad and for the SDK's ad object it holds. */
    public H adInstance, ad, model, adConfig, data, adWrapper;
    public T holder, layoutHolder, adData, view, nativeAd;
    public ViewGroup container, primaryContainer;
    /** Where a banner goes when no container was given; no caller gives one. */
    public ViewGroup fallbackContainer;
    /** The container, when it is the native ad layout. */
    public CombinationAdLayout layout, adLayout;
    public int index;

    void bind(AdHolder holder, ViewGroup container, int index) {
        this.adHolder = this.adInstance = this.ad = this.model = this.adConfig = this.data = this.adWrapper = (H) holder;
        this.holder = this.layoutHolder = this.adData = this.view = this.nativeAd = (T) holder.ad;
        this.container = this.primaryContainer = container;
        this.layout = this.adLayout = container instanceof CombinationAdLayout ? (CombinationAdLayout) container : null;
        this.index = index;
        show();
    }

    public void show() {
        onBannerLoaded();
        render();
    }

    /** Puts a banner's view into the container. */
    public void onBannerLoaded() {
    }

    /** Fills the native ad layout. */
    public void render() {
        renderAd();
        showContent();
    }

    /** The binders' other names for render. */
    public void renderAd() {
    }

    protected void showContent() {
    }

    protected void bindText(TextView view, String text) {
        if (view != null) {
            view.setText(text);
        }
    }

    protected void setText(TextView view, String text) {
        bindText(view, text);
    }

    public void close() {
    }
}
