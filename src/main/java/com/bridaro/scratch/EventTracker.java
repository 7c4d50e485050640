/*
 * Turns named game events into calls on the GameBridge host. Each wrapper fixes an event name and
 * forwards no value, one or two ints, an EventParams map, or a mix of these. The payload shape
 * picks the bridge method (showToast, showDialog, showReward, showPanel, showPopup or
 * showRewardWithData), with code 512 everywhere except the two-ints-plus-map path, which uses 513.
 * EventParams reads live values from gameRoot.gameController each time one of its put methods
 * runs, while sendSpinEvent uses the controller given to setGameState.
 */
package com.bridaro.scratch;

import com.badlogic.gdx.utils.ObjectMap;

import unnamed.GameBridge;

public class EventTracker {

    ScratchGame gameRoot;

    /**
     * Only sendSpinEvent reads this field, and it stays null until setGameState runs, so a spin
     * event sent earlier throws a NullPointerException.
     */
    private GameController gameController;
    /**
     * Taken from gameRoot.gameHost at construction; every event leaves through it.
     */
    private final GameBridge adSdk;

    EventTracker(ScratchGame gameRoot) {
        this.gameRoot = gameRoot;
        this.adSdk = gameRoot.gameHost;
    }

    public void sendLanguageEvent(int eventParam) {
        sendEventWithValue("s_language", eventParam);
    }

    public void sendSpinWheelDoubleEvent(int eventParam) {
        sendEventWithValue("spin_wheel_double", eventParam);
    }

    public void sendCIndexEvent(int eventParam) {
        sendEventWithValue("c_index", eventParam);
    }

    public void sendNotAcceptTermsEvent(int eventParam) {
        sendEventWithValue("not_accept_terms", eventParam);
    }

    public void sendIndexEvent() {
        sendEvent("s_index");
    }

    public void sendScratchCardEvent() {
        sendEvent("s_scratchcard");
    }

    public void sendSpinSlotMachineEvent() {
        sendEvent("spin_slot_machine");
    }

    public void sendWithdrawRecordEvent() {
        sendEvent("c_withdraw_record");
    }

    public void sendLoginEvent(int eventParam) {
        sendEventWithValue("s_login", eventParam);
    }

    public void sendDoubleEvent(int eventParam1, int eventParam2) {
        sendEventWithTwoValues("c_double", eventParam1, eventParam2);
    }

    public void setGameState(GameController gameController) {
        this.gameController = gameController;
    }

    public void sendLevelUpEvent() {
        EventParams eventParams = newEventParams();
        eventParams.putGameStatus();
        // A level-up carries 0 for both ints, and its data goes in the status snapshot.
        sendEventWithTwoValuesAndParams("g_level_up", 0, 0, eventParams);
    }

    public void sendCashEvent() {
        sendEvent("s_cash");
    }

    public void sendSpinWheelEvent(int eventParam1, int eventParam2) {
        sendEventWithTwoValues("spin_wheel", eventParam1, eventParam2);
    }

    EventParams newEventParams() {
        return new EventParams();
    }

    public void sendStopEvent() {
        sendEvent("s_stop");
    }

    public void sendDoneScratchCardEvent() {
        sendEvent("done_scratchcard");
    }

    public void sendSpecialScratchCardEvent(int eventParam) {
        sendEventWithValue("c_special_scrah_card", eventParam);
    }

    public void sendTaskEvent() {
        sendEvent("s_task");
    }

    public void sendCountdownEvent() {
        sendEvent("s_countdown");
    }

    public void sendRatingEvent() {
        sendEvent("s_rating");
    }

    public void sendSlotMachineEvent() {
        EventParams eventParams = newEventParams();
        eventParams.putTotalGold();
        eventParams.putTotalCash();
        eventParams.putRemainingBets();
        sendEventWithParams("s_slot_machine", eventParams);
    }

    public void sendWithdrawSuccessEvent(int eventParam1, int eventParam2) {
        sendEventWithTwoValues("c_withdraw_sus", eventParam1, eventParam2);
    }


    public void sendSpecialScratchCardShownEvent(int eventParam) {
        sendEventWithValue("s_special_scrah_card", eventParam);
    }

    public void sendClaimStarEvent(int eventParam1, int eventParam2) {
        sendEventWithTwoValues("claim_star", eventParam1, eventParam2);
    }

    public void sendLoadEvent() {
        sendEvent("s_load");
    }

    public void sendCashPhotoEvent(int eventParam) {
        sendEventWithValue("s_cash_photo", eventParam);
    }

    public void sendEvent(String eventName) {
        // Name-only events go through showToast with code 512; the methods below choose other
        // bridge calls by payload shape.
        adSdk.showToast(512, eventName);
    }

    public void sendLeaderboardEvent(int eventParam) {
        sendEventWithValue("s_leaderboard", eventParam);
    }

    public void sendUserLeaderboardRankEvent(int eventParam) {
        sendEventWithValue("user_leaderboard_rank", eventParam);
    }

    public void sendGameEvent() {
        sendEvent("s_game");
    }

    public void sendTaskIdEvent(int eventParam) {
        sendEventWithValue("c_task", eventParam);
    }

    public void sendLuckyCardEvent(int eventParam1, int eventParam2) {
        sendEventWithTwoValues("c_luckycard", eventParam1, eventParam2);
    }

    public void sendLottoPageEvent() {
        sendEvent("lotto_page");
    }

    public void sendStopSlotMachineEvent(int eventParam1, int eventParam2) {
        sendEventWithTwoValues("stop_slot_machine", eventParam1, eventParam2);
    }

