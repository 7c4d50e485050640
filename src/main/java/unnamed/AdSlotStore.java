package unnamed;

import android.util.SparseArray;

/**
 * One AdRequestBuilder per ad position, made on first use from the position's config.
 */
public class AdSlotStore {
    private final SparseArray<AdRequestBuilder> slots = new SparseArray<>();

    public synchronized AdRequestBuilder getAd(int positionId) {
        AdRequestBuilder builder = slots.get(positionId);
        if (builder == null) {
            builder = new AdRequestBuilder(AdPlacementConfig.getInstance().getPosition(positionId));
            slots.put(positionId, builder);
        }
        return builder;
    }
}
