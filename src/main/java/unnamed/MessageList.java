/*
 * Holds RankMessage objects read from a JSON reply. fromJson fills a new instance from the
 * "response_data" array, keeping only object entries that have a "msg_id" key. Callers then search
 * by msgId, read the live list, or swap an entry in place.
 */
package unnamed;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageList {

    /**
     * getMessages returns this same list, so any change a caller makes to it shows here.
     */
    private ArrayList<RankMessage> messages = new ArrayList<>();

    private MessageList() {
    }

    /**
     * Returns false for empty or malformed JSON and true otherwise, even when the array is absent.
     * fromJson ignores the result, so bad input gives an empty list.
     */
    private boolean parseResponse(String json) {
        if (TextUtils.isEmpty(json)) {
            return false;
        }
        try {
            JSONObject jsonObj = new JSONObject(json);
            JSONArray messages = jsonObj.optJSONArray("response_data");
            if (messages != null && messages.length() > 0) {
                this.messages.clear();
                for (int i = 0; i < messages.length(); i++) {
                    Object msg = messages.get(i);
                    if (msg instanceof JSONObject) {
                        JSONObject msgObj = (JSONObject) msg;
                        if (msgObj.has("msg_id")) {
                            // Each kept entry is turned back into a string and handed to the
                            // RankMessage constructor.
                            RankMessage message = new RankMessage(msgObj.toString());
                            this.messages.add(message);
                        }
                    }
                }
            }
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static MessageList fromJson(String json) {
        MessageList messageList = new MessageList();
        messageList.parseResponse(json);
        return messageList;
    }

    public boolean isEmpty() {
        return size() == 0;
    }

    public int size() {
        return messages.size();
    }

    /**
     * A linear scan that returns the first message with a matching msgId, or null when none
     * matches.
     */
    public RankMessage findById(long msgId) {
        for (RankMessage message : messages) {
            if (message.msgId == msgId) {
                return message;
            }
        }
        return null;
    }

    public ArrayList<RankMessage> getMessages() {
        return messages;
    }

    /**
     * 替换列表中相同 id 的消息；列表为空时直接添加
     *
     * @param message 修改过的消息
     */
    public void addOrReplace(RankMessage message) {
        // On a non-empty list, the first message with the same msgId is replaced at the same
        // position. If none matches, nothing is added; only an empty list gets the message
        // appended.
        if (this.messages.size() > 0) {
            for (int i = 0; i < this.messages.size(); i++) {
                RankMessage msg = this.messages.get(i);
                if (msg.msgId == message.msgId) {
                    this.messages.remove(msg);
                    this.messages.add(i, message);
                    break;
                }
            }
        } else {
            this.messages.add(message);
        }
    }
}
