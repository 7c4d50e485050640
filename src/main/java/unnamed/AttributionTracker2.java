package unnamed;

import android.content.Context;
import android.text.TextUtils;

public class AttributionTracker2 {

    Context appContext;
    AttributionTracker eventTracker;

    /**
     * Must run before trackEvent, which uses eventTracker without a null check.
     */
    public void init(Context context) {
        appContext = context;
        eventTracker = AttributionTracker.getInstance(context);
    }

    /**
     * The flags are tested in a fixed order and the first true one wins: facebook, unity, adwords,
     * twitter, snapchat, custom, other custom, organic. Adwords is checked after unity despite the
     * parameter order.
     */
    protected void trackEvent(boolean isFacebook, boolean isAdwords, boolean isUnity, boolean isTwitter, boolean isSnapchat, boolean isCustomChannel, boolean isOtherCustomChannel, boolean isOrganic,
                              String source, String channel, String label, String detail, String adgroup, String ad, String keyword, String creative, String placement) {

        // Reset first so no field carries over from the previous event. Campaign is always sent
        // empty.
        eventTracker.reset();
        eventTracker.setMediaCampaign("");
        eventTracker.setMediaSource(source);
        eventTracker.setMediaAdgroup(adgroup);
        eventTracker.setMediaAdgroupId(ad);
        eventTracker.setMediaAdset(keyword);
        eventTracker.setMediaAdsetId(creative);
        eventTracker.setMediaSiteId(placement);

        // Named networks gate on isTrackedSource, custom or empty channels on isTrackedCustom, and
        // organic on isTrackedOrganic.
        boolean shouldAf = true;

        if (isFacebook) {
            eventTracker.setChannel("fb");
            shouldAf = eventTracker.isTrackedSource();
        } else if (isUnity) {
            eventTracker.setChannel("unity");
            shouldAf = eventTracker.isTrackedSource();
        } else if (isAdwords) {
            eventTracker.setChannel("adwords");
            shouldAf = eventTracker.isTrackedSource();
        } else if (isTwitter) {
            eventTracker.setChannel("twitter");
            shouldAf = eventTracker.isTrackedSource();
        } else if (isSnapchat) {
            eventTracker.setChannel("snapchat");
            shouldAf = eventTracker.isTrackedSource();
        } else if (isCustomChannel) {
            eventTracker.setChannel(channel);
            shouldAf = eventTracker.isTrackedCustom();
        } else if (isOtherCustomChannel) {
            eventTracker.setChannel(channel);
            shouldAf = eventTracker.isTrackedCustom();
        } else if (isOrganic) {
            eventTracker.setChannel("af_organic");
            shouldAf = eventTracker.isTrackedOrganic();
        } else {
            // null ch (others)
            if (!TextUtils.isEmpty(channel)) {
                eventTracker.setChannel(channel);
                shouldAf = eventTracker.isTrackedSource();
            } else {
                eventTracker.setChannel("");
                shouldAf = eventTracker.isTrackedCustom();
            }
        }

        // send() always runs; track() runs only when the gate allows.
        eventTracker.send();


        if (shouldAf) {
            eventTracker.track();
        }
    }
}
