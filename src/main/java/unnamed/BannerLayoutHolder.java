/*
 * Holds an IronSource banner layout with a listener and forwards visibility changes to it: hiding
 * destroys the banner and showing asks it to load now. Both callbacks do nothing when the listener
 * is null.
 */
package unnamed;

import androidx.annotation.RestrictTo;

import com.ironsource.mediationsdk.IronSourceBannerLayout;

public class BannerLayoutHolder {
   public IronSourceBannerLayout bannerLayout;
   IronSourceBannerAd listener;

   public BannerLayoutHolder(IronSourceBannerAd listener, IronSourceBannerLayout bannerLayout) {
      this.bannerLayout = bannerLayout;
      this.listener = listener;
   }

   @RestrictTo({RestrictTo.Scope.LIBRARY_GROUP})
   public void onBannerHidden() {
      IronSourceBannerAd listener = this.listener;
      if (listener != null) {
         listener.destroyBanner();
      }

   }

   @RestrictTo({RestrictTo.Scope.LIBRARY_GROUP})
   public void onBannerShown() {
      IronSourceBannerAd listener = this.listener;
      if (listener != null) {
         listener.loadBannerNow();
      }

   }
}
