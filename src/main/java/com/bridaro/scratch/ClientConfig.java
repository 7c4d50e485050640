/*
 * Holds the string keys used to read contact links, feature switches and the client section of the
 * app's JSON configuration, and loads that client section through JsonResourceCache.
 */
package com.bridaro.scratch;

import android.content.Context;

import org.json.JSONObject;

import unnamed.JsonResourceCache;

public class ClientConfig {

    public static class ContactKeys {
        public static String mail = "mail";
        public static String termsUrl = "terms_url";
        public static String privacyUrl ="privacy_url";
    }

    public static class SwitchKeys {
        public static String scratchCardFunId = "scratch_card_funid";
        public static String turntableSwitchId = "turntable_switchid";
        public static String makeMoneySwitchId = "make_money_switchid";
        public static String funRateSwitch = "fun_rate_switch";

        public static String slotMachineRewardFull = "slot_machine_reward_full";
    }

    public static class ClientKeys {
        public static String clientKey = "client";
    }

    /**
     * Returns whatever JsonResourceCache.loadJson gives for the key "client"; FeedbackDialog reads
     * the mail address from this object.
     */
    public static JSONObject loadAppConfig(Context context) {
        return JsonResourceCache.loadJson(context, ClientKeys.clientKey);
    }


}
