/*
 * Requests an AdColony banner for the zone and wraps the served view in an AdUnit that is handed
 * to the inherited onAdLoaded. loadAd stops with onLoadFailed when no AdColony id is configured.
 * Otherwise it builds a listener, picks a size and calls AdColony.requestAdView. The listener
 * reports only the first fill or no-fill outcome and forwards clicks to onAdClicked. Pause and
 * resume go to inherited helpers.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.RestrictTo;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAdSize;
import com.adcolony.sdk.AdColonyAdView;
import com.adcolony.sdk.AdColonyAdViewListener;
import com.adcolony.sdk.AdColonyZone;

public class AdColonyBanner extends AdColonyInit {
    @Override
    protected void loadAd() {
        if (TextUtils.isEmpty(getConfigBuilder().getAdcolonyID())) {
            onLoadFailed("adcolony id not config");
            return;
        }
        AdColonyAdViewListener bannerListener = new AdColonyAdViewListener() {
            // A new listener is created on every loadAd call, so this flag is per request: a
            // second fill or no-fill callback for the same request is ignored instead of reporting
            // the load twice.
            boolean isHandled=false;

            @Override
            public void onRequestFilled(AdColonyAdView ad) {
                if (isHandled) return;
                isHandled=true;

                // The unit records the zone, the size the served view actually has and the
                // placement id, and FrameAdPresenter is set to display it.
                AdUnit<AdColonyAdHolder> adapter  = new AdUnit<>(new AdColonyAdHolder(AdColonyBanner.this,ad));
                adapter.displayHolder = new FrameAdPresenter();
                adapter.setZoneId(zoneId);
                adapter.setAdSize(ad.getAdSize());
                adapter.setPlacementId(placementId);
                onAdLoaded(adapter);
            }

            @Override
            public void onRequestNotFilled(AdColonyZone zone) {
                if (isHandled) return;
                isHandled=true;

                onLoadFailed("Not Fill");
            }

            @Override
            public void onOpened(AdColonyAdView ad) {
                AdLog.error("AdsAPI", "onOpened==");
            }

            @Override
            public void onClosed(AdColonyAdView ad) {
                AdLog.error("AdsAPI", "onClosed==");
            }

            @Override
            public void onClicked(AdColonyAdView ad) {
                AdLog.error("AdsAPI", "onClicked==");
                onAdClicked();
            }

            @Override
            public void onLeftApplication(AdColonyAdView ad) {
                AdLog.error("AdsAPI", "onLeftApplication==");
            }
        };

        AdColonyAdSize defaultSize = AdColonyAdSize.BANNER;
        AdColonyAdSize settingSize = AdConstants.toAdSize(getBannerSettings().getSize(placementId));
        AdColonyAdSize configSize = AdConstants.toAdSize(bannerSettings.getDefaultSize());

        // Size precedence is the per-placement setting, then the banner config default, then
        // AdColonyAdSize.BANNER. For example, with no placement size but a configured default,
        // configSize is used.
        AdColonyAdSize adSize = defaultSize;
        if (settingSize != null) {
            adSize = settingSize;
        } else if (configSize != null) {
            adSize = configSize;
        }

        AdColony.requestAdView(zoneId, bannerListener, adSize);
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public void onResumeAd() {
        resumeAdView();
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public void onPauseAd() {
        pauseAdView();
    }
}
