/*
 * Wraps a Unity ad provider: canShowUnityAd delegates to showUnityAd when a provider was supplied,
 * and otherwise logs an error and returns false.
 */
package unnamed;

public class UnityInterstitialHelper {
    private UnityAdProvider unityProvider;

    public UnityInterstitialHelper(UnityAdProvider unityAdProvider) {
        unityProvider = unityAdProvider;
    }

    public boolean canShowUnityAd()  {
        UnityAdProvider iMediationRequest = this.unityProvider;
        if (iMediationRequest != null) {
            return iMediationRequest.showUnityAd();
        }
        Logger.error("AdsAPI", "UnityRequest空，无法展示unity插屏视频");
        return false;
    }

    public void release() {
    }
}
