/*
 * Pairs an AdColony banner view with the AdColonyBanner that owns it: shown and closed events
 * become onResumeAd and onPauseAd on that banner (skipped when it is null), and destroyAd destroys
 * the view if one is set.
 */
package unnamed;

import androidx.annotation.RestrictTo;

import com.adcolony.sdk.AdColonyAdView;

public class AdColonyAdHolder {

    public AdColonyAdHolder(AdColonyBanner listener, AdColonyAdView view){
        adView=view;
        this.listener=listener;
    }
    public AdColonyAdView adView;

    AdColonyBanner listener;

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public void onAdShown(){
        if(listener!=null)listener.onResumeAd();
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public void notifyClosed(){
        if(listener!=null)listener.onPauseAd();
    }

    public void destroyAd(){
        if(adView!=null){
            adView.destroy();
        }
    }
}
