/*
 * Shows a full-screen notice dialog for a RankMessage of type Notice that passes isValid.
 * showIfNotice creates the dialog and calls bindData, which calls show() first. Dialog.show() runs
 * onCreate on first use, so the view fields are bound before they are filled. Each optional
 * section (content, reply, email, PayPal, photo) is revealed only when its text is non-empty, and
 * only the close button reacts to clicks.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;

import com.lorrabex.rank.R;
import com.lorrabex.rank.widget.StrokeTextView;
import com.bumptech.glide.Glide;
import com.calrero.rank.RankManager;
import com.calrero.rank.utils.FontHelper;
import com.calrero.rank.view.RoundAngleView;

public class RankNoticeDialog extends ActivityDialog implements View.OnClickListener {

    StrokeTextView titleText;
    TextView contentText;
    Group replyGroup;
    TextView replyText;
    TextView emailText;
    Group emailGroup;
    TextView paypalText;
    Group paypalGroup;

    ImageView checkBox;
    ImageView closeButton;

    Group photoGroup;
    RoundAngleView photoView;

    public RankNoticeDialog(@NonNull Context context) {
        super(context, R.style.rank_transparent_dialog);
    }

    private void bindData(RankMessage item) {
        show();
        // The message is marked shown as soon as the dialog appears, before its fields are filled.
        // It counts as shown even if the user closes the dialog at once.
        RankManager.getInstance().getApi().markMailShown(item);

        // An empty title leaves the layout's default title text in place.
        if (!TextUtils.isEmpty(item.title)) {
            titleText.setText(item.title);
        }
        if (!TextUtils.isEmpty(item.content)) {
            // Content is parsed as HTML, so markup in the message renders as styled text.
            contentText.setText(Html.fromHtml(item.content));
            contentText.setVisibility(View.VISIBLE);
        } else {
            contentText.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(item.reply)) {
            replyGroup.setVisibility(View.VISIBLE);
            replyText.setText(item.reply);
        } else {
            replyGroup.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(item.email)) {
            emailGroup.setVisibility(View.VISIBLE);
            emailText.setText(item.email);
        } else {
            emailGroup.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(item.paypal)) {
            paypalGroup.setVisibility(View.VISIBLE);
            paypalText.setText(item.paypal);
        } else {
            paypalGroup.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(item.photoUrl)) {
            photoGroup.setVisibility(View.VISIBLE);
            // The background is set before Glide starts loading, so it stays visible behind the
            // view until the image arrives.
            photoView.setBackgroundResource(R.drawable.rank_msg_upload_photo_bg);
            Glide.with(photoView).load(item.photoUrl).into(photoView);
        } else {
            photoGroup.setVisibility(View.GONE);
        }
    }

    /**
     * 返回是否显示
     */
    public static boolean showIfNotice(Context context, RankMessage item) {
        // Returns true only for a non-null, valid Notice, and by then the dialog is already on
        // screen. In every other case nothing is created.
        if (item != null && item.type == RankMessage.NoticeType.Notice && item.isValid()) {
            RankNoticeDialog dialog = new RankNoticeDialog(context);
            dialog.bindData(item);
            return true;
        }
        return false;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        // The close button is the only view registered with this listener.
        if (v== closeButton) {
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set and the window made full-size in both directions before super.onCreate
        // runs.
        setContentView(R.layout.rank_msg_notice_layout);
        getWindow().setGravity(Gravity.CENTER);
        WindowManager.LayoutParams windowParams = getWindow().getAttributes();
        windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        windowParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(windowParams);
        super.onCreate(savedInstanceState);
        // Lets the back key dismiss the dialog.
        setCancelable(true);
        titleText = findViewById(R.id.title);
        contentText = findViewById(R.id.centent);
        replyGroup = findViewById(R.id.reply);
        replyText = findViewById(R.id.reply_text);
        emailText = findViewById(R.id.email_text);
        emailGroup = findViewById(R.id.email);
        paypalText = findViewById(R.id.paypal_text);
        paypalGroup = findViewById(R.id.paypal);
        checkBox= findViewById(R.id.checkbox);
        closeButton = findViewById(R.id.close);
        photoGroup  = findViewById(R.id.photo);
        photoView = findViewById(R.id.img_photo);
        closeButton.setOnClickListener(this);

        FontHelper.applyFont(titleText, contentText);
        // Applies the same font to the static label views of each optional section.
        FontHelper.applyFont(
                (TextView) this.findViewById(R.id.centent),
                (TextView) this.findViewById(R.id.reply_t),
                (TextView) this.findViewById(R.id.email_t),
                (TextView) this.findViewById(R.id.paypal_t),
                (TextView) this.findViewById(R.id.photo_t));
    }
}
