/*
 * Runs callbacks after an interval, a set number of times or until removed. The nodes sit on a
 * doubly linked list that update walks once per call, using the frame delta. Named nodes are
 * reused and reset when the same key is scheduled again. A node's visible flag marks it as off the
 * list. While update runs, new nodes wait in pending, and removed nodes keep their links until the
 * walk has passed them, so callbacks can schedule or remove nodes mid-pass without breaking the
 * walk.
 */
package com.ui;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;

public class Ticker {
    private boolean ticking = false;
    /**
     * Oldest node. The walk starts here and follows prev toward newer nodes, ending at tail.
     */
    private ChainNode head = null;
    private ChainNode tail = null;
    /**
     * Created on the first keyed schedule; it holds each key's node until that node is unlinked.
     */
    private ObjectMap<String, ChainNode> named = null;
    private Array<ChainNode> pending = null;
    /**
     * Number of linked nodes; update returns at once when it is zero or less.
     */
    private int count = 0;

    /**
     * Removes a node from the list and from its key, and marks it visible so update skips it.
     * During a pass, its prev and next are kept for the walk and are cleared once the walk has
     * passed the node.
     */
    private void unlink(ChainNode iter) {
        ChainNode nt = iter.next;
        ChainNode pv = iter.prev;

        if (nt != null)
            nt.prev = pv;
        if (pv != null)
            pv.next = nt;

        if (this.head == iter)
            this.head = pv;
        if (this.tail == iter)
            this.tail = nt;

        String str = iter.text;
        if (str != null&& this.named != null)
            this.named.remove(str);
        iter.listener = null;
        iter.visible = true;
        if (!this.ticking)
            iter.prev = iter.next = null;
        // Queued nodes were never linked, so they were never counted.
        if (!this.ticking || this.pending == null || !this.pending.contains(iter, true))
            this.count--;
    }

    public void remove(String name) {
        if (this.named == null || !this.named.containsKey(name))
            return;

        ChainNode node = this.named.get(name);
        unlink(node);
    }

    public void clear() {
        // Walks from head through prev, detaching callbacks and marking nodes visible, then
        // empties the list, the queue and the names.
        for (ChainNode node = this.head; node != null; node = node.prev) {
            node.visible = true;
            node.listener = null;
        }
        if (this.pending != null)
            this.pending.clear();
        this.head = null;
        this.tail = null;
        this.count = 0;
        if (this.named != null)
            this.named.clear();
    }

    /**
     * A new node becomes the tail. Its next points to the older tail, and the old tail's prev
     * points to it, which is the direction update walks.
     */
    private void append(ChainNode iter) {
        if (this.head == null) {
            this.head = iter;
            this.tail = iter;
        } else {
            iter.next = this.tail;
            this.tail.prev = iter;
            this.tail = iter;
        }
        this.count++;
    }

    public ChainNode schedule(float p_interval, Callback cb) {
        return schedule(p_interval, cb, null, 1);
    }

    public ChainNode schedule(float p_interval, Callback cb, String key) {
        return schedule(p_interval, cb, key, 1);
    }

    /**
     * repeat is the number of firings before the node unlinks itself, and 0 or less repeats until
     * removed; the shorter overloads pass 1. Scheduling an existing key resets its callback,
     * interval, fired count and elapsed time without relinking it.
     */
    public ChainNode schedule(float p_interval, Callback cb, String key,
        int repeat) {
        if (key != null && this.named == null)
            this.named = new ObjectMap<String, ChainNode>(8);

        ChainNode iter = null;
        if (key != null) {
            iter = this.named.get(key);
        }
        if (iter == null) {
            iter = new ChainNode();
            iter.text = key;
            // Nodes added while ticking are queued and linked in after the pass.
            if (this.ticking) {
                if (this.pending == null)
                    this.pending = new Array<ChainNode>(true, 4,
                        ChainNode.class);
                this.pending.add(iter);
            } else
                append(iter);

            if (key != null)
                this.named.put(key, iter);
        }

        // visible false lets update process the node. type is the fired count, index is the repeat
        // limit and y is the elapsed time.
        iter.visible = false;
        iter.listener = cb;
        iter.interval = p_interval;
        iter.type = 0;
        iter.index = repeat;
        iter.y = 0;

        return iter;
    }

    public boolean contains(String p_key) {
        return (this.named != null && this.named.containsKey(p_key));
    }

    public void update(float p_delta) {
        if (this.count <= 0)
            return;

        ChainNode iter = this.head;
        ChainNode iter2 = null;
        this.ticking = true;
        while (iter != null) {
            if (iter.enabled && !iter.visible) {
                float elapsed = iter.y;
                iter.y = elapsed + p_delta;
                // Fires when the accumulated time reaches the interval, and any leftover time is
                // dropped: with an interval of 0.5 and a delta of 0.2 it fires on the third call.
                // An interval of 0 or less also needs elapsed above 0, so with a positive delta it
                // fires every second pass.
                if ((iter.interval > 0 || elapsed > 0)
                    && iter.y >= iter.interval) {
                    iter.y = 0;
                    Callback cb = iter.listener;
                    int value = iter.type + 1;
                    iter.type = value;
                    // The node is unlinked before its callback runs, so the callback can schedule
                    // the same key afresh. Once a one-shot fires, its key is gone from contains
                    // and getFiredCount.
                    if (iter.index > 0 && value >= iter.index)
                        this.unlink(iter);
                    if (cb != null)
                        cb.call();
                }
            }

            iter2 = iter.prev;
            boolean freed = iter.visible;
            if (freed)
                iter.prev = iter.next = null;
            iter = iter2;
        }
        this.ticking = false;
        // Queued nodes that were not removed are appended now that ticking is off, so append
        // counts them.
        if (this.pending != null && this.pending.size > 0) {
            for (int i = 0; i < this.pending.size; i++) {
                ChainNode node = this.pending.items[i];
                if (!node.visible)
                    append(node);
            }
            this.pending.clear();
        }
    }

    public void setInterval(String p_key, float p_interval) {
        if (this.named == null)
            return;
        ChainNode iter = named.get(p_key);
        if (iter != null)
            iter.interval = p_interval;
    }

    /**
     * Returns 0 for an unknown key, including the key of a finished node, which is dropped on
     * unlinking.
     */
    public int getFiredCount(String p_key) {
        if (this.named == null)
            return 0;
        ChainNode iter = this.named.get(p_key);
        if (iter != null)
            return iter.type;
        return 0;
    }

    public static interface Callback {
        public void call();
    }
}
