package unnamed;

/**
 * The ad layer's view of the A/B configs (ConfigCenter) and of its own clock setting: with
 * ads_sdk "use_wall_clock" true, cache lifetimes count in wall-clock time.
 */
public class AdConfigCenter {
    private static final AdConfigCenter instance = new AdConfigCenter();

    public static AdConfigCenter getInstance() {
        return instance;
    }

    public <T extends TrackingEvent> T getConfig(int serverId, Class<T> type) {
        return ConfigCenter.getInstance().getModel(serverId, type);
    }

    public boolean useWallClock() {
        org.json.JSONObject adsSdk = AdPlacementConfig.getConfig().optJSONObject("ads_sdk");
        return adsSdk != null && adsSdk.optBoolean("use_wall_clock", false);
    }
}
