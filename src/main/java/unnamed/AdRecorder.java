/*
 * Keeps persistent show, click and reward counters in a preference store named "ads_adrecorder".
 * Counters are kept both per ad style key and per position id. Each record method reads the style
 * counter, stores it plus one, and then increments the counter for the builder's position id.
 * Getters return 0 for keys never written. The single instance is created lazily by the
 * synchronized getInstance.
 */
package unnamed;

import android.content.Context;

public class AdRecorder {
    /**
     * Set by the first getInstance call and reused afterwards.
     */
    public static AdRecorder instance;
    
    private PreferenceStore prefs;
    
    private AdRecorder(Context context) {
        // Keys look like "adStyle_showtimes_<key>" or "adPosition_clicktimes_<id>", so style and
        // position counters never collide.
        prefs = PrefsFactory.open(context, "ads_adrecorder");
    }
    
    public int getPositionRewardTimes(int position) {
        return prefs.getInt("adPosition_rewardtimes_" + position, 0);
    }

    /**
     * Each record call raises the style counter first, then the position counter for
     * configBuilder.getPositionId().
     */
    public void recordReward(AdConstants style, AdsConfigBuilder configBuilder) {
        int count = getStyleRewardTimes(style);
        count++;
        prefs.putInt("adStyle_rewardtimes_" + style.getKey(), count);
        incrementPositionRewardTimes(configBuilder.getPositionId());
    }

    /**
     * For example, if style key "k" has 2 shows and position 5 has 0, this call leaves 3 and 1.
     */
    public void recordShow(AdConstants style, AdsConfigBuilder configBuilder) {
        int count = getStyleShowTimes(style);
        count++;
        prefs.putInt("adStyle_showtimes_" + style.getKey(), count);
        incrementPositionShowTimes(configBuilder.getPositionId());
    }

    public void recordClick(AdConstants style, AdsConfigBuilder configBuilder) {
        int count = getStyleClickTimes(style);
        count++;
        prefs.putInt("adStyle_clicktimes_" + style.getKey(), count);
        incrementPositionClickTimes(configBuilder.getPositionId());
    }

    public int getPositionShowTimes(int position) {
        return prefs.getInt("adPosition_showtimes_" + position, 0);
    }

    public int getPositionClickTimes(int position) {
        return prefs.getInt("adPosition_clicktimes_" + position, 0);
    }

    /**
     * Returns the stored value, so the first call for a position returns 1.
     */
    public int incrementPositionShowTimes(int position) {
        int count = getPositionShowTimes(position);
        count++;
        prefs.putInt("adPosition_showtimes_" + position, count);
        return count;
    }

    /**
     * The count is read and then written as two separate calls on the store.
     */
    public int incrementPositionRewardTimes(int position) {
        int count = getPositionRewardTimes(position);
        count++;
        prefs.putInt("adPosition_rewardtimes_" + position, count);
        return count;
    }

    public int incrementPositionClickTimes(int position) {
        int count = getPositionClickTimes(position);
        count++;
        prefs.putInt("adPosition_clicktimes_" + position, count);
        return count;
    }

    public int getStyleShowTimes(AdConstants style) {
        return prefs.getInt("adStyle_showtimes_" + style.getKey(), 0);
    }

    public int getStyleRewardTimes(AdConstants style) {
        return prefs.getInt("adStyle_rewardtimes_" + style.getKey(), 0);
    }

    public int getStyleClickTimes(AdConstants style) {
        return prefs.getInt("adStyle_clicktimes_" + style.getKey(), 0);
    }
    
    /**
     * Only the first caller's context is used to open the store; contexts passed later are
     * ignored.
     */
    public static synchronized AdRecorder getInstance(Context context) {
        if (instance == null) {
            instance = new AdRecorder(context);
        }
        return instance;
    }
}
