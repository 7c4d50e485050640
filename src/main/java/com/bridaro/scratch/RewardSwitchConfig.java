/*
 * Holds the reward switch value read from a JSON response, keeping the default 2 until parse
 * receives a non-null object.
 */
package com.bridaro.scratch;

import androidx.annotation.NonNull;

import org.json.JSONObject;

import unnamed.TrackingEvent;

public class RewardSwitchConfig extends TrackingEvent {
    private JSONObject json;
    private int rewardSwitch = 2;
    private boolean loaded = false;

    public boolean isLoaded() {
        return loaded;
    }

    @Override
    public void parse(int httpCode, JSONObject json) {
        this.json = json;
        if(json != null) {
            loaded = true;

            // optInt keeps the current value when the key is absent or not numeric.
            rewardSwitch = json.optInt("reward_switch", rewardSwitch);
        }
    }

    public int getRewardSwitch() {
        return rewardSwitch;
    }

    @NonNull
    @Override
    public String toString() {
        // Returns an empty string until a JSON object has been parsed.
        return json != null ? json.toString() : "";
    }

    public JSONObject getJson() {
        return json;
    }
}
