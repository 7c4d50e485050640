/*
 * Reads the ad-module settings from a JSON object in parse and exposes them through getters. Where
 * a setting has two possible keys, the second is tried only when the first is missing or holds -1.
 */
package unnamed;

import org.json.JSONObject;

public class AdConfigBean extends TrackingEvent {
    private JSONObject jsonObject;
    private int moduleId = -1;
    int configureId = -1;
    int userTraceId = -1;
    /**
     * A value of 1 means on. parse keeps the current value when "ad_switch" is absent.
     */
    int adSwitch = 1;
    boolean reSort = false;
    @Deprecated
    int reSortTime = -1;
    private int showTimeLong = -1;
    private int showAccount;
    private int splitTime;
    /**
     * Starts at 1, but any parse of a non-null object sets it to -1 when "preload_switch" is
     * missing.
     */
    private int preloadSwitch = 1;
    private int splitCount = 0;

    public int getShowTimeLong() {
        return this.showTimeLong;
    }

    public int getModuleId() {
        return this.moduleId;
    }

    public boolean isReSort() {
        return this.reSort;
    }

    public boolean isAdSwitchOn() {
        return this.adSwitch == 1;
    }

    /**
     * A null object leaves every field at its current value. Otherwise most fields fall back to -1
     * when their key is missing. adSwitch and reSortTime instead keep their previous values.
     */
    @Override
    public void parse(int type, JSONObject jsonobj) {
        if (jsonobj != null) {
            this.jsonObject = jsonobj;
            this.moduleId = jsonobj.optInt("module_id", -1);
            this.configureId = jsonobj.optInt("configure_id", -1);
            this.userTraceId = jsonobj.optInt("user_trace_id", -1);
            this.adSwitch = jsonobj.optInt("ad_switch", this.adSwitch);
            this.showTimeLong = jsonobj.optInt("show_time_long", -1);
            // "account_show" is consulted whenever "show_time" yields -1, including an explicit -1
            // in the JSON.
            this.showAccount = jsonobj.optInt("show_time", -1);
            if (this.showAccount == -1) {
                this.showAccount = jsonobj.optInt("account_show", -1);
            }
            this.splitTime = jsonobj.optInt("split_time", -1);
            if (this.splitTime == -1) {
                this.splitTime = jsonobj.optInt("Interval_time", -1);
            }
            this.preloadSwitch = jsonobj.optInt("preload_switch", -1);
            this.splitCount = jsonobj.optInt("number_intervals", -1);
            // Only the value 1 turns re-sorting on. A missing key or any other number leaves it
            // false.
            this.reSort = jsonobj.optInt("re_sort", -1) == 1;
            this.reSortTime = jsonobj.optInt("re_sort_time", this.reSortTime);
        }
    }

    public int getSplitTime() {
        return this.splitTime;
    }

    public int getShowAccount() {
        return this.showAccount;
    }

    public int getConfigureId() {
        return this.configureId;
    }

    @Override
    public String toString() {
        return "AbBean{moduleId=" + this.moduleId + ", configureId=" + this.configureId + ", userTraceId=" + this.userTraceId + ", adSwitch=" + this.adSwitch + ", reSort=" + this.reSort + ", reSortTime=" + this.reSortTime + ", showTimeLong=" + this.showTimeLong + ", showAccount=" + this.showAccount + ", splitTime=" + this.splitTime + ", preloadSwitch=" + this.preloadSwitch + ", splitCount=" + this.splitCount + ", jsonObject=" + this.jsonObject + '}';
    }

    public int getSplitCount() {
        return this.splitCount;
    }

    public int getUserTraceId() {
        return this.userTraceId;
    }
}
