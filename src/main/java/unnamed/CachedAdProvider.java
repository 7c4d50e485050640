package unnamed;

/**
 * Shows the ads of a rewarded video position.
 */
class CachedAdProvider extends AdShowController {
    CachedAdProvider(AdRequestBuilder adPosition) {
        super(adPosition);
    }
}
