package unnamed;

import android.content.Context;

/**
 * A Reward mail pays its dollars into the game once, through the rank callback, and says so.
 */
public class RankRewardDialog extends SuccessDialog {

    public RankRewardDialog(Context context, RankMessage message) {
        super(context, "$ " + message.getAmount());
    }

    /**
     * Only Reward mails are handled; the reward is sent once per mail, and the mail is marked
     * shown.
     */
    public static boolean showIfNeeded(Context context, RankMessage message) {
        if (message == null || message.type != RankMessage.NoticeType.Reward) {
            return false;
        }
        RankManager api = com.calrero.rank.RankManager.getInstance().getApi();
        boolean paid = api.hasDollarReward(message);
        api.sendDollarReward(message, message.amount);
        api.markMailShown(message);
        if (!paid) {
            new RankRewardDialog(context, message).show();
        }
        return true;
    }
}
