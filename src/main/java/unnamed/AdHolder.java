package unnamed;

import android.view.ViewGroup;

import com.lorrabex.ads.CombinationAdLayout;

/**
 * A loaded ad of one network: the SDK's ad object, its ids, and the binder that puts a view ad
 * into a container. Subclasses hook in where their SDK shows or frees the ad; show() runs
 * showAd(), show2() and then reset(), close() runs clear() and then release().
 */
public class AdHolder<T> {
    public T ad;
    /** The adapters' other names for the SDK's ad object. */
    public T value, adObject, adView, data;
    public AdConstants adUnit = AdConstants.unknown;
    /** The adapters' other names for the network (set with adUnit when the ad loads). */
    public AdConstants platform = adUnit, info = adUnit, adData = adUnit;
    public AdConstants textProvider = adUnit, placement = adUnit, settings = adUnit;
    public AdBinder callback;
    /** The adapters' other names for the binder. */
    public AdBinder renderer, binder, displayHolder, bannerPresenter;
    /** The ad's own state (a Mintegral banner's BannerState). */
    protected Object state;
    /** Released after the holder (ManagedPresenter): the native layout, whose release() nothing else calls. */
    protected CombinationAdLayout got;
    protected String placementId = "";
    protected String unitId = "";
    protected String adTag = "";
    protected int adId;
    protected AdCache cache;
    private boolean closed;

    public AdHolder(T ad) {
        this.ad = ad;
        this.value = ad;
        this.adObject = ad;
        this.adView = ad;
        this.data = ad;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    /** The network's unit id. */
    public void setId(String id) {
        this.unitId = id;
    }

    public void setAdTag(String adTag) {
        this.adTag = adTag;
    }

    public void setAdId(int adId) {
        this.adId = adId;
    }

    public String getKey() {
        return unitId;
    }

    void attachCache(AdCache cache) {
        this.cache = cache;
    }

    public T getAd() {
        return ad;
    }

    /** The ad was clicked (the AppLovin native binder tells it). */
    public void markClicked() {
    }

    public boolean isEmpty() {
        return ad == null;
    }

    public boolean isValid() {
        return ad != null && !closed;
    }

    /** Puts a view ad into the container (full-screen ads have none). */
    public void showIn(ViewGroup parent, int index) {
        AdBinder binder = getBinder();
        if (binder != null && parent != null) {
            binder.bind(this, parent, index);
        }
    }

    public void show() {
        showAd();
        show2();
        reset();
    }

    /** Shows the SDK's ad. */
    public void showAd() {
    }

    public void show2() {
    }

    public void reset() {
    }

    public void close() {
        closed = true;
        clear();
        release();
    }

    public void destroy() {
        close();
    }

    public void clear() {
        AdBinder binder = getBinder();
        if (binder != null) {
            binder.close();
        }
    }

    public void release() {
        onRelease();
    }

    protected void onRelease() {
    }

    void setAdUnit(AdConstants adUnit) {
        this.adUnit = platform = info = adData = textProvider = placement = settings = adUnit;
    }

    private AdBinder getBinder() {
        AdBinder[] binders = {callback, renderer, binder, displayHolder, bannerPresenter};
        for (AdBinder b : binders) {
            if (b != null) return b;
        }
        return null;
    }
}
