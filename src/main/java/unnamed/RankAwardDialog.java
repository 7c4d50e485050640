/*
 * Full-window dialog for a leaderboard-award message. When the award was already submitted it
 * shows the saved email and PayPal account; otherwise it shows a form whose two fields are checked
 * against the same email pattern on every edit. The submit button works only while both fields
 * match. It registers the dialog with the rank API, sends the reply, and waits for a type 7
 * response to either close with a success dialog or enable the button again. Showing also reports
 * to the API and to the screen helper, and dismiss unregisters the listener.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;

import com.lorrabex.rank.R;
import com.lorrabex.rank.widget.StrokeTextView;
import com.calrero.rank.RankManager;
import com.calrero.rank.utils.FontHelper;
import com.calrero.rank.utils.StatsTracker;
import com.calrero.rank.view.RoundAngleView;

/**
 * 进行邮箱信息回复的或者展示的Dialog
 * <p>
 */
public class RankAwardDialog extends ActivityDialog implements View.OnClickListener, TextWatcher, unnamed.RankManager.ResponseListener {

    Context appContext;
    RankMessage awardData;
    boolean fromList;

    public RankAwardDialog(@NonNull Context context, boolean fromList) {
        super(context, R.style.rank_transparent_dialog);
        this.appContext = context;
        this.fromList = fromList;
    }

    /**
     * Returns false and shows nothing for null or non-Ranking messages. The event parameters are
     * "1" from the list or "2" otherwise, then "2" if already submitted or "1" if not.
     */
    public static boolean showAward(Context context, RankMessage message, boolean fromList) {
        if (message != null && message.type == RankMessage.NoticeType.Ranking) {
            StatsTracker.trackWithParams("s_leaderboard_awards", fromList ? "1" : "2", message.isSubmitted() ? "2" : "1");
            new RankAwardDialog(context, fromList).bindMessage(message);
            return true;
        }

        return false;
    }

    TextView infoEmailView;
    TextView infoPaypalView;
    RoundAngleView fansIcon;
    TextView appNameView;
    TextView congratsText;
    StrokeTextView dollarNumber;
    Group inputGroup;
    Group infoGroup;
    EditText emailInput;
    TextView emailWrongView;
    EditText paypalInput;
    TextView paypalWrongView;
    Button submitButton;
    TextView contactUsView;
    ImageView closeButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The content view and window size are set before super.onCreate, and the window fills the
        // screen in both directions.
        setContentView(R.layout.rank_msg_rank_layout);
        getWindow().setGravity(Gravity.CENTER);
        final WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(attributes);
        super.onCreate(savedInstanceState);
        setCancelable(true);
        closeButton = findViewById(R.id.close);
        congratsText = findViewById(R.id.congrats_text);
        dollarNumber = findViewById(R.id.dollar_number);
        inputGroup = findViewById(R.id.input);
        infoGroup = findViewById(R.id.info);
        emailInput = findViewById(R.id.input_edit_email);
        emailWrongView = findViewById(R.id.input_email_wrong);
        paypalInput = findViewById(R.id.input_edit_paypal);
        paypalWrongView = findViewById(R.id.input_paypal_wrong);
        submitButton = findViewById(R.id.submit);
        infoEmailView = findViewById(R.id.info_email);
        infoPaypalView = findViewById(R.id.info_paypal);
        contactUsView = findViewById(R.id.contact_us);
        fansIcon = findViewById(R.id.fans_icon);
        appNameView = findViewById(R.id.app_name);
        contactUsView.setOnClickListener(this);
        contactUsView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        submitButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        emailInput.addTextChangedListener(this);
        paypalInput.addTextChangedListener(this);
        appNameView.setOnClickListener(this);
        fansIcon.setOnClickListener(this);

        TextView emailTitle = findViewById(R.id.info_email_t);
        TextView titleI = findViewById(R.id.input_title);
        TextView paypalTitle = findViewById(R.id.info_paypal_t);
        TextView submittedTitle = findViewById(R.id.info_title);
        TextView emailTitleI = findViewById(R.id.input_email_t);
        TextView paypalTitleI = findViewById(R.id.input_paypal_t);
        FontHelper.applyFont(congratsText, appNameView, submittedTitle, dollarNumber, submitButton, emailTitle, titleI, paypalTitle, emailTitleI, paypalTitleI);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            RankManager.getInstance().getScreenHelper().onWindowFocused();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the close button dismisses directly; a back press also cancels because
        // setCancelable(true) is set above.
        if (v == closeButton) {
            dismiss();
            StatsTracker.trackWithParams("close_submited_leaderboard_awards", "", "");
        } else if (v == contactUsView) {
            StatsTracker.trackWithParams("contact_submited_leaderboard_awards", "", "");
            RankManager.sendEmail(contactUsView.getContext());
        } else if (v == submitButton && submitButton.isSelected()) {
            // Blocks repeat submits until a failed response enables the button again, and the
            // listener is added before the request so the response is delivered here.
            submitButton.setClickable(false);
            RankManager.getInstance().getApi().addListener(this);
            final Editable emailEditable = emailInput.getText();
            final Editable paypalEditable = paypalInput.getText();
            RankManager.getInstance().getApi().replyToMessage(awardData, "", emailEditable.toString(), paypalEditable.toString(), "", "", "");
        } else if (fansIcon == v || appNameView == v) {
            StatsTracker.trackWithParams("c_facebookpage_icon", "4", "");
            RankManager.getInstance().openFacebookPage(getContext());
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
        final Editable emailEditable = emailInput.getText();
        final Editable paypalEditable = paypalInput.getText();
        final boolean validate = RegexMatcher.matches("^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$", emailEditable);
        final boolean paypalValidate = RegexMatcher.matches("^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$", paypalEditable);
        // An empty field hides its error, but the button stays unselected until both fields match.
        emailWrongView.setVisibility(emailEditable.length() == 0 || validate ? View.INVISIBLE : View.VISIBLE);
        paypalWrongView.setVisibility(paypalEditable.length() == 0 || paypalValidate ? View.INVISIBLE : View.VISIBLE);
        submitButton.setSelected(paypalValidate && validate);
    }

