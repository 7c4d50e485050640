package unnamed;

/**
 * Shows a loaded Mintegral splash in the container it is given.
 */
public class DefaultAdCallback extends AdBinder<ClosableAd, SplashAdHolder> {

    @Override
    public void show() {
        adHolder.ad.splashHandler.show(container);
    }
}
