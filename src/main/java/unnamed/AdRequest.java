package unnamed;

import com.ironsource.mediationsdk.IronSource;

/**
 * A rewarded video that IronSource has ready, shown at its placement.
 */
public class AdRequest {
    private final IronSourceRewardedAd owner;
    private final String placementId;

    public AdRequest(IronSourceRewardedAd owner, String placementId) {
        this.owner = owner;
        this.placementId = placementId;
    }

    public void show() {
        owner.attachListener();
        IronSource.showRewardedVideo(placementId);
    }
}
