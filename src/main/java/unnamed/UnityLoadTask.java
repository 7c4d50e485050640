package unnamed;

/**
 * A Unity ad that is ready to show.
 */
public class UnityLoadTask extends AdHolder<UnityInterstitialHelper> {
    public UnityLoadTask(UnityInterstitialHelper helper) {
        super(helper);
    }

    @Override
    public void showAd() {
        ad.canShowUnityAd();
    }

    @Override
    public void release() {
        ad.release();
    }
}
