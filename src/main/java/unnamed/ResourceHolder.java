/*
 * Holds a reward video handle. showAd plays it, and clear() empties the handle's cache before the
 * base clear runs.
 */
package unnamed;

public class ResourceHolder extends AdHolder<RewardVideoHandle> {

    public ResourceHolder(RewardVideoHandle ad) {
        super(ad);
    }

    @Override
    public void showAd() {
        ad.showVideo();
    }

    @Override
    public void clear() {
        if (ad != null) {
            ad.clearCache();
        }
        super.clear();
    }
}
