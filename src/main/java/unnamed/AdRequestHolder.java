package unnamed;

/**
 * Holds a ready IronSource rewarded video.
 */
public class AdRequestHolder extends AdHolder<AdRequest> {
    public AdRequestHolder(AdRequest request) {
        super(request);
    }

    @Override
    public void showAd() {
        ad.show();
    }
}
