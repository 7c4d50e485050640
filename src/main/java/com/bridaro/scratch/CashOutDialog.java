/*
 * A full-screen dialog where the player enters a payout account, prefilled from the "PayPalId"
 * entry of the "CashOutData" preferences. Each edit re-runs validation in afterTextChanged. Any
 * address-shaped text is accepted, and when inputType equals numericType a digits-only value is
 * accepted too. The confirm button is enabled only while the text is valid. Confirm hands
 * confirmKey and the typed text to the InputCallback, while close notifies popupListener and
 * dismisses. setupPopup should run before show, because show reads inputType to pick the title.
 */
package com.bridaro.scratch;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.daily.scratch.game.R;
import com.bridaro.scratch.multilan.LocalizedDialog;

import java.util.regex.Pattern;

/**
 * 对话框
 */

public class CashOutDialog extends LocalizedDialog implements View.OnClickListener, TextWatcher {
    private Button closeButton;
    private Button confirmButton;
    private String confirmKey;
    private SharedPreferences prefs;
    private View rootView;
    private GameAdManager popupListener;
    private int inputType;
    private EditText inputField;
    /**
     * When inputType equals this value, the dialog accepts digit-only input and shows the title
     * R.string.a_.
     */
    private int numericType = 1;
    private TextView titleView;
    private InputCallback confirmListener;

    public CashOutDialog(@NonNull Context context) {
        this(context, R.style.m_);
    }

    /**
     * Runs from the constructor, so every view exists before onCreate and show touch them. Setting
     * the stored text here fires afterTextChanged, but show() later disables the confirm button
     * again, so it turns on only after the next edit.
     */
    private void initViews(Context context) {
        rootView = View.inflate(context, R.layout.aw, null);
        titleView = rootView.findViewById(R.id.m_withdraw_title);
        inputField = rootView.findViewById(R.id.tv_cash_edit);
        closeButton = (Button) rootView.findViewById(R.id.btn_close);
        confirmButton = (Button) rootView.findViewById(R.id.btn_ok);
        inputField.addTextChangedListener(this);
        prefs = context.getSharedPreferences("CashOutData", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        String paypalId = prefs.getString("PayPalId", "");
        if (!TextUtils.isEmpty(paypalId)) {
            inputField.setText(paypalId);
        }
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // matchesPattern returns false for null or empty text, so an empty field never enables
        // confirm.
        boolean numberMatch = matchesPattern("^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$", s);
        if (!numberMatch && this.inputType == this.numericType) {
            numberMatch = CashOutDialog.matchesPattern("^[0-9]*$", s);
        }
        confirmButton.setEnabled(numberMatch);
        // The alpha change mirrors the enabled state, so a disabled button is drawn at 20%
        // opacity.
        confirmButton.setAlpha(numberMatch ? 1.0F : 0.2F);
    }


    @Override
    public void onClick(View view) {
        if (view == confirmButton) {
            String typedValue = inputField.getText().toString();
            // Confirm does not dismiss the dialog here, and empty text or a missing listener makes
            // the tap do nothing.
            if (!TextUtils.isEmpty(typedValue) && confirmListener != null)
                confirmListener.onConfirm(confirmKey, typedValue);
        } else if (view == closeButton) {
            if (popupListener != null) {
                // The current inputType is forwarded with the call, and the dialog is dismissed
                // whether or not a listener is set.
                popupListener.showDialog(512, "c_text_input", this.inputType);
            }
            this.dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // rootView was built in the constructor; setContentView only attaches it.
        setContentView(rootView);
        confirmButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    public void setConfirmListener(InputCallback listener) {
        this.confirmListener = listener;
    }

    @Override
    public void show() {
        super.show();
        WindowManager.LayoutParams attributes = this.getWindow().getAttributes();
        // The attributes are applied after super.show, when the window exists.
        attributes.gravity = Gravity.CENTER;
        // Together with the zeroed decor padding below, MATCH_PARENT on both sides makes the
        // window cover the whole screen.
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        Window window = this.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setAttributes(attributes);
        // The title is chosen from inputType, so setupPopup must have set it first; the default 0
        // selects the non-numeric title.
        if (this.inputType == this.numericType) {
            titleView.setText(R.string.a_);
        } else {
            titleView.setText(R.string.aa);
        }

        confirmButton.setText(R.string.a9);
        // Every show starts with confirm disabled, whatever text is already in the field.
        confirmButton.setEnabled(false);
        confirmButton.setAlpha(0.2F);
    }

    /**
     * Views are created right after the theme is applied, so the one-argument constructor gets
     * them too.
     */
    public CashOutDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.initViews(context);
    }

    /**
     * Stores the close listener, the validation mode and the key that onClick later passes to
     * onConfirm.
     */
    public void setupPopup(GameAdManager listener, int type, String key) {
        this.popupListener = listener;
        this.inputType = type;
        this.confirmKey = key;
    }

    /**
     * Pattern.matches needs the whole input to match, not a substring. Null or zero-length input
     * returns false before any regex runs.
     */
    public static boolean matchesPattern(String pattern, CharSequence input) {
        return input != null && input.length() > 0 && Pattern.matches(pattern, input);
    }

    /**
     * Receives the key given to setupPopup and the non-empty typed value.
     */
    public interface InputCallback {
        void onConfirm(String key, String value);
    }
}
