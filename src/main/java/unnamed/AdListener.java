package unnamed;

/**
 * Told when a position could not show its ad.
 */
public interface AdListener {
    void onShowFailed(AdErrorCode code);
}
