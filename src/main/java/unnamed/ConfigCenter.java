package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bridaro.scratch.ClientConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The A/B configs by server id. The switch keys of the client config name the ids; AbTestRequest
 * fetches them ({"status":"success","datas":{id: config}}), the last answer per id is kept in the
 * "ab_config" store, and AbTestTask asks again every 8 hours. Callbacks run on the main thread.
 */
public class ConfigCenter implements IdListCallback {
    private static final ConfigCenter INSTANCE = new ConfigCenter();

    private Context context;
    private PreferenceStore store;
    private final Map<Integer, JSONObject> configs = new HashMap<>();
    private final Map<Integer, List<AbTestCallback>> callbacks = new HashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static ConfigCenter getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
        store = PrefsFactory.open(this.context, "ab_config");
        synchronized (this) {
            configs.clear();
        }
        AbTestState.INSTANCE.attach(store);
        ArrayList<AbTest.Action> actions = new ArrayList<>();
        actions.add(this::requestAll);
        new AbTestTask(this.context, actions, store).scheduleAbTest();
    }

    void requestAll() {
        JSONArray ids = AbTestConfig.getBusinessIds(context);
        int[] serverIds = new int[ids.length()];
        for (int i = 0; i < serverIds.length; i++) {
            serverIds[i] = ids.optInt(i);
        }
        request(serverIds);
    }

    private void request(int... serverIds) {
        new AbTestRequest(context).setServerIds(serverIds).setListener(this).send();
    }

    public int getSwitchValue(String key) {
        JSONObject client = context == null ? null : ClientConfig.loadAppConfig(context);
        return client == null ? 0 : client.optInt(key);
    }

    public JSONObject getSwitchJson(String key) {
        return getJsonById(getSwitchValue(key));
    }

    public synchronized JSONObject getJsonById(int serverId) {
        JSONObject config = configs.get(serverId);
        if (config == null && store != null) {
            try {
                String saved = store.getString("ab_" + serverId, "");
                config = saved.isEmpty() ? null : new JSONObject(saved);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return config;
    }

    /** The config of serverId parsed into a new model, or null while there is none. */
    public <T extends TrackingEvent> T getModel(int serverId, Class<T> type) {
        JSONObject config = getJsonById(serverId);
        if (config == null) {
            return null;
        }
        try {
            T model = type.newInstance();
            model.parse(serverId, config);
            return model;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public <T extends TrackingEvent> T getModel(String key, Class<T> type) {
        return getModel(getSwitchValue(key), type);
    }

    /**
     * With request set, the id is asked for now as well; the callback hears of every answer
     * until it is removed.
     */
    public synchronized void addCallback(int serverId, AbTestCallback callback, boolean request) {
        List<AbTestCallback> list = callbacks.get(serverId);
        if (list == null) {
            list = new ArrayList<>();
            callbacks.put(serverId, list);
        }
        if (!list.contains(callback)) {
            list.add(callback);
        }
        if (request && context != null) {
            request(serverId);
        }
    }

    public synchronized void removeCallback(int serverId, AbTestCallback callback) {
        List<AbTestCallback> list = callbacks.get(serverId);
        if (list != null) {
            list.remove(callback);
        }
    }

    @Override
    public void onIdsLoaded(String data, List<Integer> ids, boolean encrypted) {
        JSONObject datas = null;
        try {
            JSONObject answer = new JSONObject(data);
            if ("success".equals(answer.optString("status"))) {
                datas = answer.optJSONObject("datas");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (datas == null) {
            onIdsLoadedWithMessage(data, ids, encrypted, "2");
            return;
        }
        synchronized (this) {
            for (Integer id : ids) {
                JSONObject config = datas.optJSONObject(String.valueOf(id));
                if (config != null) {
                    configs.put(id, config);
                    store.putString("ab_" + id, config.toString());
                }
            }
        }
        AdLogger.logSuccess(ids.toString(), "", "");
        notify(ids, true);
    }

    @Override
    public void onIdsLoadedWithMessage(String error, List<Integer> ids, boolean encrypted, String message) {
        AdLogger.logFail(error, ids.toString(), message);
        notify(ids, false);
    }

    private void notify(List<Integer> ids, boolean success) {
        final List<Integer> copy = new ArrayList<>(ids);
        main.post(() -> {
            for (Integer id : copy) {
                List<AbTestCallback> list;
                synchronized (this) {
                    list = callbacks.get(id) == null ? null : new ArrayList<>(callbacks.get(id));
                }
                if (list != null) {
                    for (AbTestCallback callback : list) {
                        callback.onAbLoaded(id, success && getJsonById(id) != null);
                    }
                }
            }
        });
    }
}
