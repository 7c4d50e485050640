/*
 * Queues integer-typed events and delivers them on flushEvents to one shared handler, once for
 * every listener entry whose type matches, walking scenes in the order they were first added.
 * Listeners are grouped per scene object. Removals requested while a flush is delivering are
 * stored as pending operations and applied once delivery ends, so the listener arrays are not
 * changed under the loop.
 */
package com.ui;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.OrderedMap;

import java.util.Iterator;

public class EventDispatcher {
  public interface EventHandler {
    void handle(int event, Object key, Object[] args);
  }
  static class ListenerEntry {
    int type;
    Object key;
    ListenerEntry(int type, Object key) {
      this.type = type;
      this.key = key;
    }
  }
  private final EventHandler handler;
  
  public EventDispatcher(EventHandler handler) {
    this.handler = handler;
  }
  
  OrderedMap<Object, Array<ListenerEntry>> listeners = new OrderedMap<Object, Array<ListenerEntry>>();
  
  /**
   * Deferred removals: type -1 drops every listener of the scene, and any other value drops only
   * entries of that type.
   */
  Array<PendingOp> pendingOps = new Array<PendingOp>(PendingOp.class);
  private boolean dispatching;
  static class PendingOp {
    int type;
    Object key;
    PendingOp(int type, Object key) {
      this.type = type;
      this.key = key;
    }
  }
  
  static class QueuedEvent {
    int type;
    Object[] args;
    public QueuedEvent(int type, Object[] args) {
      this.type = type;
      this.args = args;
    }
  }
  Array<QueuedEvent> queuedEvents = new Array<QueuedEvent>(QueuedEvent.class);
  Array<QueuedEvent> swapEvents = new Array<QueuedEvent>(QueuedEvent.class);

  public void flushEvents() {
    if(queuedEvents.size > 0) {
      dispatching = true;
      
      // Double buffering: the old queue is delivered from temp, while events posted by handlers go
      // into the fresh list and wait for the next flush.
      swapEvents.clear();
      Array<QueuedEvent> temp = queuedEvents;
      queuedEvents = swapEvents;
      swapEvents = temp;
      
      for(int j=0; j<temp.size; j++) {
        QueuedEvent e = temp.get(j);
        dispatch(e.type, e.args);
      }
      
      dispatching = false;
    }
    processPending();
  }
  
  public void addListener(Object scene, int listenerType, Object key) {
    Array<ListenerEntry> arr = listeners.get(scene);
    if(arr == null) {
      arr = new Array<ListenerEntry>(ListenerEntry.class);
      listeners.put(scene, arr);
    }
    arr.add(new ListenerEntry(listenerType, key));
  }
  
  public void removeListener(Object scene) {
    if(dispatching)
      pendingOps.add(new PendingOp(-1, scene));
    else
      listeners.remove(scene);
  }
  
  public void removeListenersOfType(Object scene, int listenerType) {
    if(!dispatching) {
      Array<ListenerEntry> arr = listeners.get(scene);
      if(arr != null) {
        ListenerEntry[] entries = arr.toArray();
        // Walks a snapshot backwards so removeIndex never shifts an entry not yet visited; e.g.
        // types [2, 5, 2] minus type 2 leaves [5]. The scene keeps its now smaller, possibly empty
        // array.
        for(int i=entries.length-1; i>=0; i--) {
          if(entries[i].type == listenerType) {
            arr.removeIndex(i);
          }
        }
      }
    } else {
      pendingOps.add(new PendingOp(listenerType, scene));
    }
  }
  
  public void post(int type, Object[] args) {
    queuedEvents.add(new QueuedEvent(type, args));
  }
  
  void dispatch(int type, Object[] args) {
    if(listeners.size <= 0)
      return;
    
    Iterator<ObjectMap.Entry<Object, Array<ListenerEntry>>> itr = listeners.iterator();
    while(itr.hasNext()) {
      ObjectMap.Entry<Object, Array<ListenerEntry>> pair = itr.next();
      for(int i=0; i<pair.value.size; i++) {
        ListenerEntry entry = pair.value.items[i];
        if(entry.type == type) {
          // Entries are not deduplicated, so a key added twice with the same type is handled twice
          // per event.
          handler.handle(entry.type, entry.key, args);
        }
      }
    }
    
  }
  
  void processPending() {
    if(dispatching)
      return;
    if(pendingOps.size == 0)
      return;
    
    for(int i=0; i<pendingOps.size; i++) {
      PendingOp op=pendingOps.items[i];
      if(pendingOps.items[i].type == -1)
        listeners.remove(op.key);
      else
        removeListenersOfType(op.key, op.type);
    }
    pendingOps.clear();
  }

}
