/*
 * Callbacks for banner init, load and click outcomes; the failure callbacks carry a message.
 */
package unnamed;

public interface BannerAdListener extends MarkerInterface {

    void onBannerInitSuccess();

    void onBannerInitFailed(String message);

    void onBannerLoadSuccess();

    void onBannerLoadFail(String message);

    void onBannerClick();
}
