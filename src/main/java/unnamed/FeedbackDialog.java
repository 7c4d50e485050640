/*
 * Full-screen dialog for a PhotoSubmit message. launch shows it, marks the mail as shown, then
 * picks a state: a submit form with photo picker, agreement checkbox and OK button, or a replied
 * view that loads message.photoUrl with Glide. Submission runs through callbacks: OK starts the
 * upload, onUrlChanged gets the uploaded URL, registers this dialog as a response listener and
 * replies to the message, and handleResponse for type 7 opens SuccessDialog or re-enables OK.
 * dismiss removes the listener.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;

import com.lorrabex.rank.R;
import com.lorrabex.rank.widget.PhotoUploadView;
import com.calrero.rank.utils.FontHelper;
import com.calrero.rank.utils.SpanUtils;
import com.calrero.rank.utils.StatsTracker;
import com.calrero.rank.view.RoundAngleView;

/**
 * Submit feed back
 */

public class FeedbackDialog extends ActivityDialog implements View.OnClickListener, RankManager.ResponseListener, PhotoUploadView.PhotoUploadListener {

    /**
     * Set by showSubmission before the dialog is shown; the close branch of onClick, the reply
     * request and showSubmitted all read it.
     */
    private RankMessage message;
    ImageView checkbox;

    TextView feedbackText;
    Group submitGroup;
    Group repliedGroup;
    PhotoUploadView photoUpload;

    RoundAngleView photoImage;

    TextView samplePhotoText;
    TextView contactUs;

    ImageView closeButton;

    /**
     * Selected state is the submit gate (checkbox selected and photo ready); clickable is turned
     * off while an upload or reply is in flight.
     */
    Button okButton;

    public FeedbackDialog(@NonNull Context context) {
        super(context, R.style.rank_transparent_dialog);
    }

    private void showPhotoRequest() {
        photoUpload.setAddBackgroundResource(R.drawable.rank_msg_add_photo);

        Resources resources = feedbackText.getContext().getResources();
        SpanUtils spanUtils = new SpanUtils();
        spanUtils.append(resources.getString(R.string.rank_msg_feedback_t1_1));
        spanUtils.append(" ");
        spanUtils.append(resources.getString(R.string.rank_msg_feedback_t1_2));
        // Text size in pixels is the base size plus 10, e.g. 42 for a 32 px base.
        spanUtils.setSize((int) (feedbackText.getTextSize() + 10.0F));
        spanUtils.setColor(getContext().getResources().getColor(R.color.rank_msg_text_green_l));
        spanUtils.append(" ");
        spanUtils.append(resources.getString(R.string.rank_msg_feedback_t1_3));
        feedbackText.setText(spanUtils.build());
        submitGroup.setVisibility(View.VISIBLE);
        repliedGroup.setVisibility(View.GONE);
        // The agreement starts checked, so OK waits only on the photo becoming ready.
        checkbox.setSelected(true);
        refreshSubmitState();
    }

    private void showSubmission(RankMessage message) {
        this.message = message;
        // show must come first: the first show runs onCreate, which binds the views that
        // showSubmitted and showPhotoRequest then use.
        show();
        com.calrero.rank.RankManager.getInstance().getApi().markMailShown(message);

        if (this.message.isReplied()) {
            showSubmitted();
        } else {
            showPhotoRequest();
        }
    }

    public static boolean launch(Context context, RankMessage message) {
        // Returns false and builds no dialog for a null message or any other notice type.
        if (message == null || message.type != RankMessage.NoticeType.PhotoSubmit) {
            return false;
        }
        new FeedbackDialog(context).showSubmission(message);
        return true;
    }

    private void showSubmitted() {
        submitGroup.setVisibility(View.GONE);
        repliedGroup.setVisibility(View.VISIBLE);
        feedbackText.setText(R.string.rank_msg_feedback_t4);
        photoImage.setBackgroundResource(R.drawable.rank_msg_upload_photo_bg);
        com.bumptech.glide.Glide.with(photoImage.getContext()).load(message.photoUrl).into(photoImage);
        StatsTracker.trackWithParams("s_submited_feedback_awards", "", "");
    }

