package unnamed;

/**
 * What a shown native ad reports back to the adapter that loaded it.
 */
public interface NativeAdListener {
    void onAdImpression();

    void onAdClicked();
}
