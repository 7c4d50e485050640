/*
 * Preloads a Mintegral splash ad and relays its callbacks to the base loader. A successful load
 * wraps the handler in a ClosableAd, tags it with the loader's unit and placement IDs, and hands
 * it to setAdHolder. Click, show, show-failure and dismiss events map to the base notify methods,
 * and a dismiss also destroys the stored holder. Load failures and any exception thrown during
 * setup both reach onError with a message string.
 */
package unnamed;

import com.mintegral.msdk.out.MTGSplashHandler;
import com.mintegral.msdk.out.MTGSplashLoadListener;
import com.mintegral.msdk.out.MTGSplashShowListener;

public class SplashAdLoader extends BaseSplashLoader {
    ClosableAd closableAd;

    @Override
    protected void loadAd() {

        try {
            final MTGSplashHandler splashHandler = new MTGSplashHandler(
                    placementId, unitId, true, 5);
            final MTGSplashLoadListener loadListener = new MTGSplashLoadListener() {
                @Override
                public void onLoadFailed(String str, int code) {
                    onError("onError  code:" + code + ", Msg:" + str);
                }

                @Override
                public void onLoadSuccessed(int code) {
                    // The holder wraps the same handler instance that loaded the ad, which the
                    // anonymous listener captures from the enclosing scope.
                    SplashAdLoader.this.closableAd = new ClosableAd(new SplashAdHolder(splashHandler));
                    AdHolder holder = SplashAdLoader.this.closableAd;
                    holder.setUnitId(SplashAdLoader.this.unitId);
                    holder.setPlacementId(SplashAdLoader.this.placementId);
                    SplashAdLoader.this.setAdHolder(closableAd);
                }
            };
            final MTGSplashShowListener mtgSplashShowListener = new MTGSplashShowListener() {
                @Override
                public void onAdClicked() {
                    SplashAdLoader.this.notifyClick();
                }

                @Override
                public void onAdTick(long tick) {
                }

                @Override
                public void onDismiss(int i) {
                    SplashAdLoader.this.notifyDismiss();
                    // The field is read at dismiss time, so a dismiss that arrives before any
                    // successful load has nothing to destroy.
                    AdHolder adHolder = SplashAdLoader.this.closableAd;
                    if (adHolder != null) {
                        adHolder.destroy();
                    }
                }

                @Override
                public void onShowFailed(String str) {

                    SplashAdLoader.this.notifyShowFailed(str);
                }

                @Override
                public void onShowSuccessed() {
                    SplashAdLoader.this.notifyShown();
                }
            };
            // Both listeners are attached before preLoad starts, so no load or show callback can
            // fire without a receiver.
            splashHandler.setSplashLoadListener(loadListener);
            splashHandler.setSplashShowListener(mtgSplashShowListener);
            splashHandler.preLoad();
        } catch (Exception exception) {
            onError("onError :, Msg:" + exception.getMessage());
        }
    }
}
