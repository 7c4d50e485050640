package unnamed;

/**
 * Shows a loaded Mintegral interstitial video.
 */
public class InterstitialAdUnit extends AdHolder<MintegralAdData> {

    public InterstitialAdUnit(MintegralAdData data) {
        super(data);
    }

    @Override
    public void showAd() {
        ad.handler.show();
    }
}
