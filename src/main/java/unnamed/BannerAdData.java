package unnamed;

import android.view.View;

/** Holds a banner's view for BannerViewPresenter. */
public class BannerAdData extends AdHolder<View> {
    public BannerAdData(View view) {
        super(view);
    }
}
