package unnamed;

/**
 * Shows the ads of a full-screen position.
 */
class ReadyAdProvider extends AdShowController {
    ReadyAdProvider(AdRequestBuilder adPosition) {
        super(adPosition);
    }
}
