package unnamed;

/**
 * Shows a loaded Mintegral interstitial video.
 */
public class InterstitialAdUnit extends AdHolder<MintegralAdData> {

    public InterstitialAdUnit(MintegralAdData data) {
        super(data);
    }

    @Override
    public void recycle() {
        ad.handler.show();
    }
}
