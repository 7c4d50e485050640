package com.bridaro.scratch;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.daily.scratch.game.R;

/**
 * Shown when the game starts offline: asks the player to connect.
 */
public class BuySwitchDialog extends AlertDialog {

    public BuySwitchDialog(Context context) {
        super(context);
        setMessage(context.getString(R.string.fd));
        setButton(DialogInterface.BUTTON_POSITIVE, context.getString(android.R.string.ok),
                (dialog, which) -> dialog.dismiss());
    }
}