    public void refreshSubmitState() {
        if (checkbox.isSelected()) {
            checkbox.setImageResource(R.drawable.rank_msg_check_sel);
        } else {
            // Resource id 0 clears the check image.
            checkbox.setImageResource(0);
        }
        // OK is selected only when both conditions hold, e.g. checkbox ticked but no photo yet
        // leaves it unselected.
        okButton.setSelected(checkbox.isSelected() && photoUpload.isReady());
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Drops the listener added in onUrlChanged, so later responses no longer reach this
        // dialog.
        com.calrero.rank.RankManager.getInstance().getApi().removeListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == closeButton) {
            dismiss();
            if (message.isReplied()) {
                StatsTracker.trackWithParams("close_submited_feedback_awards", "", "");
            }
        } else if (v == okButton && okButton.isSelected()) {
            // Blocks repeat taps; an empty upload URL or a failed response makes it clickable
            // again.
            okButton.setClickable(false);
            if (photoUpload.isReady()) {
                photoUpload.upLoad();
            }
        } else if (v == samplePhotoText) {
            StatsTracker.trackWithParams("c_sample_photo", "", "");
            new PhotoSampleDialog(getContext()).show();
        } else if (v == checkbox) {
            checkbox.setSelected(!checkbox.isSelected());
            StatsTracker.trackWithParams("c_agreement", checkbox.isSelected() ? "1" : "2", "");
            refreshSubmitState();
        } else if (v == contactUs) {
            StatsTracker.trackWithParams("contact_submited_feedback_awards","","");
            com.calrero.rank.RankManager.sendEmail(contactUs.getContext());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.rank_msg_photo_submit_layout);
        getWindow().setGravity(Gravity.CENTER);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        // Both dimensions MATCH_PARENT make the transparent dialog window fill the screen.
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(attributes);
        super.onCreate(savedInstanceState);
        setCancelable(true);

        closeButton = findViewById(R.id.close);
        closeButton.setOnClickListener(this);

        okButton = findViewById(R.id.ok);
        okButton.setOnClickListener(this);

        feedbackText = findViewById(R.id.feedback_text);
        photoUpload = findViewById(R.id.add);
        photoUpload.setBitmapChangeListener(this);
        photoUpload.setAddBackgroundResource(R.drawable.rank_msg_add_photo);

        samplePhotoText = findViewById(R.id.sample_photo);

        TextPaint paint = samplePhotoText.getPaint();
        // setFlags replaces the paint's whole flag set with underline only.
        paint.setFlags(Paint.UNDERLINE_TEXT_FLAG);

        checkbox = findViewById(R.id.checkbox);

        photoImage = findViewById(R.id.img_photo);


        samplePhotoText.setOnClickListener(this);
        checkbox.setOnClickListener(this);

        contactUs = findViewById(R.id.contact_us);
        paint = contactUs.getPaint();
        paint.setFlags(Paint.UNDERLINE_TEXT_FLAG);
        contactUs.setOnClickListener(this);
        submitGroup = findViewById(R.id.submit);
        repliedGroup = findViewById(R.id.replyed);
        FontHelper.applyFont(feedbackText, okButton);
    }

    @Override
    public void onPickStart() {
        // The third value is 2 when a photo was already ready (a re-pick) and 1 otherwise.
        StatsTracker.trackWithParams("select_photo", "", photoUpload.isReady() ? "2" : "1");
    }

    @Override
    public void onUrlChanged(String url) {
        // An empty URL means the upload yielded nothing, so OK is re-enabled and a failure toast
        // shown.
        if (TextUtils.isEmpty(url)) {
            okButton.setClickable(true);
            Toast.makeText(getContext(), R.string.rank_msg_submit_fail, Toast.LENGTH_SHORT).show();
        } else {

            RankManager api = com.calrero.rank.RankManager.getInstance().getApi();
            // Registered just before the request so handleResponse receives its result.
            api.addListener(this);
            api.replyToMessage(message, "", "", "", url,
                    api.getCountry(),
                    api.getCity());
        }
    }

    @Override
    public void handleResponse(SubmitResult result) {
        // Responses of other types from the shared manager are ignored.
        if (result.type == 7) {
            photoUpload.cancellProgress();
            if (result.success) {
                StatsTracker.trackWithParams("c_submit_feedback_awards", "2", "");
                SuccessDialog successDialog = new SuccessDialog(getContext());
                // Dismissing first removes the listener before the success dialog appears.
                dismiss();
                successDialog.show();
            } else {
                StatsTracker.trackWithParams("c_submit_feedback_awards", "1", "");
                // Restores the selected and clickable state so the user can submit again.
                okButton.setSelected(true);
                okButton.setClickable(true);
                Toast.makeText(getContext(), R.string.rank_msg_submit_fail, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onReadyChanged(boolean ready) {
        refreshSubmitState();
    }

    @Override
    public void show() {
        super.show();
        // Message info is requested only while the message is unreplied; launch sets message
        // before show runs.
        if (message != null && !message.isReplied()) {
            com.calrero.rank.RankManager.getInstance().getApi().requestMessageInfo(message);
        }
    }
}
