/*
 * Keeps the app's install-attribution data (channel, media source, campaign, ad set, ad group,
 * site id, buy-user flags and the AppsFlyer id) in a named preference store and mirrors each value
 * in a field, so the getters never touch storage. Each setter turns null into "" and writes only
 * real changes. Most setters also mark the tracker dirty. send() and track() then call the change
 * listener and the observers. Observers run only while the dirty flag is set, and it is cleared
 * once they have been called.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Appsflyer渠道跟踪
 */
public class    AttributionTracker {

    /**
     * Singleton, created on the first getInstance call and kept for the life of the process.
     */
    private static AttributionTracker instance;

    public interface ChangeListener {
        void onChanged();
    }

    public interface Observer {
        void onTrackerUpdated(AttributionTracker tracker);
    }

    private PreferenceStore prefs;
    private String channel;
    private String mediaSource;
    private String mediaCampaign;
    private String mediaAdset;
    private String mediaAdsetId;
    private String mediaAdgroup;
    private String mediaAdgroupId;
    private String mediaSiteId;
    private boolean buyuserFlag;
    private String appsflyerId;
    private boolean secondBuyuser;
    private boolean thirdBuyuser;
    private boolean fourthBuyuser;
    /**
     * Holds one listener, which setChangeListener replaces; the shown code calls it only through
     * notifyChanged, which send uses.
     */
    private ChangeListener changeListener;

    /**
     * Weak references, so a registered observer is not kept alive by the tracker.
     */
    private List<WeakReference<Observer>> observers;
    /**
     * Set by setters that change an attribution value; notifyObservers calls observers only while
     * it is true and then clears it.
     */
    private boolean dirty;

    private AttributionTracker(Context context) {
        this.observers = new ArrayList<>();
        // The application context is used so the singleton does not keep the caller's Activity
        // alive.
        this.prefs = PrefsFactory.open(context.getApplicationContext(),
                "af_tarck_channel");
        channel = prefs.getString("channel", "");
        mediaAdset = prefs.getString("media_adset", "");
        // Values may still be stored under the misspelled "meida_" keys; they are read here so
        // they can be moved to the "media_" keys below.
        String oldMeidaSource = prefs.getString("meida_source", "");
        String oldMediaCampaign = prefs.getString("meida_campaign", "");

        mediaSource = prefs.getString("media_source", "");
        mediaCampaign = prefs.getString("media_campaign", "");

        // A legacy value is copied only when the new key is empty, so a value already written
        // under the new key wins.
        if (TextUtils.isEmpty(mediaSource) && !TextUtils.isEmpty(oldMeidaSource)) {
            setMediaSource(oldMeidaSource);
        }
        if (TextUtils.isEmpty(mediaCampaign) && !TextUtils.isEmpty(oldMediaCampaign)) {
            setMediaCampaign(oldMediaCampaign);
        }
        // Each legacy key is removed once read, so the migration runs only for stores that still
        // hold it.
        if (!TextUtils.isEmpty(oldMeidaSource)) {
            prefs.remove("meida_source");
            prefs.commit();
        }
        if (!TextUtils.isEmpty(oldMediaCampaign)) {
            prefs.remove("meida_campaign");
            prefs.commit();
        }
        mediaAdsetId = prefs.getString("media_adset_id", "");
        mediaAdgroup = prefs.getString("media_adgroup", "");
        mediaAdgroupId = prefs.getString("media_adgroup_id", "");
        mediaSiteId = prefs.getString("media_site_id", "");
        buyuserFlag = prefs.getBoolean("buyuser_flag", false);
        secondBuyuser = prefs.getBoolean("second_buyuser", false);
        thirdBuyuser = prefs.getBoolean("third_buyuser", false);
        fourthBuyuser = prefs.getBoolean("fourth_buyuser", false);
        prefs.getBoolean("req_ab", false);
        appsflyerId = prefs.getString("appflyer_id", "");
        // The migration setters above may have set dirty; clearing it here means loading the
        // stored state never counts as a change for observers.
        dirty = false;
    }

    /**
     * Only the first caller's context is used; later calls return the existing instance and ignore
     * their argument.
     */
    public static AttributionTracker getInstance(Context context) {
        if (instance != null) {
            return instance;
        }

        instance = new AttributionTracker(context);
        return instance;
    }

    public String getMediaSource() {
        // A non-empty "mediasource" value from ObbConfigReader overrides the stored source, and
        // the stored value is returned only when it is empty.
        final String param = ObbConfigReader.getString("mediasource");
        if (!TextUtils.isEmpty(param)) {
            return param;
        }
        return mediaSource;
    }

