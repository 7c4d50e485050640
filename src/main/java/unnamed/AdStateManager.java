package unnamed;

import android.app.Activity;

import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Sets up Unity Ads for a provider and passes the SDK's events to it.
 */
public class AdStateManager implements IUnityAdsListener {
    /** The provider whose ad is showing, if any. */
    static final AtomicReference<UnityAdProvider> showingProvider = new AtomicReference<>();
    private final UnityAdProvider provider;

    AdStateManager(UnityAdProvider provider) {
        this.provider = provider;
    }

    void initialize(Activity activity, String gameId, String placementId) {
        UnityAds.initialize(activity, gameId, this);
        if (UnityAds.isReady(placementId)) {
            onUnityAdsReady(placementId);
        }
    }

    boolean isReady(String placementId) {
        return UnityAds.isReady(placementId);
    }

    @Override
    public void onUnityAdsReady(String placementId) {
        // The loader starts its load on this report for its placement.
        provider.reportFailure(placementId);
    }

    @Override
    public void onUnityAdsStart(String placementId) {
        provider.onAdShown();
        provider.notifyShown();
    }

    @Override
    public void onUnityAdsFinish(String placementId, UnityAds.FinishState state) {
        provider.onShowFinished(placementId, state);
    }

    @Override
    public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
        provider.onShowError(error, message);
    }
}
