package unnamed;

import android.text.TextUtils;

import java.math.BigDecimal;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One mail of the rank server, parsed from a message object or from an answer whose
 * "response_data" is the message (msg/info, msg/reply). The type picks the dialog that shows it.
 */
public class RankMessage {

    public enum NoticeType {
        System, Ranking, Payment, PhotoSubmit, Notice, Reward;

        static NoticeType of(int code) {
            return code > 0 && code < values().length ? values()[code] : System;
        }
    }

    /** The mail's template on the server; its id is what the stats report. */
    public static class Info {
        public long id;
    }

    public long msgId;
    public long rankHistoryId;
    public NoticeType type = NoticeType.System;
    public Info info = new Info();
    public String title;
    public String content;
    public String reply;
    public String email;
    public String paypal;
    public String photoUrl;
    public int level;
    public int rank;
    public int period;
    public float amount;
    public int replyFlag;
    public int emailFlag;
    public int paypalFlag;
    public int photoFlag;
    public long timestamp;
    public long expireTime;
    private boolean unread;

    public RankMessage(String json) {
        try {
            JSONObject object = new JSONObject(json);
            JSONObject data = object.optJSONObject("response_data");
            if (data != null) {
                object = data;
            }
            msgId = object.optLong("msg_id");
            rankHistoryId = object.optLong("rank_history_id");
            type = NoticeType.of(object.optInt("type"));
            JSONObject infoObject = object.optJSONObject("info");
            if (infoObject != null) {
                info.id = infoObject.optLong("id");
            }
            title = object.optString("title");
            content = object.optString("content");
            reply = object.optString("reply");
            email = object.optString("email");
            paypal = object.optString("paypal");
            photoUrl = object.optString("user_img");
            level = object.optInt("level");
            rank = object.optInt("rank");
            period = object.optInt("period");
            amount = (float) object.optDouble("amount", 0);
            replyFlag = object.optInt("reply_flag");
            emailFlag = object.optInt("email_flag");
            paypalFlag = object.optInt("paypal_flag");
            photoFlag = object.optInt("photo_flag");
            timestamp = object.optLong("time");
            expireTime = object.optLong("expire_time");
            unread = object.optInt("is_read") == 0;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** The amount without trailing zeros: 50.0 gives "50", 2.5 gives "2.5". */
    public String getAmount() {
        return new BigDecimal(Float.toString(amount)).stripTrailingZeros().toPlainString();
    }

    public boolean isSystem() {
        return type == NoticeType.System;
    }

    public boolean isAwardMessage() {
        return type == NoticeType.Ranking;
    }

    public boolean isNoticeMessage() {
        return type == NoticeType.Notice;
    }

    /** An award counts as submitted once the server holds the e-mail and PayPal account. */
    public boolean isSubmitted() {
        return !TextUtils.isEmpty(email) && !TextUtils.isEmpty(paypal);
    }

    public boolean isReplied() {
        return !TextUtils.isEmpty(reply) || !TextUtils.isEmpty(email) || !TextUtils.isEmpty(paypal) || !TextUtils.isEmpty(photoUrl);
    }

    /** A notice is shown as it stands once it was answered; until then it asks for its fields. */
    public boolean isValid() {
        return isReplied();
    }

    public boolean isExpired() {
        return expireTime > 0 && expireTime < ServerClock.getInstance().now().getMillis();
    }

    public boolean isUnread() {
        return unread;
    }

    public void markRead() {
        unread = false;
    }

    /** Titles come as text from the server, so there is no title resource. */
    public int getTitleResId() {
        return 0;
    }
}
