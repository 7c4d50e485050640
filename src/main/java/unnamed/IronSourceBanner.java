/*
 * Ad unit over a BannerLayoutHolder; destroy releases the IronSource banner layout, when data is
 * set, before the base cleanup.
 */
package unnamed;

import com.ironsource.mediationsdk.IronSource;

public class IronSourceBanner extends AdUnit<BannerLayoutHolder> {
    public IronSourceBanner(BannerLayoutHolder value) {
        super(value);
        displayHolder = new AdDisplayHolder();
    }

    @Override
    public void destroy() {
        if (null != data) {
            IronSource.destroyBanner(data.bannerLayout);
        }
        super.destroy();
    }
}
