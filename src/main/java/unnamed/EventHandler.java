/*
 * Runs work for an EventTarget on the thread of the given Looper. Each post method wraps a payload
 * in a Message with a what code. handleMessage sends codes 1 to 3 to onEvent as common, now or
 * lazy, and codes 4 to 8 to the target's storage. It sends 9 and 10 to onSelect and onRefresh, and
 * 11 to 14 to dispatchRecordMessage.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONObject;

public class EventHandler extends Handler {

    /**
     * Weak so queued messages do not keep the target alive; once it is collected, every message,
     * codes 11 to 14 included, is dropped.
     */
    private WeakReference<EventTarget> target;

    EventHandler(EventTarget target, Looper looper) {
        super(looper);
        this.target = new WeakReference<>(target);
    }

    /**
     * Codes 11, 13, 12 and 14 call startTracking, recordNow, recordCommon and recordLazy on an
     * EventRecord, EventBatch or TimedEvent payload. A null message or payload, or any other
     * payload type, is ignored.
     */
    private void dispatchRecordMessage(Message msg) {

        if (msg == null) {
            return;
        }
        Object obj = msg.obj;
        if (obj == null) {
            return;
        }
        if (11 == msg.what) {
            if (obj instanceof EventRecord) {
                ((EventRecord)obj).startTracking();
                return;
            }
            if (obj instanceof EventBatch) {
                ((EventBatch)obj).startTracking();
                return;
            }
            if (obj instanceof TimedEvent) {
                ((TimedEvent)obj).startTracking();
                return;
            }
            return;
        }
        if (13 == msg.what) {
            if (obj instanceof EventRecord) {
                EventRecord.recordNow((EventRecord)obj);
                return;
            }
            if (obj instanceof EventBatch) {
                EventBatch.recordNow((EventBatch)obj);
                return;
            }
            if (obj instanceof TimedEvent) {
                TimedEvent.recordNow((TimedEvent)obj);
                return;
            }
            return;
        }
        if (12 == msg.what) {
            if (obj instanceof EventRecord) {
                EventRecord.recordCommon((EventRecord)obj);
                return;
            }
            if (obj instanceof EventBatch) {
                EventBatch.recordCommon((EventBatch)obj);
                return;
            }
            if (obj instanceof TimedEvent) {
                TimedEvent.recordCommon((TimedEvent)obj);
                return;
            }
            return;
        }
        if (14 == msg.what) {
            if (obj instanceof EventRecord) {
                EventRecord.recordLazy((EventRecord)obj);
                return;
            }
            if (obj instanceof EventBatch) {
                EventBatch.recordLazy((EventBatch)obj);
                return;
            }
            if (obj instanceof TimedEvent) {
                TimedEvent.recordLazy((TimedEvent)obj);
            }
        }
    }

    void postLazy(JSONObject json) {
        Message m = Message.obtain();
        m.what = 3;
        m.obj = json;
        sendMessage(m);
    }

    @Override
    public void handleMessage(Message msg) {

        super.handleMessage(msg);
        EventTarget target = this.target.get();
        if (target == null) {
            return;
        }
        if (10 == msg.what) {
            target.onRefresh();
            return;
        }
        if (9 == msg.what) {
            target.onSelect(msg.arg1);
            return;
        }
        if (1 == msg.what) {
            target.onEvent(EventType.common, (JSONObject)msg.obj);
            return;
        }
        if (2 == msg.what) {
            target.onEvent(EventType.now, (JSONObject)msg.obj);
            return;
        }
        if (3 == msg.what) {
            target.onEvent(EventType.lazy, (JSONObject)msg.obj);
            return;
        }
        if (4 == msg.what) {
            // Bundle.getLong yields 0 when the id key is absent.
            Bundle data = msg.getData();
            long id = data.getLong("id");
            target.getStorage().removeById(id);
            return;
        }
        if (6 == msg.what) {
            // Payload casts are unchecked; a payload of another type throws ClassCastException
            // here, or later for wrong list elements.
            target.getStorage().insertAll((List<EventItem>)msg.obj);
            return;
        }
        if (7 == msg.what) {
            target.getStorage().insert((EventItem)msg.obj);
            return;
        }
        if (5 == msg.what) {
            target.getStorage().removeByIds((long[])msg.obj);
            return;
        }
        if (8 == msg.what) {
            target.getStorage().removeAll((List<EventItem>)msg.obj);
            return;
        }
        if (11 == msg.what
                || 13 == msg.what
                || 12 == msg.what
                || 14 == msg.what) {
            dispatchRecordMessage(msg);
        }
    }

    void postAddList(List<EventItem> list) {

        // Null or empty lists send no message.
        if (list == null || list.size() == 0) {
            return;
        }
        Message m = Message.obtain();
        m.what = 6;
        m.obj = list;
        sendMessage(m);
    }

    void postNow(JSONObject json) {
        Message m = Message.obtain();
        m.what = 2;
        m.obj = json;
        sendMessage(m);
    }

    void postRefresh() {

        Message m = Message.obtain();
        m.what = 10;
        sendMessage(m);
    }

    /**
     * A select still queued is removed first, so only the latest runs: postSelect(1, 500) then
     * postSelect(2, 100) yields one onSelect(2) after about 100 ms. Negative delays become 0.
     */
    void postSelect(int id, long delay) {

        removeMessages(9);
        delay = Math.max(0, delay);
        Message m = Message.obtain();
        m.what = 9;
        m.arg1 = id;
        sendMessageDelayed(m, delay);
    }

    void postRemoveList(List<EventItem> list) {
        // Same empty-list rule as postAddList.
        if (list == null || list.size() == 0) {
            return;
        }
        Message m = Message.obtain();
        m.what = 8;
        m.obj = list;
        sendMessage(m);
    }

    void postCommon(JSONObject json) {
        Message m = Message.obtain();
        m.what = 1;
        m.obj = json;
        sendMessage(m);
    }
}
