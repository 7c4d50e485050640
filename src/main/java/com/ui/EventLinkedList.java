/*
 * Keeps a doubly linked list of nodes, appended at the tail, whose targets get a per-frame update
 * or a null input event. A node may be removed while a pass runs: the two cursor fields are moved
 * past a removed node, so updateAll and disposeAll go on with its successor.
 */
package com.ui;

public class EventLinkedList {
    private LinkedNode head = null;
    private LinkedNode tail = null;
    private int count = 0;
    private LinkedNode iterCurrent;
    private LinkedNode iterNext;

    /**
     * The node must be in this list; count drops by one on every call.
     */
    public void removeNode(LinkedNode node) {
        LinkedNode prev = node.prev;
        LinkedNode next = node.next;
        if (prev != null) {
            prev.next = next;
        }

        if (next != null) {
            next.prev = prev;
        }

        if (this.head == node) {
            this.head = next;
        }

        if (this.tail == node) {
            this.tail = prev;
        }

        // Keep a running iteration valid when the node being visited is removed.
        if (this.iterCurrent == node) {
            this.iterNext = next;
            this.iterCurrent = next;
        }

        if (this.iterNext == node) {
            this.iterNext = next;
        }

        // Clearing the links and target and setting removed lets a pass that still holds this node
        // skip its callback.
        node.next = null;
        node.prev = null;
        node.target = null;
        node.removed = true;
        --this.count;
    }


    /**
     * An empty list makes the node both head and tail; otherwise it is linked after the old tail.
     */
    public void addNode(LinkedNode node) {
        if (this.head == null) {
            this.head = node;
            this.tail = node;
        } else {
            node.prev = this.tail;
            this.tail.next = node;
            this.tail = node;
        }

        ++this.count;
    }

    public void updateAll(float delta) {
        LinkedNode node = this.head;
        while (node != null) {
            this.iterCurrent = node;
            this.iterNext = node.next;
            if (!node.removed) {
                node.target.onFrame(delta);
            }
            // Reading iterNext instead of node.next lets a callback remove the current or next
            // node, because removeNode moves iterNext to the successor.
            node = this.iterNext;
        }

        this.iterCurrent = null;
        this.iterNext = null;
    }

    public void disposeAll() {
        LinkedNode node = this.head;
        while (node != null) {
            this.iterCurrent = node;
            this.iterNext = node.next;
            if (!node.removed) {
                node.target.onInputEvent((GameApp.LocalizedEntry)null, false);
            }
            node = this.iterNext;
        }
        this.iterCurrent = null;
        this.iterNext = null;
    }
}
