/*
 * Wraps a splash ad holder with a default callback. Closing it first calls show on the wrapped ad,
 * if there is one, then does the normal close.
 */
package unnamed;

public class ClosableAd extends AdHolder<SplashAdHolder> {

    public ClosableAd(SplashAdHolder splashAdHolder) {
        super(splashAdHolder);
        callback = new DefaultAdCallback();
    }

    @Override
    public void close() {
        if (ad != null) {
            ad.show();
        }
        super.close();
    }
}
