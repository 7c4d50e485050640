/*
 * Keeps ranking, photo-wall and mail state for a Facebook user, caching server replies in a
 * preference store so a new instance starts from the last good data. Request methods build a
 * parameter map and hand it to ReportUploader with the host plus a path. Replies come back through
 * handleResponse, whose switch on the reply type updates the matching cache, persists it and
 * records a success or failure stat. Every reply is then posted to the main thread for each
 * ResponseListener, and photo-wall pages (type 8) also go to the single ResultCallback.
 * Per-message flags for shown, received and paid mails live in the same store.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.calrero.rank.utils.ReportUploader;
import com.calrero.rank.utils.StatsTracker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONObject;

public class RankManager {
    /**
     * Static, so the host read by the latest constructor is shared by every instance; it stays
     * empty when the client config cannot be loaded.
     */
    private static String host = "";

    public static String photoWallPath = "/photo_wall/list";
    public static String rankRealtimePath = "/rank/realtime";
    public static String msgInfoPath = "/msg/info";
    public static String msgReplyPath = "/msg/reply";
    public static String loginSyncPath = "/login/sync";
    public static String msgListPath = "/msg/list";

    private PreferenceStore prefs;
    private Context context;

    private String facebookId;
    private String facebookName;
    private String facebookImage;

    private boolean currentListRefresh;
    private RankList currentList;
    /**
     * Day of the year, from currentDayOfYear, of the last successful load; the history and photo
     * counterparts work the same way.
     */
    private int currentListLast;

    private boolean historyListRefresh;
    private WinnerListResponse historyList;
    private int historyListLast;

    private RecordPage photoList;
    private int photoListLast;

    private boolean clickPage;
    private String country;
    private String city;
    private boolean loggedIn;
    /**
     * Single receiver of photo-wall pages (type 8); setResultCallback replaces it rather than
     * adding another.
     */
    private ResultCallback resultCallback;
    /**
     * Mails from the last successful message-list reply; null until one arrives, so readers check
     * it first.
     */
    private MessageList rankList;

    private ArrayList<ResponseListener> listeners = new ArrayList<>();

    private RankManager(Context context) {
        this.context = context;

        // The service host comes from the client JSON resource; if that fails to load, host keeps
        // its previous value.
        JSONObject clientConfig = JsonResourceCache.loadJson(context, "client");
        if (clientConfig != null) {
            host = clientConfig.optString("rank_sevice_host");
        }

        prefs = PrefsFactory.open(context, "rank_sp");

        // Cached login and list data are restored first so getters return the last stored values
        // before any request is answered.
        facebookId = prefs.getString("face_book_id", "");
        facebookImage = prefs.getString("face_book_img", "");
        facebookName = prefs.getString("face_book_name", "");

        currentList = RankList.fromJson(prefs.getString("rank_current_list", ""));
        Logger.debug(com.calrero.rank.RankManager.TAG, "RankCurrentBean-first:" + currentList.toString());

        historyList = WinnerListResponse.parse(prefs.getString("rank_history_list", ""));
        Logger.debug(com.calrero.rank.RankManager.TAG, "RankHistoryBean-first:" + historyList.toString());

        photoList = RecordPage.fromJson(prefs.getString("rank_photo_list", ""));

        currentListRefresh = prefs.getBoolean("rank_current_list_refresh", false);
        historyListRefresh = prefs.getBoolean("rank_history_list_refresh", false);
        clickPage = prefs.getBoolean("rank_click_page", false);
        loggedIn = prefs.getBoolean("rank_login", false);
        city = prefs.getString("rank_city", "");
        country = prefs.getString("rank_contry", "");
        // A stored country wins; only when none is stored does the device locale's country code
        // fill in, and that fallback is not persisted.
        if (TextUtils.isEmpty(country)) {
            country = context.getResources().getConfiguration().locale.getCountry();
        }

        historyListLast = prefs.getInt("rank_history_list_last", 0);
        photoListLast = prefs.getInt("rank_photo_list_last", 0);
        currentListLast = prefs.getInt("rank_current_list_last", 0);
    }

    /**
     * Records the receive_new_mail stat once per message id: the rank_msg_receive_ flag is set
     * before tracking, and since it lives in prefs, the same mail arriving in a later list or on a
     * new instance is not counted again.
     */
    private void reportReceivedMails() {
        if (rankList == null || rankList.isEmpty()) {
            return;
        }
        for (RankMessage message : rankList.getMessages()) {
            boolean received = prefs.getBoolean("rank_msg_receive_" + message.msgId, false);
            if (!received) {
                prefs.putBoolean("rank_msg_receive_" + message.msgId, true);
                StatsTracker.trackWithParams("receive_new_mail", "" + message.info.id, "");
            }
        }
    }

    private void dispatch(SubmitResult response) {
        dispatchToListeners(response);
    }

    /**
     * Each call builds a new manager, which re-reads the host and all cached state from storage;
     * listeners and the callback belong to that one object.
     */
    public static RankManager getInstance(Context context) {
        return new RankManager(context);
    }

    private boolean hasFacebookId() {
        if (TextUtils.isEmpty(facebookId)) {
            Logger.debug(com.calrero.rank.RankManager.TAG, "facebookId null");
            return false;
        }
        return true;
    }

    /**
     * Iterates over a copy so a listener that adds or removes listeners from inside handleResponse
     * does not disturb the loop.
     */
    private void dispatchToListeners(SubmitResult response) {
        if (listeners == null || listeners.size() == 0) {
            return;
        }
        for (ResponseListener listener : new ArrayList<>(listeners)) {
            listener.handleResponse(response);
        }
    }

    public String getFacebookName() {
        return facebookName;
    }

    /**
     * Marks the mail shown, reports the s_mail_content stat with an extra code and marks the
     * message read; the code is 3 for an award mail, 2 for a notice or an already-shown mail, else
     * 1.
     */
    public void markMailShown(RankMessage message) {
        prefs.putBoolean("rank_msg_has_show_" + message.msgId, true);
        int extra = 1;
        if (message.isAwardMessage()) {
            extra = 3;
        } else if (message.isNoticeMessage() || isMailShown(message)) {
            extra = 2;
        }
        StatsTracker.trackWithParams("s_mail_content", "" + message.info.id, extra + "");
        message.markRead();
    }

    public boolean isHistoryListRefresh() {
        return historyListRefresh;
    }

    public boolean isClickPage() {
        return clickPage;
    }

    public String getFacebookId() {
        return facebookId;
    }

    public boolean isMailShown(RankMessage message) {
        return prefs.getBoolean("rank_msg_has_show_" + message.msgId, false);
    }

    public String getCountry() {
        return country;
    }

    public synchronized void removeListener(ResponseListener listener) {
        listeners.remove(listener);
    }

    public void setCountry(String country) {
        this.country = country;
        prefs.putString("rank_contry", country);
    }

    /**
     * True once sendDollarReward has paid this message; a null message gives false.
     */
    public boolean hasDollarReward(RankMessage message) {
        if (message == null) {
            return false;
        }
        return prefs.getBoolean("rank_msg_has_dllar_reward_" + message.msgId, false);
    }

    /** The mails of the last message list; none before it came. */
    public ArrayList<RankMessage> getMessages() {
        return rankList == null ? new ArrayList<>() : rankList.getMessages();
    }

    public RankList getCurrentList() {
        return currentList;
    }

    public RankMessage getMessageById(long id) {
        if (rankList != null) {
            return rankList.findById(id);
        }
        return null;
    }

    public String getCity() {
        return city;
    }

    /**
     * Requests one page of 30 photo-wall entries, with user_id only when a Facebook id is stored;
     * the reply comes back as type 8, which skips the caches and goes to the ResultCallback.
     */
    public void requestPhotoWall(int page) {
        HashMap<String, Object> params = new HashMap<>();
        if (!TextUtils.isEmpty(facebookId)) {
            params.put("user_id", facebookId);
        }
        params.put("user_source", "facebook");
        params.put("page_id", page);
        params.put("page_size", 30);

        ReportUploader.uploadReport(context, params, host + photoWallPath, 8, 3);
    }

    public void markForceTips(RankMessage message) {
        prefs.putBoolean("rank_msg_has_force_tips_" + message.msgId, true);
    }

    /**
     * Pays a reward at most once per message id through the outer manager's callback. The paid
     * flag is written only after onProgress is called, so when no callback is set the reward stays
     * unpaid and a later call can still pay it.
     */
    public void sendDollarReward(RankMessage message, float reward) {
        if (message == null) {
            return;
        }
        if (!hasDollarReward(message)) {
            if (com.calrero.rank.RankManager.getInstance().getCallback() != null) {
                com.calrero.rank.RankManager.getInstance().getCallback().onProgress(reward);
                prefs.putBoolean("rank_msg_has_dllar_reward_" + message.msgId, true);
            } else {
                Logger.debug(com.calrero.rank.RankManager.TAG, "发放奖励失败，无外部监听器");
            }
        } else {
            Logger.debug(com.calrero.rank.RankManager.TAG, "已发放过奖励，不再重复发");
        }
    }

    /**
     * Sends a reply to a mail; each optional field is added only when non-empty, so blank inputs
     * are left out of the request rather than sent as empty strings. Requires a stored Facebook
     * id; the reply comes back as type 7.
     */
    public void replyToMessage(RankMessage message, String reply, String email, String paypal, String userImageUrl, String userCountry, String userGeo) {
        if (!hasFacebookId()) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("user_id", facebookId);
        params.put("user_source", "facebook");

        params.put("msg_id", message.msgId);
        params.put("rank_history_id", message.rankHistoryId);
        if (!TextUtils.isEmpty(reply)) {
            params.put("reply", reply);
        }
        if (!TextUtils.isEmpty(email)) {
            params.put("email", email);
        }
        if (!TextUtils.isEmpty(paypal)) {
            params.put("paypal", paypal);
        }
        if (!TextUtils.isEmpty(userImageUrl)) {
            params.put("user_img", userImageUrl);
        }
        if (!TextUtils.isEmpty(userCountry)) {
            params.put("user_country", userCountry);
        }
        if (!TextUtils.isEmpty(userGeo)) {
            params.put("user_geo", userGeo);
        }

        ReportUploader.uploadReport(context, params, host + msgReplyPath, 7, 6);
    }

    public void setResultCallback(ResultCallback resultCallback) {
        this.resultCallback = resultCallback;
    }

    /**
     * Ignores a listener already in the list, so one object is never called twice per reply.
     */
    public synchronized void addListener(ResponseListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Stores the given string as the city and persists it under rank_city.
     */
    public void onUrlChanged(String url) {
        this.city = url;
        prefs.putString("rank_city", url);
    }

    /**
     * Each value is stored before syncLogin runs, because syncLogin checks and sends the id, image
     * and name held in these fields.
     */
    public void saveFacebookLogin(String id, String headImgUrl, String name) {
        facebookImage = headImgUrl;
        prefs.putString("face_book_img", headImgUrl);
        facebookId = id;
        prefs.putString("face_book_id", id);
        facebookName = name;
        prefs.putString("face_book_name", name);

        // The rank list is requested right after the login sync is sent, with the new id included
        // as user_id.
        syncLogin();
        requestRankList();
    }

    /**
     * Entry point for server replies. Each list case caches the raw data only when the reply
     * succeeded and the matching parse accepted it, then stamps the day of year. The failure stat
     * gets reason "1" when the server answered but parsing failed or the list is empty, or the
     * server's data when the request itself failed.
     */
    public void handleResponse(SubmitResult response) {
        // Handler on the main looper, so dispatch and the photo-wall callback run on the UI thread
        // whatever thread delivers the reply.
        Handler handler = new Handler(Looper.getMainLooper());

        String reportType = "success_interface_request";
        String reportReason = "";
        switch (response.type) {
            case 1:
                // parse runs only on success thanks to short-circuit evaluation, so a failed reply
                // leaves the current list untouched.
                if (response.success && currentList.parse(response.data)) {
                    currentListLast = currentDayOfYear();
                    prefs.putInt("rank_current_list_last", currentListLast);
                    prefs.putString("rank_current_list", response.data);
                } else {
                    reportReason = response.success ? "1" : response.data;
                    reportType = "failure_interface_request";
                }
                StatsTracker.trackWithParams(reportType, response.source, reportReason);
                break;
            case 2:
                if (response.success && historyList.load(response.data)) {
                    prefs.putString("rank_history_list", response.data);
                    historyListLast = currentDayOfYear();
                    prefs.putInt("rank_history_list_last", historyListLast);
                } else {
                    reportReason = response.success ? "1" : response.data;
                    reportType = "failure_interface_request";
                }
                StatsTracker.trackWithParams(reportType, response.source, reportReason);
                break;
            case 3:
                if (response.success && photoList.loadRecords(response.data)) {
                    prefs.putString("rank_photo_list", response.data);
                    photoListLast = currentDayOfYear();
                    prefs.putInt("rank_photo_list_last", photoListLast);
                } else {
                    reportReason = response.success ? "1" : response.data;
                    reportType = "failure_interface_request";
                }
                StatsTracker.trackWithParams(reportType, response.source, reportReason);
                break;
            case 4:
                // login
                if (response.success) {
                    // Persisting the login flag makes later syncLogin calls, on this or any new
                    // instance, return without sending.
                    loggedIn = true;
                    prefs.putBoolean("rank_login", true);
                    UserSession.getInstance(context).setFacebookUser(facebookId);
                    StatsTracker.trackWithParams(reportType, response.source, reportReason);
                } else {
                    reportReason = response.success ? "1" : response.data;
                    reportType = "failure_interface_request";
                    StatsTracker.trackWithParams(reportType, response.source, reportReason);
                }
                break;
            case 5:
                if (response.success) {
                    // The new list replaces the old one before reportReceivedMails runs, so its
                    // flags are checked against the fresh mails.
                    rankList = MessageList.fromJson(response.data);
                    reportReceivedMails();
                }
                // When the reply failed the first test short-circuits, so a still-null rankList is
                // never read here.
                if (!response.success || rankList.isEmpty()) {
                    reportReason = response.success ? "1" : response.data;
                    reportType = "failure_interface_request";
                }
                StatsTracker.trackWithParams(reportType, response.source, reportReason);
                break;
            // Info and reply replies share one path: the returned message is merged into the
            // current list, and is dropped when no message list has arrived yet.
            case 6:
                // msg/info
            case 7:
                // msg/reply
                if (response.success && rankList != null) {
                    rankList.addOrReplace(new RankMessage(response.data));
                }
                if (!response.success || rankList == null || rankList.isEmpty()) {
                    reportReason = response.success ? "1" : response.data;
                    reportType = "failure_interface_request";
                }
                StatsTracker.trackWithParams(reportType, response.source, reportReason);
                break;
            case 8:
                // photo wall
                handler.post(() -> handleCallbackResponse(response));
                break;
        }

        // Every reply, whatever its type or outcome, reaches the listeners on the main thread.
        handler.post(() -> dispatch(response));
    }

    public void onReadyChanged(boolean ready) {
        this.clickPage = ready;
        prefs.putBoolean("rank_click_page", ready);
    }

    /**
     * Tries each dialog helper in turn; the first that returns true ends the chain and later
     * helpers are not called. Returns false only when none of them accepts the message.
     */
    public boolean isMailSupported(Context context, RankMessage message) {
        return RankAwardDialog.showAward(context, message, false)
                || RankPaymentDialog.showIfPayment(context, message)
                || FeedbackDialog.launch(context, message)
                || RankRewardDialog.showIfNeeded(context, message)
                || RankNoticeDialog.showIfNotice(context, message)
                || NoticeSubmitDialog.tryShowNotice(context, message);
    }

    /**
     * Sends the login only when a Facebook id is stored and the type-4 reply has not yet set
     * loggedIn.
     */
    public void syncLogin() {
        if (!hasFacebookId()) {
            return;
        }

        if (loggedIn) {
            return;
        }

        HashMap<String, Object> params = new HashMap<>();
        params.put("user_id", facebookId);
        params.put("user_source", "facebook");
        params.put("user_image", facebookImage);
        params.put("nickname", facebookName);

        ReportUploader.uploadReport(context, params, host + loginSyncPath, 4, 7);
    }

    /**
     * Returns the cached photo-wall page loaded at start-up or by the last successful type-3
     * reply.
     */
    public RecordPage isCurrentListRefresh() {
        return photoList;
    }

    /**
     * Asks for the realtime rank; the reply is type 1 and refills currentList. Works without a
     * Facebook id, leaving user_id out.
     */
    public void requestRankList() {
        HashMap<String, Object> params = new HashMap<>();
        if (!TextUtils.isEmpty(facebookId)) {
            params.put("user_id", facebookId);
        }
        params.put("user_source", "facebook");

        ReportUploader.uploadReport(context, params, host + rankRealtimePath, 1, 1);
    }

    /**
     * The first page of the photo wall, kept as the photo list (type 3) that PhotoWallActivity
     * opens with.
     */
    public void requestPhotoList() {
        HashMap<String, Object> params = new HashMap<>();
        if (!TextUtils.isEmpty(facebookId)) {
            params.put("user_id", facebookId);
        }
        params.put("user_source", "facebook");
        params.put("page_id", 1);
        params.put("page_size", 30);

        ReportUploader.uploadReport(context, params, host + photoWallPath, 3, 2);
    }

    /**
     * The user's mails (type 5). Nothing is sent without a Facebook id.
     */
    public void requestMessageList() {
        if (!hasFacebookId()) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("user_id", facebookId);
        params.put("user_source", "facebook");

        ReportUploader.uploadReport(context, params, host + msgListPath, 5, 4);
    }

    public String getFacebookImage() {
        return facebookImage;
    }

    /**
     * Asks for a single mail's details by message and rank-history id; the reply is type 6 and is
     * merged into the mail list.
     */
    public void requestMessageInfo(RankMessage message) {
        if (!hasFacebookId()) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("user_id", facebookId);
        params.put("user_source", "facebook");
        params.put("msg_id", message.msgId);
        params.put("rank_history_id", message.rankHistoryId);

        ReportUploader.uploadReport(context, params, host + msgInfoPath, 6, 5);
    }

    public boolean isCurrentListRefreshFlag() {
        return currentListRefresh;
    }

    /**
     * Day of the year, 1 to 366, of the server clock's time in the default time zone; for example,
     * a time on 1 February gives 32.
     */
    private int currentDayOfYear() {
        long now = ServerClock.getInstance().now().getMillis();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(now);
        return calendar.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Builds a RecordPage even on failure, parsing an empty string, so the callback always gets an
     * object; stats are recorded only when a callback is set, and a page without records counts as
     * a failure with reason "1".
     */
    private void handleCallbackResponse(SubmitResult response) {
        if (resultCallback != null) {
            String data = response.success ? response.data : "";
            RecordPage recordPage = RecordPage.fromJson(data);
            resultCallback.onResult(recordPage);

            if (!response.success || !recordPage.hasRecords()) {
                String errorCode = response.success ? "1" : response.data;
                StatsTracker.trackWithParams("failure_interface_request", response.source, errorCode);
            } else {
                StatsTracker.trackWithParams("success_interface_request", response.source, "");

            }
        }
    }

    public interface ResultCallback {
        void onResult(RecordPage recordPage);
    }

    /**
     * Receiver for every reply handled by handleResponse, called on the main thread after the
     * cache updates.
     */
    public interface ResponseListener {
        void handleResponse(SubmitResult response);
    }
}
