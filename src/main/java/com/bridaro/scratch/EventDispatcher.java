/*
 * Routes game events to listeners that are registered per GameEventType and keyed by an owner
 * object, so one key can be removed from every type at once. Events are either fired at once by
 * dispatch() or stored by queueEvent() and fired later by dispatchQueued(). While listeners run,
 * adds and removes wait in pending lists and are applied after the outermost dispatch ends, so a
 * listener map is not changed while it is being iterated. currentEvent stops a listener from
 * re-firing the type that is already being handled.
 */
package com.bridaro.scratch;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.OrderedMap;

import java.util.Iterator;

public class EventDispatcher {
    /**
     * One map per event type, indexed by ordinal, mapping each listener key to a callback.
     * Iteration follows registration order, and registering the same key again for a type replaces
     * its callback.
     */
    private OrderedMap<Object, Object>[] listeners;
    /**
     * Copy of the queued events being fired, so events queued during firing stay in queuedEvents
     * for the next round.
     */
    private OrderedMap<Integer, Object[]> dispatchingEvents;
    /**
     * Keyed by ordinal, so queuing the same type twice before a dispatch keeps only the latest
     * arguments.
     */
    private OrderedMap<Integer, Object[]> queuedEvents;
    private Array<PendingEntry> pendingRemoves;
    private Array<PendingEntry> pendingAdds;
    /**
     * Keys whose listeners are removed from every type once dispatching ends.
     */
    private Array<Object> pendingRemoveKeys;
    private boolean isDispatching = false;
    private GameEventType currentEvent;
    final int eventTypeCount = GameEventType.values().length;

    EventDispatcher() {
        pendingRemoveKeys = new Array<Object>(Object.class);
        pendingAdds = new Array<PendingEntry>(PendingEntry.class);
        pendingRemoves = new Array<PendingEntry>(PendingEntry.class);
        queuedEvents = new OrderedMap<Integer, Object[]>();
        dispatchingEvents = new OrderedMap<Integer, Object[]>();

        listeners = new OrderedMap[eventTypeCount];
        for (int i = 0; i < listeners.length; i++) {
            listeners[i] = new OrderedMap<Object, Object>();
        }
    }

    /**
     * The arguments are stored until the next dispatchQueued(), and a later call for the same type
     * overwrites them.
     */
    public void queueEvent(GameEventType type, Object[] args) {
        queuedEvents.put(type.ordinal(), args);
    }

    /**
     * During dispatch the listener is only added after the outermost dispatch ends, so it misses
     * the event currently being fired.
     */
    public void addListener(Object key, GameEventType type, Object func) {
        if (isDispatching) {
            pendingAdds.add(new PendingEntry(type.ordinal(), key, func));
        } else
            listeners[type.ordinal()].put(key, func);
    }

    /**
     * Fires each queued type once with its latest arguments, in first-queued order.
     */
    void dispatchQueued() {
        if (queuedEvents.isEmpty()) return;
        dispatchingEvents.putAll(queuedEvents);
        final OrderedMap<Integer, Object[]> events = dispatchingEvents;
        ///clear first
        queuedEvents.clear();
        isDispatching = true;
        GameEventType[] values = GameEventType.values();
        for (ObjectMap.Entry<Integer, Object[]> entry : events) {
            // Setting currentEvent per entry makes a dispatch() of the same type from inside a
            // listener a no-op.
            this.currentEvent = values[entry.key];
            fireListeners(entry.key, entry.value);
        }
        isDispatching = false;
        this.currentEvent = null;
        dispatchingEvents.clear();
        applyPending();
    }

    /**
     * Removes the key from every event type, and during dispatch the removal waits until the
     * outermost dispatch ends.
     */
    public void removeListener(Object taskKey) {
        if (isDispatching) {
            pendingRemoveKeys.add(taskKey);
        } else {
            for (int i = 0; i < eventTypeCount; i++)
                listeners[i].remove(taskKey);
        }
    }

    /**
     * Applies per-type removals, then key removals, then additions, so a key removed and re-added
     * during one dispatch ends up registered.
     */
    void applyPending() {
        if (pendingRemoves.size > 0) {
            for (int i = 0; i < this.pendingRemoves.size; i++) {
                final PendingEntry _Entry = pendingRemoves.get(i);
                listeners[_Entry.eventOrdinal].remove(_Entry.key);
            }
            pendingRemoves.clear();
        }
        if (pendingRemoveKeys.size > 0) {
            for (int i = 0; i < pendingRemoveKeys.size; i++) {
                for (int j = 0; j < eventTypeCount; j++)
                    listeners[j].remove(pendingRemoveKeys.get(i));
            }
            pendingRemoveKeys.clear();
        }
        if (pendingAdds.size > 0) {
            for (int i = 0; i < pendingAdds.size; i++) {
                final PendingEntry _Entry = pendingAdds.get(i);
                listeners[_Entry.eventOrdinal].put(_Entry.key, _Entry.value);
            }
            pendingAdds.clear();
        }
    }

    /**
     * Fires at once unless the type has no listeners or is the type already being handled. It
     * saves and restores the outer dispatch state so it can nest inside another event's listeners,
     * and only the outermost call applies pending changes.
     */
    public void dispatch(GameEventType type, Object[] args) {
        if (listeners[type.ordinal()].isEmpty()) {
            return;
        }
        ////avoid child dispatch parent's same event
        if (this.currentEvent == type)
            return;
        final boolean wasDispatching = isDispatching;
        final GameEventType previousEvent = this.currentEvent;
        isDispatching = true;
        this.currentEvent = type;
        fireListeners(type.ordinal(), args);
        this.currentEvent = previousEvent;
        isDispatching = wasDispatching;
        if (!wasDispatching)
            applyPending();
    }

    /**
     * Calls each listener according to its runtime type: a Runnable ignores args and an
     * ArgsCallback gets the whole array. For VideoReward, any other value is cast to
     * RewardCallback and given args[0] as an AdType, and other values on other types are skipped.
     */
    void fireListeners(int key, Object[] args) {
        final OrderedMap<Object, Object> _Map = listeners[key];
        if (_Map.isEmpty()) return;
        for (ObjectMap.Entry<Object, Object> cb : _Map) {
            if (cb.value instanceof Runnable) {
                ((Runnable) cb.value).run();
                continue;
            }
            if (cb.value instanceof GameController.ArgsCallback) {
                ((GameController.ArgsCallback) cb.value).onComplete(args);
                continue;
            }
            if (key == GameEventType.VideoReward.ordinal())
                ((GameController.RewardCallback) cb.value).onReward((AdType) args[0]);
        }
    }

    /**
     * A deferred change holding the event ordinal, the listener key and, for an add, the callback.
     */
    class PendingEntry {
        int eventOrdinal;
        Object key;
        Object value;

        PendingEntry(int eventType, Object key, Object value) {
            this.eventOrdinal = eventType;
            this.key = key;
            this.value = value;
        }
    }
}
