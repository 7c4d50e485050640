/*
 * Uploads locally recorded coin tasks for the logged-in user and reports which of them the server
 * acknowledged. uploadTasks splits its input into tasks belonging to the current user source and
 * ID (pendingTasks) and all others (deferredTasks), sets the URL and user parameters, and enqueues
 * the request with this instance as the listener. fillParams serialises pendingTasks, and
 * onSuccess matches the server's entries back to them. pendingTasks is shared by all of these
 * methods and nulled after each callback, so a second upload started before the first answers
 * replaces the list the first callback reads.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.RestrictTo;

import com.lorrabex.coinbill.provider.CoinBillProvider;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@RestrictTo({RestrictTo.Scope.LIBRARY_GROUP})
public class TaskUploader extends BaseUploadRequest implements BaseApiRequest.ApiCallback<JSONObject> {
    private ListCallback callback;
    // Null outside an upload; only tasks belonging to the current user are kept here.
    private List<TaskRecord> pendingTasks;
    // Tasks of other users from the latest call, cleared at the start of each upload and returned
    // only together with a successful result.
    private List<TaskRecord> deferredTasks = new ArrayList<>();

    public TaskUploader(ListCallback callback) {
        super(CoinBillProvider.getAppContext());
        this.callback = callback;
        // With caching and retries off, every upload reaches the network and a failure goes
        // straight to onError.
        this.setCacheEnabled(false);
        this.setRetryEnabled(false);
    }

    // The "tasks" key is left out when no entry could be serialised. super.fillParams runs last,
    // so the parent class adds its fields after the task array is in place.
    @Override
    public void fillParams(JSONObject data) {
        JSONArray taskArray = new JSONArray();
        Iterator task = this.pendingTasks.iterator();

        while (task.hasNext()) {
            TaskRecord taskRecord = (TaskRecord) task.next();
            JSONObject jsonObj = new JSONObject();

            try {
                jsonObj.put("task_id", taskRecord.taskId);
                jsonObj.put("coins", taskRecord.number);
                jsonObj.put("client_timestamp", taskRecord.ntpTime);
                // This key is what onSuccess compares against the server's task_hex, together with
                // the timestamp and task ID.
                jsonObj.put("task_hex", taskRecord.buildCacheKey());
                taskArray.put(jsonObj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (taskArray.length() > 0) {
            try {
                data.put("tasks", taskArray);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        super.fillParams(data);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        super.onResponse(call, response);
    }

    // Also called directly by uploadTasks with code 0 before any request is made. In that case
    // pendingTasks may still be null from an earlier callback, and deferred tasks are not passed
    // back.
    @Override
    public void onError(int errorCode, String errorMessage) {
        Logger.debug(AdsManager.TAG, "[发送数据：失败]->" + errorMessage);
        if (this.callback != null) {
            this.callback.onItemsWithMessage(this.pendingTasks, errorMessage);
        }
        this.pendingTasks = null;
    }

    // Fails with code 0 when no send URL is configured or no user is logged in. For example, given
    // three tasks of which two belong to the current user, the two are sent and the third waits in
    // deferredTasks. If none match but some belong to other users, those are returned through
    // onItems at once with no request. Empty input ends in onError with "list size == 0".
    public void uploadTasks(List<TaskRecord> tasks) {
        AdsManager adsManager = AdsManager.getInstance();
        String url = adsManager.getSendNetUrl();
        Logger.debug(AdsManager.TAG, "[doNet]");
        if (TextUtils.isEmpty(url)) {
            this.onError(0, "config 'send_net_url' is null");
        } else if (!adsManager.isLoggedIn()) {
            this.onError(0, "has no Login");
        } else {
            this.pendingTasks = new ArrayList<>();
            this.deferredTasks.clear();
            String userSource = adsManager.getUserSource();
            String userId = adsManager.getUserId();
            Iterator iterator = tasks.iterator();

            // Only tasks of the logged-in user are uploaded; the rest are handed back
            while (iterator.hasNext()) {
                TaskRecord task = (TaskRecord) iterator.next();
                if (userSource.equals(task.userSource) && userId.equals(task.userId)) {
                    this.pendingTasks.add(task);
                } else {
                    this.deferredTasks.add(task);
                }
            }

            // The logged count is the whole input, including tasks that will not be sent.
            Logger.debug(AdsManager.TAG, "[发送数据:" + tasks.size() + "条]");
            if (this.pendingTasks.size() > 0) {
                this.setUrl(url);
                this.registerCallback(this);
                this.addParam("user_id", userId);
                this.addParam("user_source", userSource);
                this.enqueue();
            } else if (this.deferredTasks.size() > 0) {
                if (this.callback != null) {
                    this.callback.onItems(this.deferredTasks);
                }
            } else {
                this.onError(0, "list size == 0");
            }

        }
    }

    // The error code only changes the log text; entries with 10001, 10002 or any other code still
    // go on to be matched and counted as acknowledged.
    @Override
    public void onSuccess(JSONObject response, boolean isFromCache) {

        if (this.callback != null) {
            List<TaskRecord> records = new ArrayList<>();
            JSONArray taskResult = response.optJSONArray("response_data");
            if (taskResult != null && taskResult.length() > 0) {
                Logger.debug(AdsManager.TAG, "[收到数据]" + taskResult.length() + "条");

                for (int i = 0; i < taskResult.length(); ++i) {
                    try {
                        Object item = taskResult.get(i);
                        if (item instanceof JSONObject) {
                            JSONObject taskEntry = (JSONObject) item;
                            long timestamp = taskEntry.optLong("client_timestamp");
                            String taskHex = taskEntry.optString("task_hex");
                            String taskId = taskEntry.optString("task_id");
                            int errorCode = taskEntry.optInt("error_code");

                            String statusMessage;
                            if (errorCode != 0) {
                                if (errorCode == 10001) {
                                    statusMessage = "重复提交";
                                } else if (errorCode == 10002) {
                                    statusMessage = "时间范围异常";
                                } else {
                                    statusMessage = "成功入库";
                                }
                            } else {
                                statusMessage = "成功入库";
                            }

                            Logger.debug(AdsManager.TAG, "[服务器返回]" + statusMessage + "：" + taskEntry.toString());
                            Iterator taskIterator = this.pendingTasks.iterator();

                            // Each server entry adds every pending record that matches it, so a
                            // duplicated server entry adds the same record twice.
                            while (taskIterator.hasNext()) {
                                TaskRecord record = (TaskRecord) taskIterator.next();
                                if (record.buildCacheKey().equals(taskHex) && timestamp == record.ntpTime
                                        && TextUtils.equals(taskId, record.taskId)) {
                                    records.add(record);
                                }
                            }
                        }
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                        Logger.debug(AdsManager.TAG, "[收到数据]解析错误" + ex.getMessage());
                    }
                }
            }

            // For example, with pending [A, B], deferred [C] and the server confirming only A,
            // onItems receives [A, C]. When nothing matches, the callback gets an empty list and
            // the deferred tasks are left out.
            if (records.size() > 0) {
                records.addAll(this.deferredTasks);
            }

            this.callback.onItems(records);
        }
        this.pendingTasks = null;
    }
}