    public String getCampaign() {
        final String param = ObbConfigReader.getString("campaign");
        if (!TextUtils.isEmpty(param)) {
            return param;
        }
        return mediaCampaign;
    }

    //adset name/id
    public String getAdsetLabel() {
        // For a stored source of "unity" (any case) with a site id, the site id alone is the
        // label. This checks the singleton's stored field, not the override that getMediaSource
        // applies.
        if ("unity".equalsIgnoreCase(AttributionTracker.instance.mediaSource) && !TextUtils.isEmpty(mediaSiteId)) {
            return mediaSiteId;
        }
        // Joins the name and id with "_" unless both are empty: "spring" and "42" give
        // "spring_42", "" and "42" give "_42", and "" and "" give "".
        return TextUtils.isEmpty(mediaAdset) && TextUtils.isEmpty(mediaAdsetId) ? "" : mediaAdset + "_" + mediaAdsetId;
    }

    //adgroup name/id
    public String getAdgroupLabel() {
        return TextUtils.isEmpty(mediaAdgroup) && TextUtils.isEmpty(mediaAdgroupId) ? "" : mediaAdgroup + "_" + mediaAdgroupId;
    }

    public void setAppsflyerId(String appsflyerId) {
        // Unlike the media setters, this one does not set dirty, so a new AppsFlyer id alone never
        // makes observers run.
        if (TextUtils.isEmpty(appsflyerId)) {
            appsflyerId = "";
        }
        if (this.appsflyerId.equals(appsflyerId)) {
            return;
        }

        this.appsflyerId = appsflyerId;
        prefs.putString("appflyer_id", this.appsflyerId);
    }

    /**
     * Does not set dirty either; a site id change reaches observers only with some other change
     * that does.
     */
    public void setMediaSiteId(String mediaSiteId) {
        if (TextUtils.isEmpty(mediaSiteId)) {
            mediaSiteId = "";
        }
        if (this.mediaSiteId.equals(mediaSiteId)) {
            return;
        }

        this.mediaSiteId = mediaSiteId;
        prefs.putString("media_site_id", this.mediaSiteId);
    }

    public boolean isBuyuserFlag() {
        return buyuserFlag;
    }

    public void setBuyuserFlag(boolean buyuserFlag) {
        // Writes and marks dirty only when the flag really changes, so setting true twice notifies
        // once.
        if (this.buyuserFlag == buyuserFlag) {
            return;
        }

        this.buyuserFlag = buyuserFlag;
        prefs.putBoolean("buyuser_flag", buyuserFlag);
        dirty = true;
    }

    public MediaSourceType getMediaSourceType() {
        // Goes through getMediaSource, so the ObbConfigReader override also decides the type.
        return MediaSourceType.fromName(getMediaSource());
    }

    public void setMediaSource(String mediaSource) {
        // Normalizing null to "" keeps the equality check below working; a value equal to the
        // current one is neither rewritten nor marked dirty.
        if (TextUtils.isEmpty(mediaSource)) {
            mediaSource = "";
        }
        if (this.mediaSource.equals(mediaSource)) {
            return;
        }

        this.mediaSource = mediaSource;
        prefs.putString("media_source", this.mediaSource);
        dirty = true;
    }

    public void setMediaAdset(String mediaAdset) {
        if (TextUtils.isEmpty(mediaAdset)) {
            mediaAdset = "";
        }
        if (this.mediaAdset.equals(mediaAdset)) {
            return;
        }

        this.mediaAdset = mediaAdset;
        prefs.putString("media_adset", this.mediaAdset);
        dirty = true;
    }

    public void setMediaCampaign(String mediaCampaign) {
        if (TextUtils.isEmpty(mediaCampaign)) {
            mediaCampaign = "";
        }
        if (this.mediaCampaign.equals(mediaCampaign)) {
            return;
        }

        this.mediaCampaign = mediaCampaign;
        prefs.putString("media_campaign", this.mediaCampaign);
        dirty = true;
    }

    public void setMediaAdgroup(String mediaAdgroup) {
        if (TextUtils.isEmpty(mediaAdgroup)) {
            mediaAdgroup = "";
        }
        if (this.mediaAdgroup.equals(mediaAdgroup)) {
            return;
        }

        this.mediaAdgroup = mediaAdgroup;
        prefs.putString("media_adgroup", this.mediaAdgroup);
        dirty = true;
    }

    public void setMediaAdsetId(String mediaAdsetId) {
        if (TextUtils.isEmpty(mediaAdsetId)) {
            mediaAdsetId = "";
        }
        if (this.mediaAdsetId.equals(mediaAdsetId)) {
            return;
        }

        this.mediaAdsetId = mediaAdsetId;
        prefs.putString("media_adset_id", this.mediaAdsetId);
        dirty = true;
    }

