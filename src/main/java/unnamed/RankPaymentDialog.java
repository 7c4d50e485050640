/*
 * Shows a payment notice for a RankMessage. showIfPayment builds the dialog only for Payment
 * messages and calls bindRank, which stores the message, shows the dialog and then fills the text
 * views. The overridden show requests message info once a message is stored. onCreate sizes the
 * window, binds the views and reads a support address from the cached "client" JSON.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lorrabex.rank.R;
import com.lorrabex.rank.widget.StrokeTextView;
import com.calrero.rank.RankManager;
import com.calrero.rank.utils.FontHelper;
import com.calrero.rank.utils.StatsTracker;

import org.json.JSONObject;

/**
 * Full-screen dialog for a RankMessage of type Payment. It shows the period, rank, reward amount and
 * the Facebook name, plus a support email link when one is configured.
 */
public class RankPaymentDialog extends ActivityDialog implements View.OnClickListener, unnamed.RankManager.ResponseListener {
    StrokeTextView titleView;
    ImageView closeView;

    TextView questionsView;
    TextView winningPeriodsView;
    TextView winningRankView;
    TextView rewardAmountView;
    TextView emailView;
    TextView appNameView;
    TextView nameView;
    /**
     * Set by bindRank before show, so the overridden show can request info for it. It stays null
     * for a dialog that was never bound.
     */
    RankMessage rankInfo;

    public RankPaymentDialog(@NonNull Context context) {
        super(context, R.style.rank_transparent_dialog);
    }

    /**
     * show() must come first, because the layout and view fields are created in onCreate during
     * the first show; without it, the setText calls below would hit null fields. Storing rankInfo
     * before show lets show request message info for it.
     */
    private void bindRank(RankMessage rankInfo) {
        this.rankInfo = rankInfo;
        show();
        RankManager.getInstance().getApi().markMailShown(rankInfo);
        Resources resources = getContext().getResources();
        winningPeriodsView.setText(resources.getString(R.string.rank_msg_winning_periods) + resources.getString(R.string.rank_date,rankInfo.period));

        String winning_rank = String.format(resources.getString(R.string.rank_msg_winning_ranking),rankInfo.rank);
        winningRankView.setText(winning_rank);

        // 获取奖励金额
        String amount = String.format(resources.getString(R.string.rank_msg_reward_amount_dallor),rankInfo.getAmount() + " ");
        rewardAmountView.setText(resources.getString(R.string.rank_msg_reward_amount) + amount);

        String name = RankManager.getInstance().getApi().getFacebookName();
        nameView.setText(name);
    }

    public static boolean showIfPayment(Context context, RankMessage message) {
        // A null message or any other notice type returns false without creating a dialog.
        if (message != null && message.type == RankMessage.NoticeType.Payment) {
            RankPaymentDialog dialog = new RankPaymentDialog(context);
            dialog.bindRank(message);
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        // The close icon records the "close_payment_notice" stat and dismisses; the email link
        // hands off to RankManager.sendEmail; other views do nothing.
        if (view == closeView) {
            StatsTracker.trackWithParams("close_payment_notice", "", "");
            dismiss();
        } else if (view == emailView) {
            RankManager.sendEmail(emailView.getContext());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Content and full-screen window attributes are set before super.onCreate runs, and every
        // view is looked up after it.
        setContentView(R.layout.rank_msg_payment_layout);
        getWindow().setGravity(Gravity.CENTER);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attributes.height = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(attributes);
        super.onCreate(savedInstanceState);
        setCancelable(true);
        titleView = findViewById(R.id.title);
        closeView = findViewById(R.id.close);
        closeView.setOnClickListener(this);

        questionsView = findViewById(R.id.questions);
        nameView = findViewById(R.id.name);
        winningPeriodsView = findViewById(R.id.winning_periods);
        winningRankView = findViewById(R.id.winning_rank);
        rewardAmountView = findViewById(R.id.reward_amount);

        emailView = findViewById(R.id.email);
        emailView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        // The address is read from the "mail" key, falling back to "email". With no config or
        // neither key set, the question text and the link are hidden.
        JSONObject clientConfig = JsonResourceCache.loadJson(emailView.getContext(), "client");
        String email = null;
        if (clientConfig != null) {
            email = clientConfig.optString("mail");
        }
        if (TextUtils.isEmpty(email) && clientConfig != null) {
            email = clientConfig.optString("email");
        }
        if (TextUtils.isEmpty(email)) {
            questionsView.setVisibility(View.GONE);
            emailView.setVisibility(View.GONE);
        }
        // Runs even when the link is hidden, so the text may be empty or null.
        emailView.setText(email);
        appNameView = findViewById(R.id.app_name);
        emailView.setOnClickListener(this);
        appNameView.setText(getContext().getApplicationInfo().loadLabel(getContext().getPackageManager()));
        FontHelper.applyFont(titleView);
        FontHelper.applyFontRecursive((ViewGroup) findViewById(R.id.centent_ly));
    }
 

    @Override
    public void handleResponse(SubmitResult result) {
    }

    @Override
    public void show() {
        super.show();
        if (rankInfo!=null){
            RankManager.getInstance().getApi().requestMessageInfo(rankInfo);
        }
    }
}
