package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.Calendar;
import java.util.Set;

/**
 * The state of one ad position: what its config allows (switch, type, networks) and how often it
 * may show (show_time per day, split_time seconds and split_count triggers between shows).
 */
public class AdPositionState {
    public final AdPositionConfig config;
    public final int positionKey;
    public final Info info = new Info();
    public final PositionType positionType = new PositionType();
    public final SwitchConfig switchConfig = new SwitchConfig();
    public final Placement placement = new Placement();
    public final Placement localModule = placement;
    public final WaitTimer waitTimer = new WaitTimer();
    public int stateFlag;
    Activity activity;
    Context context;
    private int day;
    private int shownToday;
    private long lastShowTime;
    private int triggersSinceShow;

    public AdPositionState(AdPositionConfig config) {
        this.config = config;
        this.positionKey = config.positionId;
        info.placementId = config.positionId;
        info.placementName = config.positionName;
        info.moduleId = config.positionId;
        info.retryCount = config.retryTimes;
        positionType.rewardVideo = config.reward;
        positionType.interstitial = config.fullScreen;
        switchConfig.enabled = config.isAdSwitchOn();
        placement.id = config.positionId;
        placement.allowedTypes = config.supported;
        placement.excludedTypes = config.unsupported;
        placement.timeoutCacheTypes = config.supported;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public void attach(Activity activity) {
        this.activity = activity;
    }

    /** A new day starts a new show count. */
    void refresh() {
        int today = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        if (today != day) {
            day = today;
            shownToday = 0;
        }
    }

    boolean canRequest() {
        return switchConfig.enabled && isDone();
    }

    /** The day's shows are below show_time (negative: no limit). */
    boolean isDone() {
        refresh();
        return config.showTime < 0 || shownToday < config.showTime;
    }

    /** split_time seconds have passed since the last show. */
    boolean isReadyState() {
        return config.splitTime <= 0 || lastShowTime == 0
                || SystemClock.elapsedRealtime() - lastShowTime >= config.splitTime * 1000L;
    }

    /** split_count show requests have come since the last show. */
    boolean isOpen() {
        return config.splitCount <= 0 || lastShowTime == 0 || triggersSinceShow >= config.splitCount;
    }

    void onTrigger() {
        triggersSinceShow++;
    }

    void onShown() {
        refresh();
        shownToday++;
        lastShowTime = SystemClock.elapsedRealtime();
        triggersSinceShow = 0;
        info.stateCode = 1;
    }

    int getWaitSeconds() {
        return config.defaultTimeOut;
    }

    public static class Info {
        public int placementId;
        public String placementName;
        public int sourceId;
        public int moduleId;
        public int stateCode;
        public int retryCount;
        public int configId;
        public String traceId = "";
    }

    public static class PositionType {
        public boolean rewardVideo;
        public boolean interstitial;
    }

    public static class SwitchConfig {
        public boolean enabled;
    }

    public static class Placement {
        public int id;
        public Set<AdConstants> allowedTypes;
        public Set<AdConstants> excludedTypes;
        public Set<AdConstants> timeoutCacheTypes;
    }

    /**
     * Waits for an ad that the player asked to see: when it runs out first, the position cancels
     * the show.
     */
    public class WaitTimer {
        private final Handler handler = new Handler(Looper.getMainLooper());
        private final Runnable cancel = () -> {
            BaseAdController owner = AdLoaderHub.getInstance().getController(positionKey);
            if (owner instanceof AdRequestBuilder) {
                ((AdRequestBuilder) owner).onCancel();
            }
        };

        public void start(int seconds) {
            handler.removeCallbacks(cancel);
            handler.postDelayed(cancel, seconds * 1000L);
        }

        public void reset(int seconds) {
            handler.removeCallbacks(cancel);
        }
    }
}