    public void setMediaAdgroupId(String mediaAdgroupId) {
        if (TextUtils.isEmpty(mediaAdgroupId)) {
            mediaAdgroupId = "";
        }
        if (this.mediaAdgroupId.equals(mediaAdgroupId)) {
            return;
        }

        this.mediaAdgroupId = mediaAdgroupId;
        if (prefs != null) {
            prefs.putString("media_adgroup_id", this.mediaAdgroupId);
        }
        dirty = true;
    }

    public String getMediaAdset() {
        return mediaAdset;
    }

    public String getMediaAdgroup() {
        return mediaAdgroup;
    }

    public String getMediaAdsetId() {
        return mediaAdsetId;
    }

    public String getMediaAdgroupId() {
        return mediaAdgroupId;
    }

    public String getMediaSiteId() {
        return mediaSiteId;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        if (TextUtils.isEmpty(channel)) {
            channel = "";
        }
        if (this.channel.equals(channel)) {
            return;
        }

        this.channel = channel;
        prefs.putString("channel", this.channel);
        dirty = true;
    }

    /**
     * Clears the media fields before a new attribution is written.
     */
    public void reset() {
        // Each call marks dirty only if its field was non-empty. Clearing the site id never marks
        // dirty, and the channel and buy-user flags are kept.
        setMediaSource("");
        setMediaCampaign("");
        setMediaAdset("");
        setMediaAdsetId("");
        setMediaAdgroup("");
        setMediaAdgroupId("");
        setMediaSiteId("");
    }

    /**
     * Paid networks make a buy user; a custom channel only when it is named; organic never.
     */
    public boolean isTrackedSource() {
        // Returns true whatever the source is.
        return true;
    }

    public boolean isTrackedCustom() {
        // True exactly when a non-empty channel is stored.
        return !TextUtils.isEmpty(channel);
    }

    public boolean isTrackedOrganic() {
        return false;
    }

    /**
     * The first attribution is final: later reports of the attribution SDK are ignored.
     */
    public boolean isAttributionHandled() {
        // Read from the store on every call rather than cached in a field.
        return prefs.getBoolean("attribution_handled", false);
    }

    /**
     * Commits an attribution and tells the observers.
     */
    public void send() {
        // The flag is written before anyone is told. Observers run only if some setter left the
        // tracker dirty, while the change listener runs every time.
        prefs.putBoolean("attribution_handled", true);
        notifyChanged();
        notifyObservers();
    }

    /**
     * Marks the user as a buy user.
     */
    public void track() {
        // If the flag was already true, dirty is not set again, so observers run only when an
        // earlier change is still pending.
        setBuyuserFlag(true);
        notifyObservers();
    }

    public void setChangeListener(ChangeListener listener) {
        changeListener = listener;
    }

    public void notifyChanged() {
        if (changeListener != null) {
            changeListener.onChanged();
        }
    }

    public boolean getSecondBuyuser() {
        return secondBuyuser;
    }

    public boolean getThirdBuyuser() {
        return thirdBuyuser;
    }

    public boolean getFourthBuyuser() {
        return fourthBuyuser;
    }

    /**
     * These marks write the store but neither set dirty nor notify, and there is no way to clear
     * them again.
     */
    public void markSecondBuyuser() {
        secondBuyuser = true;
        prefs.putBoolean("second_buyuser", secondBuyuser);
    }

    public void markThirdBuyuser() {
        thirdBuyuser = true;
        prefs.putBoolean("third_buyuser", thirdBuyuser);
    }

    public void markFourthBuyuser() {
        fourthBuyuser = true;
        prefs.putBoolean("fourth_buyuser", fourthBuyuser);
    }

    public void addObserver(Observer observer, boolean saveUpdateNow) {
        if (observer == null) {
            return;
        }

        // Duplicates are found with equals among live references, so adding the same observer
        // twice has no effect.
        for (WeakReference<Observer> ref : observers) {
            Observer w = ref.get();
            if (w != null && w.equals(observer)) {
                return;
            }
        }

        observers.add(new WeakReference<>(observer));

        // The immediate callback runs whether or not the tracker is dirty.
        if (saveUpdateNow) {
            observer.onTrackerUpdated(this);
        }
    }

    public void notifyObservers() {
        if (observers == null || observers.size() == 0) {
            return;
        }

        // Returning early leaves dirty as it is. A change made while there are no observers stays
        // pending until observers are present and notification is requested again.
        if (!dirty) {
            return;
        }

        for (WeakReference<Observer> observerWeakReference : observers) {
            Observer obs = observerWeakReference.get();
            if (obs != null) {
                obs.onTrackerUpdated(this);
            }
        }

        // Cleared only after every live observer has been called.
        dirty = false;
    }
}
