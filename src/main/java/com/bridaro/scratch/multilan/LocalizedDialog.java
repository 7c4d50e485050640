package com.bridaro.scratch.multilan;

import android.app.Dialog;
import android.content.Context;

/**
 * A dialog whose texts follow the app's chosen language.
 */
public class LocalizedDialog extends Dialog {

    public LocalizedDialog(Context context, int themeResId) {
        super(context, themeResId);
        LanguageManager.getInstance().applyLocale(getContext());
    }
}
