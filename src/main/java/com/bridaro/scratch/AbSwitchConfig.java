/*
 * Holds one A/B config result read from a JSON report: a reward switch that counts as on only when
 * it equals 1, and a load time, each with a default when its key is missing.
 */
package com.bridaro.scratch;

import org.json.JSONObject;

import unnamed.TrackingEvent;

public class AbSwitchConfig extends TrackingEvent {

    /**
     * 1:开  2:关
     */
    private int rewardSwitch;
    private long loadTime;
    private JSONObject json;

    public boolean isRewardSwitchOn() {
        return rewardSwitch == 1;
    }

    @Override
    public void parse(int eventParam, JSONObject report) {
        if (report != null) {
            this.json = report;
            rewardSwitch = report.optInt("reward_switch", 2);
            // A missing key gives 15, which BuySwitchManager turns into 15000 ms; with a null
            // report both fields stay 0, so the switch reads as off.
            loadTime = report.optInt("load_time", 15);
        }
    }

    public long getLoadTime() {
        return loadTime;
    }

    @Override
    public String toString() {
        return "JiAB{" +
                "jiSwitch=" + rewardSwitch + "loadingTime=" + loadTime + "}" + (json != null ? json.toString() : "");
    }
}
