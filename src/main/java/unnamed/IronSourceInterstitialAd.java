/*
 * Loads IronSource interstitials within the AdBase lifecycle and adds a ready ad as a releasable
 * unit. One static listener and one static init flag are shared by every instance. The first
 * loadAd launches a helper activity to initialize the SDK; later calls only retarget the listener
 * and request a load. IronSource callbacks reach whichever instance last called setOwner, and
 * close or show-failure events detach that owner again.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.lorrabex.ads.EActivity;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

public class IronSourceInterstitialAd extends AdBase {
   private static IronSourceAdListener listener = new IronSourceAdListener();
   private static boolean sdkInitialized;

   /**
    * Wraps this loader and its placement in a ResourceHandle inside a ReleasableHolder, tags it
    * with the placement and unit ids, and hands it to addAdUnit.
    */
   private void onAdAvailable() {
      ResourceHandle handle = new ResourceHandle(this, placement);
      AdHolder<ResourceHandle> adUnit = new ReleasableHolder(handle);
      adUnit.setPlacementId(placement);
      adUnit.setUnitId(unitId);
      addAdUnit(adUnit);
   }

   private void reportError(String message) {
      notifyError(message);
   }

   @Override
   protected void loadAd() {
      // Once the SDK is up, loading only needs the shared listener pointed at this instance before
      // the request.
      if (sdkInitialized) {
         listener.setOwner(this);
         IronSource.loadInterstitial();
      } else {
         // The SDK init needs an Activity, so a helper activity is launched and the setup runs in
         // its callback.
         EActivity.launch(
            this.getContext(),
            new EActivity.LaunchCallback() {
               @Override
               public void onLaunched(final Activity activity) {
                  IronSourceInterstitialAd.this.logInfo("load ironsource full");
                  // The owner is set and the listener registered before init and load, so early
                  // callbacks reach this instance.
                  listener.setOwner(IronSourceInterstitialAd.this);
                  IronSource.setInterstitialListener(listener);
                  IronSource.init(activity, getConfigBuilder().getIronSourceKey(), IronSource.AD_UNIT.INTERSTITIAL);
                  IronSource.shouldTrackNetworkState(IronSourceInterstitialAd.this.getContext(), true);
                  IronSource.loadInterstitial();
                  // An ad that is already cached is added at once instead of waiting for the ready
                  // callback.
                  boolean isReady = IronSource.isInterstitialReady();
                  AdLog.log("IronSource是否已缓存：" + isReady);
                  if (isReady) {
                     IronSourceInterstitialAd.this.onAdAvailable();
                  }

                  // The flag is set only after a successful launch. After onFailed it stays false,
                  // and the next loadAd tries the launch again.
                  IronSourceInterstitialAd.sdkInitialized = true;
               }

               @Override
               public void onFailed() {
                  IronSourceInterstitialAd.this.reportError("EActivity create fail");
               }
            }
         );
      }
   }

   @Override
   public void attachListener() {
      if (listener != null) {
         listener.setOwner(this);
      }
   }

   public void clearListenerTarget() {
      if (listener != null) {
         listener.setOwner(null);
      }
   }

   @Override
   protected void runIfConfigured(Runnable action) {
      if (TextUtils.isEmpty(getConfigBuilder().getIronSourceKey())) {
         reportError("ironsource key not config");
      } else {
         action.run();
      }
   }

   @Override
   protected void onReset() {
   }

   // Shared listener: IronSource keeps one interstitial listener, so it forwards to the current owner.
   private static class IronSourceAdListener implements InterstitialListener {
      /**
       * Null between ads, in which case the callbacks only log.
       */
      IronSourceInterstitialAd owner;

      public IronSourceAdListener() {
      }

      @Override
      public void onInterstitialAdClicked() {
         AdLog.log("AdsAPI", " onInterstitialAdClicked");
         if (owner != null) {
            owner.onAdClicked();
         }
      }

      @Override
      public void onInterstitialAdClosed() {
         AdLog.log("AdsAPI", " onInterstitialAdClosed");
         if (owner != null) {
            // Clearing the owner after close stops later callbacks from reaching an instance whose
            // ad has finished.
            owner.onAdClosed();
            owner.clearListenerTarget();
         }
      }

      @Override
      public void onInterstitialAdLoadFailed(IronSourceError error) {
         AdLog.log("AdsAPI", " onInterstitialAdLoadFailed");
         if (owner != null) {
            // A null error yields an empty code text.
            owner.reportError("IronSource ErrorCode = " + (error == null ? "" : error.toString()));
         }
      }

      @Override
      public void onInterstitialAdOpened() {
         AdLog.log("AdsAPI", " onInterstitialAdOpened");
      }

      @Override
      public void onInterstitialAdReady() {
         AdLog.log("AdsAPI", " onInterstitialAdReady");
         if (owner != null) {
            owner.onAdAvailable();
         }
      }

      @Override
      public void onInterstitialAdShowFailed(IronSourceError error) {
         AdLog.log("AdsAPI", " onInterstitialAdShowFailed:" + error.toString());
         if (owner != null) {
            // A failed show is reported and then also treated as closed, so the framework runs its
            // normal close path.
            owner.onAdShowFailed(error.getErrorMessage());
            owner.onAdClosed();
            owner.clearListenerTarget();
         }
      }

      @Override
      public void onInterstitialAdShowSucceeded() {
         AdLog.log("AdsAPI", " onInterstitialAdShowSucceeded");
         if (owner != null) {
            owner.onAdShown();
         }
      }

      public void setOwner(IronSourceInterstitialAd owner) {
         this.owner = owner;
      }
   }
}
