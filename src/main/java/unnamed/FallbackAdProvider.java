package unnamed;

/**
 * Shows the ads of a banner position.
 */
class FallbackAdProvider extends AdShowController {
    FallbackAdProvider(AdRequestBuilder adPosition) {
        super(adPosition);
    }
}
