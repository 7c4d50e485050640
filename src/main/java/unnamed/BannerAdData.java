package unnamed;

import android.view.View;

/** Holds a banner's view for BannerAdPresenter3. */
public class BannerAdData extends AdHolder<View> {
    public BannerAdData(View view) {
        super(view);
    }
}
