/*
 * Shows a notice as a full-screen dialog whose optional reply, email, PayPal and photo inputs are
 * switched on by flags on the notice, and sends the answer through the rank API. tryShowNotice
 * filters the notice, then showNotice calls show(), which runs onCreate to bind the views before
 * any view field is touched. Every text change, checkbox toggle, photo readiness change and focus
 * gain runs updateSubmitState, which marks the submit button selected only when the enabled inputs
 * pass. When photos are enabled, a submit first uploads the photo and onUrlChanged sends the
 * reply; the reply result arrives in handleResponse, which closes the dialog on success or makes
 * the button clickable again on failure.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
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
import com.lorrabex.rank.widget.PhotoUploadView;
import com.lorrabex.rank.widget.StrokeTextView;
import com.calrero.rank.utils.FontHelper;

public class NoticeSubmitDialog extends ActivityDialog implements View.OnClickListener, RankManager.ResponseListener, TextWatcher, PhotoUploadView.PhotoUploadListener {
    StrokeTextView title;
    TextView content;
    ImageView closeButton;
    ImageView checkbox;
    Button submitButton;
    /**
     * Set by showNotice from the notice's flags; each of the four enabled flags decides whether
     * its group is shown, whether its input is validated, and whether its value or an empty string
     * is sent.
     */
    boolean replyEnabled;
    Group replyGroup;
    EditText replyEdit;
    boolean emailEnabled;
    Group emailGroup;
    EditText emailEdit;
    TextView emailWrongText;
    boolean paypalEnabled;
    Group paypalGroup;
    EditText paypalEdit;
    TextView paypalWrongText;
    boolean photoEnabled;
    Group photoGroup;
    PhotoUploadView photoUpload;
    /**
     * Assigned before show() is called, so show() can report the notice as shown.
     */
    RankMessage notice;

    public NoticeSubmitDialog(@NonNull Context context) {
        super(context, R.style.rank_transparent_dialog);
    }

    private void uploadPhoto() {
        photoUpload.upLoad();
    }

    private void updateSubmitState() {
        Editable replyText = replyEdit.getText();
        Editable emailText = emailEdit.getText();
        Editable paypalText = paypalEdit.getText();
        boolean replyValid = !TextUtils.isEmpty(replyText);
        boolean emailValid = RegexMatcher.matches("^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$", emailText);
        boolean paypalValid = RegexMatcher.matches("^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$", paypalText);
        boolean photoValid = photoUpload.isReady();
        // An empty field keeps its warning hidden, so the warning appears only once invalid text
        // is typed; this overrides the visibility showNotice set.
        emailWrongText.setVisibility(emailText.length() == 0 || emailValid ? View.INVISIBLE : View.VISIBLE);
        paypalWrongText.setVisibility(paypalText.length() == 0 || paypalValid ? View.INVISIBLE : View.VISIBLE);
        if (emailEnabled || paypalEnabled || photoEnabled) {
            submitButton.setSelected(checkbox.isSelected() && (emailValid || !emailEnabled) && (paypalValid || !paypalEnabled) && (photoValid || !photoEnabled));
        } else {
            if (!replyEnabled) {
                submitButton.setSelected(true);
            } else {
                submitButton.setSelected(checkbox.isSelected() && replyValid);
            }
        }
        // The checkbox image follows its selected state, and resource 0 clears the image.
        if (checkbox.isSelected()) {
            checkbox.setImageResource(R.drawable.rank_msg_check_sel);
        } else {
            checkbox.setImageResource(0);
        }
    }

    private void showNotice(RankMessage notice) {
        this.notice = notice;
        // show() must come first: onCreate, which runs on the first show, binds every view used
        // below.
        show();
        photoUpload.setAddBackgroundResource(R.drawable.rank_msg_add_photo2);
        com.calrero.rank.RankManager.getInstance().getApi().requestMessageInfo(notice);
        if (!TextUtils.isEmpty(notice.title)) {
            title.setText(notice.title);
        }
        if (!TextUtils.isEmpty(notice.content)) {
            content.setText(Html.fromHtml(notice.content));
            content.setVisibility(View.VISIBLE);
        } else {
            content.setVisibility(View.GONE);
        }
        // A flag counts as enabled only when it equals exactly 1.
        replyEnabled = notice.replyFlag == 1;
        emailEnabled = notice.emailFlag == 1;
        paypalEnabled = notice.paypalFlag == 1;
        photoEnabled = notice.photoFlag == 1;
        replyGroup.setVisibility(replyEnabled ? View.VISIBLE : View.GONE);
        emailGroup.setVisibility(emailEnabled ? View.VISIBLE : View.GONE);
        emailWrongText.setVisibility(emailEnabled ? View.VISIBLE : View.GONE);
        paypalGroup.setVisibility(paypalEnabled ? View.VISIBLE : View.GONE);
        paypalWrongText.setVisibility(paypalEnabled ? View.VISIBLE : View.GONE);
        photoGroup.setVisibility(photoEnabled ? View.VISIBLE : View.GONE);
        if (photoEnabled) {
            // The dialog is registered as the upload view's listener only when photos are enabled.
            photoUpload.setBitmapChangeListener(this);
        }
        // Sets the button state and warnings for the initial, still-empty inputs.
        updateSubmitState();
    }

    /**
     * Returns false without creating a dialog for a null, non-Notice or expired message; otherwise
     * creates and shows one and returns true.
     */
    public static boolean tryShowNotice(Context context, RankMessage notice) {
        if (notice == null || notice.type != RankMessage.NoticeType.Notice || notice.isExpired()) {
            return false;
        }
        new NoticeSubmitDialog(context).showNotice(notice);
        return true;
    }

    // Lets an overflowing reply field scroll instead of the parent intercepting the touch.
    private boolean handleEditTouch(View v, MotionEvent me) {
        if (v == replyEdit && isOverflowing(replyEdit)) {
            // While the reply overflows, the parent is stopped from taking over the gesture, and
            // the lock is released on ACTION_UP.
            v.getParent().requestDisallowInterceptTouchEvent(true);
            if (me.getAction()== MotionEvent.ACTION_UP) {
                v.getParent().requestDisallowInterceptTouchEvent(false);
            }
        }
        // Returning false leaves the event to the EditText's own handling, so typing and cursor
        // placement still work.
        return false;
    };

    /**
     * True when more lines are laid out than getMaxLines allows, for example 6 lines with a
     * maximum of 4; below API 16 getMaxLines is unavailable, so it returns false and the parent
     * keeps intercepting.
     */
    private boolean isOverflowing(EditText paramEditText) {
        boolean bool = false;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            int i = paramEditText.getLineCount();
            int j = paramEditText.getMaxLines();
            bool = i > j ? true : false;
        }
        return bool;
    }

    /**
     * Registers this dialog as a response listener before sending so handleResponse receives the
     * result; disabled inputs go out as empty strings, along with the API's country and city.
     */
    private void submitReply() {
        RankManager rankManager = com.calrero.rank.RankManager.getInstance().getApi();
        rankManager.addListener(this);
        String replyMessage = replyEnabled ? replyEdit.getText().toString().trim() : "";
        String email = emailEnabled ? emailEdit.getText().toString().trim() : "";
        String paypal = paypalEnabled ? paypalEdit.getText().toString().trim() : "";
        // onUrlChanged calls this path only after the upload reported a non-empty URL.
        String photo = photoEnabled ? photoUpload.getIamgeUrl() : "";
        rankManager.replyToMessage(notice, replyMessage, email, paypal, photo, rankManager.getCountry(), rankManager.getCity());
    }

    @Override
    public void afterTextChanged(Editable s) {
        // All three edits share this watcher, so any edit re-validates every input.
        updateSubmitState();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Unregisters the response listener that submitReply adds.
        com.calrero.rank.RankManager.getInstance().getApi().removeListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == closeButton) {
            dismiss();
        } else if (v == submitButton && submitButton.isSelected()) {
            submitButton.setClickable(false);
            if (photoEnabled) {
                uploadPhoto();
            } else {
                submitReply();
            }
        } else if (v == checkbox) {
            // Toggling the checkbox re-validates, because the checkbox is part of every submit
            // rule except the one where nothing is enabled.
            checkbox.setSelected(!checkbox.isSelected());
            updateSubmitState();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout and the window size are set before super.onCreate; both dimensions match the
        // parent, so the dialog fills the screen.
        setContentView(R.layout.rank_msg_notice_submit_layout);
        getWindow().setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);
        super.onCreate(savedInstanceState);
        setCancelable(true);
        title = findViewById(R.id.title);
        submitButton = findViewById(R.id.submit);
        content = findViewById(R.id.centent);
        replyGroup = findViewById(R.id.reply);
        replyEdit = findViewById(R.id.input_edit_reply);
        emailGroup = findViewById(R.id.email);
        emailEdit = findViewById(R.id.input_edit_email);
        emailWrongText = findViewById(R.id.input_email_wrong);
        paypalGroup = findViewById(R.id.paypal);
        paypalEdit = findViewById(R.id.input_edit_paypal);
        paypalWrongText = findViewById(R.id.input_paypal_wrong);
        photoGroup = findViewById(R.id.photo);
        photoUpload = findViewById(R.id.photo_add);
        checkbox = findViewById(R.id.checkbox);
        closeButton = findViewById(R.id.close);
        closeButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        checkbox.setOnClickListener(this);
        // The checkbox starts selected, so it does not block submission by default.
        checkbox.setSelected(true);
        photoUpload.upLoad();
        photoUpload.setAddBackgroundResource(R.drawable.rank_msg_add_photo2);
        replyEdit.addTextChangedListener(this);
        emailEdit.addTextChangedListener(this);
        paypalEdit.addTextChangedListener(this);
        FontHelper.applyFont(title, content, submitButton);
        FontHelper.applyFont((TextView) findViewById(R.id.reply_t), (TextView) findViewById(R.id.centent), (TextView) findViewById(R.id.email_t), (TextView) findViewById(R.id.paypal_t), (TextView) findViewById(R.id.photo_t));
        // The touch handler only acts on the reply field; handleEditTouch ignores other views.
        replyEdit.setOnTouchListener((v, event) -> handleEditTouch(v, event));
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Re-checks the inputs whenever the window regains focus.
        if (hasFocus) {
            updateSubmitState();
        }
    }

    @Override
    public void onPickStart() {

    }

    @Override
    public void onUrlChanged(String result) {
        // An empty URL means the upload gave no result: the button becomes clickable again and a
        // failure toast is shown; otherwise the reply is sent.
        if (TextUtils.isEmpty(result)) {
            submitButton.setClickable(true);
            Toast.makeText(getContext(), R.string.rank_msg_submit_fail, Toast.LENGTH_SHORT).show();
        } else {
            submitReply();
        }
    }

    @Override
    public void handleResponse(SubmitResult result) {
        // Only responses of type 7 are handled. Upload progress is cancelled on both outcomes, and
        // on success dismiss removes the listener before getMessageById fetches the notice again
        // by its id.
        if (result.type == 7) {
            photoUpload.cancellProgress();
            if (!result.success) {
                submitButton.setClickable(true);
                Toast.makeText(getContext(), R.string.rank_msg_submit_fail, Toast.LENGTH_SHORT).show();
            } else {
                dismiss();
                com.calrero.rank.RankManager.getInstance().getApi().getMessageById(notice.msgId);
            }
        }
    }

    @Override
    public void onReadyChanged(boolean ready) {
        updateSubmitState();
    }

    @Override
    public void show() {
        super.show();
        // notice stays null until showNotice sets it, so a show without a notice reports nothing.
        if (notice != null) {
            com.calrero.rank.RankManager.getInstance().getApi().markMailShown(notice);
        }
    }

}
