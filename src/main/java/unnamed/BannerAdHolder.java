/*
 * Wraps a Mintegral banner view in the shared ad-holder base. It installs a banner-specific state
 * object when built, and on release frees the banner view before the base cleanup runs.
 */
package unnamed;

import com.mintegral.msdk.out.MTGBannerView;

public class BannerAdHolder extends AdHolder<MTGBannerView> {
    public int bannerHeight;
    public int bannerWidth;

    public BannerAdHolder(MTGBannerView mTGBannerView) {
        super(mTGBannerView);
        this.state = new BannerState();
    }

    @Override
    public void release() {
        MTGBannerView mTGBannerView = this.adView;
        if (mTGBannerView != null) {
            mTGBannerView.release();
        }
        super.release();
    }
}
