/*
 * Reports one attribution event at a time through AttributionTracker: it resets the tracker, fills
 * in the media fields, picks a channel from the first true flag, and always sends. The
 * channel-specific is* check then decides whether track() also runs. init must be called first so
 * that the tracker exists.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

public class BaseAttributionTracker {

    Context appContext;
    AttributionTracker attributionTracker;

    /**
     * Must run before trackEvent, which uses attributionTracker without a null check.
     */
    public void init(Context context) {
        appContext = context;
        attributionTracker = AttributionTracker.getInstance(context);
    }

    /**
     * The flags are tested in the order Facebook, Unity, Adwords, Twitter, Snapchat, custom, other
     * custom, organic, which is not their parameter order, and the first true flag wins. For
     * example, isAdwords and isUnity both true gives channel "unity".
     */
    protected void trackEvent(boolean isFacebook, boolean isAdwords, boolean isUnity, boolean isTwitter, boolean isSnapchat, boolean isCustomChannel, boolean isOtherCustomChannel, boolean isOrganic,
                              String source, String channel, String label, String detail, String adgroup, String ad, String keyword, String creative, String placement) {

        // reset runs before any setter, so every field for this event is written after it. The
        // campaign is always set to an empty string.
        attributionTracker.reset();
        attributionTracker.setMediaCampaign("");
        attributionTracker.setMediaSource(source);
        attributionTracker.setMediaAdgroup(adgroup);
        attributionTracker.setMediaAdgroupId(ad);
        attributionTracker.setMediaAdset(keyword);
        attributionTracker.setMediaAdsetId(creative);
        attributionTracker.setMediaSiteId(placement);

        boolean shouldAf = true;

        if (isFacebook) {
            attributionTracker.setChannel("fb");
            shouldAf = attributionTracker.isTrackedSource();
        } else if (isUnity) {
            attributionTracker.setChannel("unity");
            shouldAf = attributionTracker.isTrackedSource();
        } else if (isAdwords) {
            attributionTracker.setChannel("adwords");
            shouldAf = attributionTracker.isTrackedSource();
        } else if (isTwitter) {
            attributionTracker.setChannel("twitter");
            shouldAf = attributionTracker.isTrackedSource();
        } else if (isSnapchat) {
            attributionTracker.setChannel("snapchat");
            shouldAf = attributionTracker.isTrackedSource();
        } else if (isCustomChannel) {
            attributionTracker.setChannel(channel);
            shouldAf = attributionTracker.isTrackedCustom();
        } else if (isOtherCustomChannel) {
            attributionTracker.setChannel(channel);
            shouldAf = attributionTracker.isTrackedCustom();
        } else if (isOrganic) {
            attributionTracker.setChannel("af_organic");
            shouldAf = attributionTracker.isTrackedOrganic();
        } else {
            // null ch (others)
            if (!TextUtils.isEmpty(channel)) {
                attributionTracker.setChannel(channel);
                shouldAf = attributionTracker.isTrackedSource();
            } else {
                attributionTracker.setChannel("");
                shouldAf = attributionTracker.isTrackedCustom();
            }
        }

        // send runs on every path. track runs only when the check chosen above returned true.
        attributionTracker.send();


        if (shouldAf) {
            attributionTracker.track();
        }
    }
}
