/*
 * Doubly linked node with prev/next links, a removed flag and a target actor.
 */
package com.ui;

class LinkedNode {
    protected LinkedNode prev = null;
    protected LinkedNode next = null;
    protected boolean removed = false;
    protected SceneActor target = null;
}
