package unnamed;

/**
 * A loaded banner: besides the ad, it keeps the placement it loaded for and its size.
 */
public class AdUnit<T> extends AdHolder<T> {
    protected Object bannerSize;

    public AdUnit(T ad) {
        super(ad);
    }

    public void setPlacement(String placement) {
        setPlacementId(placement);
    }

    public void setBannerSize(Object size) {
        bannerSize = size;
    }

    public void setAdSize(Object size) {
        bannerSize = size;
    }

    public void setZoneId(String zoneId) {
        setUnitId(zoneId);
    }
}