    public void sendSlotRewardEvent(int eventParam) {
        sendEventWithValue("c_slot_reward", eventParam);
    }

    public void sendRatingButtonEvent(int eventParam) {
        sendEventWithValue("c_rating_btn", eventParam);
    }

    public void sendLottoRewardCountEvent(boolean isFirst, int eventParam1, int eventParam2) {
        // The flag picks the event for the first lotto, and otherwise the one with the _2 suffix;
        // the submit and reward senders below use the same rule.
        String eventName = isFirst ? "lotto_reward_count" : "lotto_reward_count_2";
        sendEventWithTwoValues(eventName, eventParam1, eventParam2);
    }

    public void sendEventWithValue(String eventName, int eventParam) {
        adSdk.showDialog(512, eventName, eventParam);
    }

    public void sendBetEvent(int eventParam) {
        sendEventWithValue("c_bet", eventParam);
    }

    public void sendRatingStarEvent(int eventParam) {
        sendEventWithValue("c_rating_star", eventParam);
    }

    public void sendCStopEvent() {
        sendEvent("c_stop");
    }

    public void sendEventWithParams(String eventName, EventParams eventParams) {
        adSdk.showPanel(512, eventName, eventParams.params);
    }

    public void sendEventWithTwoValues(String eventName, int eventParam1, int eventParam2) {
        adSdk.showReward(512, eventName, eventParam1, eventParam2);
    }

    public void sendEventWithValueAndParams(String eventName, int eventParam1, EventParams eventParams) {
        adSdk.showPopup(512, eventName, eventParam1, eventParams.params);
    }

    public void sendEventWithTwoValuesAndParams(String eventName, int eventParam1, int eventParam2, EventParams eventParams) {
        adSdk.showRewardWithData(513, eventName, eventParam1, eventParam2, eventParams.params);
    }

    public void sendWithdrawEvent(int eventParam) {
        sendEventWithValue("c_withdraw", eventParam);
    }

    public void sendClaimBoxEvent(int eventParam1, int eventParam2) {
        sendEventWithTwoValues("claim_box", eventParam1, eventParam2);
    }

    public void sendLottoSubmitEvent(boolean isFirst, int eventParam) {
        String eventName = isFirst ? "lotto_submit" : "lotto_submit_2";
        sendEventWithValue(eventName, eventParam);
    }

    public void sendLottoRewardEvent(boolean isFirst, int eventParam1, int eventParam2) {
        String eventName = isFirst ? "lotto_reward" : "lotto_reward_2";
        // Maps 6 to 1, 12 to 2 and 18 to 3, and any other value to 4; for example 12 is sent as 2
        // and 7 as 4.
        if (eventParam2 == 6) {
            eventParam2 = 1;
        } else if (eventParam2 == 12) {
            eventParam2 = 2;
        } else if (eventParam2 == 18) {
            eventParam2 = 3;
        } else {
            eventParam2 = 4;
        }
        sendEventWithTwoValues(eventName, eventParam1, eventParam2);
    }

    public void sendSpinEvent() {
        // Sends the live spin count and bet index from the slot module at the moment of the call.
        sendEventWithTwoValues("c_spin", gameController.slotModule.getSpinCount(), gameController.slotModule.getBetIndex());
    }


    /**
     * EventParams is an inner class, so it needs an EventTracker. gameState is read from
     * gameRoot.gameController when it is built, and an instance made before that controller exists
     * holds null.
     */
    public class EventParams {
        /**
         * A second put with the same key overwrites the first.
         */
        ObjectMap<String, Object> params = new ObjectMap<>();
        GameController gameState = gameRoot.gameController;

        EventParams() {}

        public EventParams putTotalCash() {
            // Cash is stored scaled by 10000 and sent as a decimal; for example 25000 is sent as
            // 2.5.
            params.put("total_cash", gameState.getCash() * 1.0E-4d);
            return this;
        }

        public EventParams putRemainingBets() {
            params.put("remaining_bets", gameState.slotModule.getSpinCount());
            return this;
        }

        public EventParams putGameStatus() {
            params.put("g_level", gameState.scratchCardModule.getPlayCountTotal());
            params.put("g_game_time", gameState.sessionModule.getGameTime());
            params.put("g_open", gameState.sessionModule.getOpenCount());
            // g_token carries the gold display text rather than the number that putTotalGold
            // sends.
            params.put("g_token", gameState.getGoldText());
            params.put("g_money", gameState.getCash());
            params.put("g_ad_rewards_all", gameState.adModule.getTotalAdRewards());
            return this;
        }

        public EventParams putTotalGold() {
            params.put("total_gold", gameState.getGold());
            return this;
        }

        public EventParams put(String key, Object eventParam) {
            params.put(key, eventParam);
            return this;
        }
    }

    public void sendSlotRewardWithBetEvent(int reward, long event, int prizes) {
        String eventName = "s_slot_reward";
        // A reward of 2 is sent as 1, and any other value as 2.
        int rewardIndex = reward == 2 ? 1 : 2;
        EventParams eventParams = newEventParams();
        eventParams.put("bet_amount", event);
        eventParams.put("winning_gear", prizes);
        sendEventWithValueAndParams(eventName, rewardIndex, eventParams);
    }

    public void sendExitSlotMachineEvent(long event) {
        String eventName = "exit_slot_machine";
        // Builds the map directly instead of through newEventParams; the result is the same.
        EventParams eventParams = new EventParams();
        eventParams.put("eb_key1", event);
        sendEventWithParams(eventName, eventParams);
    }
}
