/*
 * Handles confirmation of the cash-out dialog for GameAdManager. It logs the entered account and
 * amount, then either shows the BuySwitchManager dialog when the device is offline, or passes both
 * values to the owner's gameCallback, if set, and dismisses the dialog.
 */
package com.bridaro.scratch;

import unnamed.AdEventListener;
import unnamed.LogUtils;
import unnamed.NetworkUtils;

class PayOutCallback implements CashOutDialog.InputCallback {
    final GameAdManager owner;
    final CashOutDialog dialog;

    PayOutCallback(GameAdManager owner, CashOutDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onConfirm(String account, String amount) {
        LogUtils.debug(owner.TAG, "setOnPayPalOutListener :" + account + "-" + amount);
        if (!NetworkUtils.isNetworkConnected(owner.activity)) {
            BuySwitchManager.getInstance().showBuyDialog(owner.activity);
            LogUtils.debug(owner.TAG, "no NetworkOK:" + account + "-" + amount);
            return;
        }
        AdEventListener cb = owner.gameCallback;
        if (cb != null) {
            cb.onEvent(account, amount);
        }
        dialog.dismiss();
    }
}
