/*
 * Adapts the Unity Ads SDK to the BaseAdProvider lifecycle. requestAd gets an Activity, either the
 * host's or one launched through EActivity, and hands it to the subclass through onActivityReady.
 * showUnityAd shows only when the lazily created AdStateManager reports the placement ready. A
 * static flag set in onAdShown blocks requests from every instance while a Unity ad is on screen.
 * It is cleared, along with the shared showing provider, when the ad finishes or a show error
 * arrives during a show.
 */
package unnamed;

import android.app.Activity;

import com.lorrabex.ads.EActivity;
import com.unity3d.ads.UnityAds;

public abstract class UnityAdProvider extends BaseAdProvider {

    private static boolean unityShowing;
    protected Activity activity;
    AdStateManager stateManager;

    protected abstract void onActivityReady(Activity activity);

    @Override
    protected boolean isSdkSupported() {
        try {
            // Class.forName runs before any UnityAds call, so a missing SDK shows up here as a
            // Throwable; catching Throwable rather than Exception also covers linkage errors.
            Class.forName("com.unity3d.ads.UnityAds");

            if (!UnityAds.isSupported()) {
                logError("Unity Sdk isSupported(false)");
                return false;
            }
        } catch (Throwable throwable) {
            logError("without Unity sdk:" + throwable.getMessage());
            return false;
        }

        return true;
    }

    @Override
    protected void onReset() {
    }

    public boolean showUnityAd() {
        // Falls back from the stored activity to the host activity and then to EActivity's
        // instance.
        Activity activity = this.activity == null ? getHostActivity() : this.activity;

        if (activity == null) {
            activity = EActivity.getInstance();
        }

        if (activity == null) {
            Logger.debug("AdsAPI", "play UnityAd activity=null");
            return false;
        } else {
            if (this.canShow()) {
                try {
                    if (hasPlacementId()) {
                        UnityAds.show(activity, placementId);
                    } else {
                        UnityAds.show(activity);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }

                // True only means the show call did not throw; the result arrives later through
                // onShowFinished or onShowError.
                return true;
            } else {
                return false;
            }
        }
    }

    @Override
    protected void requestAd() {
        // The flag is static, so one Unity ad on screen blocks requests from every provider
        // instance.
        if (unityShowing) {
            onRequestFailed("unity is showing, unable to request another ad.");
            return;
        }

        EActivity.LaunchCallback callback = new EActivity.LaunchCallback() {
            @Override
            public void onLaunched(Activity activity) {
                UnityAdProvider.this.activity = activity;
                onActivityReady(activity);
            }

            @Override
            public void onFailed() {
                onRequestFailed("activity = NULL");
            }
        };

        // With a host activity the callback runs at once; otherwise EActivity is launched and the
        // callback runs when it starts or fails.
        Activity activity = getHostActivity();
        if (activity != null) {
            callback.onLaunched(activity);
            return;
        }

        EActivity.launch(AdRuntime.getContext(), callback);
    }

    public void resetShowState() {
        AdStateManager.showingProvider.set(null);
        unityShowing = false;
    }

    public void onAdLoaded(String placementId) {
        notifyAdLoaded();
    }

    public void onShowFinished(String placementId, UnityAds.FinishState finishState) {
        ValueHolder data = new ValueHolder();

        // build() is called only for states other than COMPLETED and SKIPPED, such as ERROR; the
        // holder is delivered either way.
        if (finishState != UnityAds.FinishState.COMPLETED && finishState != UnityAds.FinishState.SKIPPED) {
            data.build();
        }
        deliverResult(data);

        notifyFinished();
        resetShowState();
    }

    public void reportFailure(String placementId) {
        this.onFailure(placementId);
    }

    abstract void onFailure(String placementId);

    public boolean canShow() {
        // False until getStateManager has created the manager.
        return this.stateManager == null ? false : this.stateManager.isReady(placementId);
    }

    public void onAdClosed(String placementId) {
        notifyAdClosed();
    }

    @Override
    public void onAdShown() {
        AdStateManager.showingProvider.set(this);
        unityShowing = true;
    }

    public void onShowError(UnityAds.UnityAdsError error, String message) {
        this.handleShowError(error, message);

        // Errors before onAdShown leave the state alone and report no show failure; only an error
        // during a show resets and notifies.
        if (unityShowing) {
            this.resetShowState();
            if (adListener != null) {
                notifyShowFailed(message);
            }
        }
    }

    abstract void handleShowError(UnityAds.UnityAdsError error, String message);

    public void onPlacementStateChanged(String placementId, UnityAds.PlacementState oldState, UnityAds.PlacementState newState) {
    }

    AdStateManager getStateManager() {
        // Created lazily on first use and kept for later calls, which also makes canShow start
        // consulting it.
        if (this.stateManager == null) {
            this.stateManager = new AdStateManager(this);
        }

        return this.stateManager;
    }
}