    @Override
    public void handleResponse(SubmitResult result) {
        // Responses of any other type are ignored, so the dialog stays as it is.
        if (7 == result.type) {
            if (result.success) {
                Logger.debug(RankManager.TAG, "回复邮箱账户消息成功");
                // dismiss also removes this dialog as an API listener before the success dialog
                // opens.
                dismiss();
                new SuccessDialog(getContext()).show();
                StatsTracker.trackWithParams("c_submit_leaderboard_awards", "2", "");
            } else {
                submitButton.setClickable(true);
                StatsTracker.trackWithParams("c_submit_leaderboard_awards", "1", "");
                Logger.debug(RankManager.TAG, "回复邮箱账户消息失败");
                Toast.makeText(getContext(), R.string.rank_msg_submit_fail, Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void bindMessage(RankMessage message) {
        awardData = message;
        // show() comes first because the views are looked up in onCreate, which showing triggers;
        // the fields below would still be null before it.
        show();
        // A dialog opened from the list does not mark the mail as shown; only the automatic path
        // does.
        if (!fromList) {
            RankManager.getInstance().getApi().markMailShown(message);
        }

        if (awardData.isSubmitted()) {
            infoGroup.setVisibility(View.VISIBLE);
            inputGroup.setVisibility(View.GONE);
            infoEmailView.setText(message.email);
            infoPaypalView.setText(message.paypal);
        } else {
            infoGroup.setVisibility(View.GONE);
            inputGroup.setVisibility(View.VISIBLE);
            emailWrongView.setVisibility(View.INVISIBLE);
            paypalWrongView.setVisibility(View.INVISIBLE);
        }

        // Amount 50 gives "$ 50  ", with two trailing spaces.
        final StringBuilder reward = new StringBuilder();
        reward.append("$ ").append(message.getAmount());
        reward.append("  ");
        dollarNumber.setText(reward.toString());


        String format;
        // Levels 1 and 2 have their own text; every other level, including 0 and negatives, uses
        // the third text, with the rank filled in.
        if (message.level == 1) {
            format = congratsText.getContext().getResources().getString(R.string.rank_msg_congrats_text1);
        } else if (message.level == 2) {
            format = congratsText.getContext().getResources().getString(R.string.rank_msg_congrats_text2);
        } else {
            format = congratsText.getContext().getResources().getString(R.string.rank_msg_congrats_text3);
        }
        congratsText.setText(String.format(format, message.rank));
        appNameView.setText(AppNames.getAppName(appNameView.getContext(), appNameView.getContext().getPackageName()));
        emailWrongView.setVisibility(View.INVISIBLE);
        paypalWrongView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void show() {
        super.show();
        // The API calls and the activity lookup need the message, so a show before bindMessage
        // only displays the window.
        if (awardData == null) return;
        // From the list the message is marked for forced tips; otherwise its info is requested.
        if (!fromList) {
            RankManager.getInstance().getApi().requestMessageInfo(awardData);
        } else {
            RankManager.getInstance().getApi().markForceTips(awardData);
        }

        // Unwraps the view's context up to twice to reach an Activity. For a theme wrapper around
        // an Activity, one step is enough. If neither level is an Activity, the screen helper is
        // not told.
        if (appNameView.getContext() instanceof ContextWrapper) {
            Context currentContext = ((ContextWrapper) appNameView.getContext()).getBaseContext();
            if (currentContext instanceof ContextWrapper && !(currentContext instanceof Activity)) {
                currentContext = ((ContextWrapper) currentContext).getBaseContext();
                if (!(currentContext instanceof Activity)) {
                    return;
                }
            } else if (!(currentContext instanceof Activity)) {
                return;
            }
            RankManager.getInstance().getScreenHelper().onActivityShown((Activity) currentContext);
        }
    }

    @Override
    public void dismiss() {
        // Removing the listener keeps later API responses from reaching a dismissed dialog.
        super.dismiss();
        RankManager.getInstance().getApi().removeListener(this);
    }
}
