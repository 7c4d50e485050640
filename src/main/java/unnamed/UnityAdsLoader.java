/*
 * Unity Ads loader that initializes Unity on the main thread once an activity is ready, using the
 * configured game ID and this placement. The first matching onFailure starts one interstitial load
 * through a UnityLoadTask. A show error also sets loadStarted, which blocks later loads, and
 * reports the failure.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.unity3d.ads.UnityAds;

public class UnityAdsLoader extends UnityAdProvider {

    private boolean loadStarted = false;

    private void initUnity(Activity activity) {
        getStateManager().initialize(activity, getConfigBuilder().getUnityGameID(), placementId);
    }

    @Override
    void onFailure(String str) {
        // Guards against starting more than one load for this loader.
        if (loadStarted) {
            return;
        }

        // Notifications with no placement or another placement are ignored.
        if (TextUtils.isEmpty(str) || !str.equals(placementId)) {
            return;
        }

        loadStarted = true;
        UnityInterstitialHelper moduleRef = new UnityInterstitialHelper(this);
        AdHolder<UnityInterstitialHelper> holder =
                new UnityLoadTask(moduleRef);

        holder.setPlacementId(placementId);
        holder.setAdId(adId);

        load(holder);
    }

    @Override
    void onValue(ValueHolder valueHolder) {
    }

    @Override
    protected void onActivityReady(Activity activity) {
        ThreadUtils.postToMain(() -> initUnity(activity));
    }

    @Override
    void handleShowError(UnityAds.UnityAdsError unityAdsError, String str) {
        loadStarted = true;
        reportFailure(str);
    }
}
