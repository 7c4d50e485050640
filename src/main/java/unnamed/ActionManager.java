/*
 * Schedules actions on scene actors and steps them each frame. Scheduled actions form one doubly
 * linked list in insertion order, walked from first through each node's previous link, so previous
 * leads to the newer neighbour and next to the older one. The duration field serves as a ticket:
 * addAction stamps it with a fresh nonzero id and files the action in its actor's idMap under that
 * id, and unlink resets it to 0.
 */
package unnamed;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.LongMap;
import com.ui.SceneActor;

public class ActionManager {

    private  AbstractBuilder first = null;
    private AbstractBuilder last = null;
    private  int count = 0;
    /**
     * Starts at 1 because a duration of 0 marks an action as unscheduled.
     */
    private  long nextId = 1;

    private  AbstractBuilder current = null;
    private  AbstractBuilder next = null;

    public ActionManager() {
        new Array<AbstractBuilder>(AbstractBuilder.class);
    }

    /**
     * Splices k out of the list without touching any idMap. If update's cursor sits on k, the
     * cursor moves to k's newer neighbour so the running pass carries on from there instead of
     * from a detached node.
     */
    private void unlink(AbstractBuilder k) {
        AbstractBuilder prev = k.next, next = k.previous;
        k.duration = 0;
        if (prev != null) {
            prev.previous = next;
        }
        if (next != null) {
            next.next = prev;
        }
        if (first == k) {
            first = next;
        }
        if (last == k) {
            last = prev;
        }

        if(current == k) {
            this.next = this.current = k.previous;
        }
        if(this.next == k) {
            this.next = k.previous;
        }

        k.previous = null;
        k.next = null;
        k.reset();
        count--;

    }

    /**
     * An action that is still scheduled is first detached from its old actor, then appended at the
     * tail. Ids grow by one per call, so the third add gets id 3.
     */
    public AbstractBuilder addAction(AbstractBuilder k, SceneActor tv) {
        if (k.duration != 0 && k.target!=null) {
            detach(k);
        }
        if (first == null) {
            first = k;
            last = k;
        } else {
            k.next = last;
            last.previous = k;
            last = k;
        }
        k.setTarget(tv);
        k.duration = nextId;
        LongMap<AbstractBuilder> idMap = tv.idMap;
        if(idMap==null) {
            idMap = new LongMap<AbstractBuilder>();
            tv.idMap = idMap;
        }
        idMap.put(k.duration, k);

        nextId++;
        count++;
        k.apply();
        return k;
    }

    public void removeAction(SceneActor actor, AbstractBuilder k) {
        if(k.target == actor)
            detach(k);
    }

    public void clearActions(SceneActor actor) {
        LongMap<AbstractBuilder> idMap = actor.idMap;
        if (idMap != null) {
            if(idMap.size > 0) {
                for(LongMap.Entry<AbstractBuilder> ak : idMap.entries()) {
                    unlink(ak.value);
                    ak.value.previous = ak.value.next = null;
                }
            }
            actor.idMap = null;
        }
    }

    /**
     * A type of -1 matches every action. Removal goes through the iterator, and the emptied map is
     * kept, whereas clearActions drops it.
     */
    public void removeActionsOfType(SceneActor actor, int actionType) {
        LongMap<AbstractBuilder> idMap = actor.idMap;
        if (idMap != null) {
            if(idMap.size > 0) {
                LongMap.Entries<AbstractBuilder> entries = idMap.entries();
                for(LongMap.Entry<AbstractBuilder> ak : entries) {
                    if(actionType == -1 || actionType == ak.value.getLayer()) {
                        unlink(ak.value);
                        entries.remove();
                    }
                }
            }
        }
    }

    private void detach(AbstractBuilder k) {
        long token = k.duration;
        if (token != 0) {
            SceneActor tv = k.target;
            if(tv!=null) {
                LongMap<AbstractBuilder> idMap = tv.idMap;
                if(idMap!=null) {
                    idMap.remove(token);
                    unlink(k);
                }
            }
        }
    }

    public void update(final float delta) {
        AbstractBuilder k = first;
        while (k!=null) {
            this.current = k;
            // Set before update so that an unlink during this step can move the cursor past the
            // removed node. Because the successor is read first, an action appended while k is the
            // tail waits for the next pass.
            this.next = k.previous;
            if(k.duration != 0) {
                //动画如果没开始就不执行也不更新
                k.update(delta);
                if (k.isFinished()) {
                    k.finishBuild();
                    detach(k);
                }

            }
            k = this.next;
        }
        this.next = null;
        this.current = null;
    }

}
