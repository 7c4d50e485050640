/*
 * Routes pointer presses, drags and releases to registered scene actors. Each actor owns at most
 * one PointerEvent, linked both ways. Each handler converts screen coordinates through the
 * viewport, calls rebuildOrder to re-sort entries when dirty, then walks the sorted list calling
 * each listener. Entries carry a depth-group id, so an entry can require the entry just after its
 * group to be hit, and chained entries can skip the rest of their group. Adds and removals made
 * from a listener during a walk are queued and merged afterwards, so list indices stay valid
 * mid-loop.
 */
package com.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntArray;
import com.badlogic.gdx.utils.viewport.Viewport;

import java.util.Comparator;

public class TouchEventManager {
    /**
     * Sorts by descending sortKey; because keys are handed out in pre-order, a child comes before
     * its parent and a later sibling before an earlier one.
     */
    private static final Comparator<PointerEvent> DEPTH_ORDER = (ptr1,ptr2)->(ptr2.sortKey - ptr1.sortKey);
    private boolean removeDirty;
    private int downCount;
    private int depthCounter;
    /**
     * One slot per pointer id, reused across events; a pointer id of 20 or more throws.
     */
    private final TouchPoint[] touchPoints = new TouchPoint[20];
    private final Vector2 tmpVector = new Vector2();

    boolean orderDirty = false;
    private final Array<PointerEvent> touchables = new Array(true, 16, PointerEvent.class);
    private final Array<PointerEvent> pendingAdds = new Array(true, 4, PointerEvent.class);
    private boolean pendingRemoves = true;
    /**
     * While true, addTouchable and removeTouchable queue their changes instead of editing
     * touchables.
     */
    private boolean inDispatch = false;
    private IntArray sortIndices = new IntArray(60);
    private int maxDepth = 0;

    TouchEventManager(){
        for(int i=0;i<touchPoints.length;i++) {
            touchPoints[i] = new TouchPoint();
        }
    }

    /**
     * Drops removed entries if flagged, then, only when the order is dirty, renumbers all entries
     * from the root and re-sorts. The sweep runs backwards so removeIndex doesn't shift entries
     * not yet checked.
     */
    private void rebuildOrder(SceneActor root) {
        if(removeDirty) {
            removeDirty = false;
            for(int i=touchables.size-1;i>=0;i--) {
                if(touchables.items[i].removed) {
                    touchables.removeIndex(i);
                }
            }
            orderDirty = true;
        }
        if(!orderDirty){
            return;
        }
        orderDirty = false;
        if(touchables.size == 0){
            return;
        }
        if(root.group!=null) {
            root.group.sortKey = 0;
        }
        depthCounter = 1;
        maxDepth = 0;
        this.assignDepth(root,0);
        touchables.sort(DEPTH_ORDER);
        // Gives each entry the last sorted position sharing its depth: if the depth-2 entries sit
        // at 3, 4 and 5, all get 5, so sortedIndex+1 is the first entry past that group.
        sortIndices.setSize(maxDepth+1);
        for(int i=0;i<sortIndices.size;i++){
            sortIndices.items[i]=0;
        }
        for(int i=0;i<touchables.size;i++){
            PointerEvent ct = touchables.items[i];
            sortIndices.items[ct.depth] = i;
        }
        for(int i=0;i<touchables.size;i++){
            PointerEvent ct = touchables.items[i];
            ct.sortedIndex = sortIndices.items[ct.depth];
        }
    }

    /**
     * Numbers entries in pre-order, each taking the depth id passed down to it. A newDepth entry
     * opens the next id for its descendants only, because depth is a per-call local. Removed
     * entries are skipped, but their children are still visited.
     */
    private void assignDepth(SceneActor root,int depth) {
        SceneActor[] children = root.children.items;
        PointerEvent ct = root.group;
        if(ct != null){
            if(!ct.removed){
                ct.sortKey = depthCounter++;
                ct.depth = depth;
                if(ct.newDepth) {
                    maxDepth++;
                    depth=maxDepth;
                }
            }
        }
        for(int i =0; i<root.children.size;i++) {
            assignDepth(children[i],depth);
        }
    }

    @SuppressWarnings("unchecked")
    public boolean touchDown(Viewport viewport,SceneActor root,int screenX, int screenY, int pointer, int button) {
        if(!LayoutUtils.isInsideViewport(viewport,screenX,screenY)) {
            return false;
        }
        viewport.unproject(tmpVector.set(screenX, screenY));
        float x = tmpVector.x;
        float y = tmpVector.y;
        TouchPoint tp = touchPoints[pointer];
        tp.active = true;
        tp.pointer = pointer;
        tp.button = button;
        tp.screenX = screenX;
        tp.screenY = screenY;
        tp.x = x;
        tp.y = y;

        rebuildOrder(root);
        PointerEvent[] items = touchables.items;
        inDispatch = true;
        for(int k=0;k<touchables.size;k++){
            PointerEvent ct = items[k];
            if(!ct.enabled||ct.removed) {
                continue;
            }
            if(ct.passThrough||ct.actor.hitTest(x, y)) {
                if(!isParentHit(ct,x,y)){
                    continue;
                }
                if(!ct.actor.isVisibleInHierarchy()){
                    continue;
                }
                boolean oldDown = ct.down;
                if(ct.exclusive&&oldDown) {
                    //do nothing
                }else{
                    ct.x = x;
                    ct.y = y;
                    ct.pointer = pointer;
                    ct.button = button;
                    ct.changed = true;
                    if(ct.listener.isActive(ct)) {
                        ct.down = true;
                        // Setting k to sortedIndex makes the loop resume just past this entry's
                        // depth group, so the rest of that group never sees the press.
                        if(ct.chained) {
                            k = ct.sortedIndex;
                        }
                    }
                }
                // Counts only the up-to-down transition, so an entry that was already down isn't
                // counted twice.
                if(!oldDown && ct.down && !ct.ignoreCount) {
                    if(!ct.passThrough) {
                        downCount++;
                    }
                    if(ct.changed) {
                        long ms = root.context.lastFrameTime;
                    }
                }
            }
        }
        inDispatch = false;
        addPending();
        applyPending();
        rebuildOrder(root);
        return false;
    }

    @SuppressWarnings("unchecked")
    public boolean touchUp(Viewport viewport,SceneActor root,int screenX, int screenY, int pointer, int button) {
        viewport.unproject(tmpVector.set(screenX, screenY));
        float x = tmpVector.x;
        float y = tmpVector.y;
        TouchPoint tp = touchPoints[pointer];
        tp.active = false;
        tp.screenX = screenX;
        tp.screenY = screenY;
        tp.x = x;
        tp.y = y;
        rebuildOrder(root);
        PointerEvent[] items = touchables.items;
        inDispatch = true;
        for(int k=0;k<touchables.size;k++) {
            PointerEvent ct = items[k];
            if(!ct.down || ct.removed) {
                continue;
            }
            if(ct.pointer!=pointer){
                continue;
            }
            ct.down = false;
            ct.x = x;
            ct.y = y;
            ct.button = button;
            ct.changed = true;
            if(!ct.ignoreCount && !ct.passThrough) {
                downCount--;
            }
            if(ct.actor.hitTest(x, y)) {
                ct.listener.onExit(ct);
            }else{
                ct.listener.onUpdate(ct);
            }
            if(!ct.ignoreCount && ct.changed) {
                long ms = root.context.lastFrameTime;
            }
        }
        inDispatch = false;
        applyPending();
        addPending();
        rebuildOrder(root);
        return false;
    }

    /**
     * For grouped entries (depth above 0), also requires the point to hit the actor of the entry
     * just after the group; depth-0 entries pass, as does a neighbour whose actor was nulled by
     * removal.
     */
    private boolean isParentHit(PointerEvent ct, float x, float y) {
        if(ct.depth>0) {
            SceneActor parentActor = touchables.items[ct.sortedIndex+1].actor;
            if(parentActor!=null){
                return parentActor.hitTest(x,y);
            }
        }
        return true;
    }

    /**
     * Merges queued adds that weren't removed meanwhile, then sweeps removed entries backwards,
     * taking still-down ones out of downCount.
     */
    private void applyPending() {
        if(pendingAdds.size>0) {
            for(int i=0;i<pendingAdds.size;i++) {
                PointerEvent ct = pendingAdds.items[i];
                if(!ct.removed) {
                    touchables.add(ct);
                }
            }
            orderDirty = true;
            pendingAdds.clear();
        }
        if(pendingRemoves) {
            pendingRemoves = false;
            orderDirty = true;
            for(int i=touchables.size-1;i>=0;i--) {
                PointerEvent ct = touchables.items[i];
                if(ct.removed) {
                    if(ct.down&&!ct.ignoreCount) {
                        downCount--;
                    }
                    touchables.removeIndex(i);
                }
            }
        }
    }

    private void addPending() {
        if(pendingAdds.size>0){
            for(int i=0;i<pendingAdds.size;i++) {
                PointerEvent ct = pendingAdds.items[i];
                if(!ct.removed) {
                    orderDirty = true;
                    touchables.add(ct);
                }
            }
            pendingAdds.clear();
        }
    }

    @SuppressWarnings("unchecked")
    public boolean touchDrag(Viewport viewport,SceneActor root,int screenX, int screenY, int pointer) {
        TouchPoint tp = touchPoints[pointer];
        if(!tp.active) {
            tp.screenX = screenX;
            tp.screenY = screenY;
            return false;
        }
        int fdx = screenX-tp.screenX;
        int fdy = screenY-tp.screenY;
        if(fdx==0 && fdy==0){
            return false;
        }
        viewport.unproject(tmpVector.set(tp.screenX, tp.screenY));
        float oldX = tmpVector.x;
        float oldY = tmpVector.y;
        if(fdx!=0) {
            tp.screenX = screenX;
        }
        if(fdy!=0) {
            tp.screenY = screenY;
        }
        viewport.unproject(tmpVector.set(screenX, screenY));
        float x = tmpVector.x;
        float y = tmpVector.y;
        tp.x = x;
        tp.y = y;
        float dx = x-oldX;
        float dy = y-oldY;
        rebuildOrder(root);
        boolean dispatched = false;
        PointerEvent[] its = touchables.items;
        inDispatch = true;
        for(int i = 0; i<touchables.size; i++) {
            PointerEvent ct = its[i];
            if(!ct.down || ct.removed) {
                continue;
            }
            if(ct.pointer!=pointer) {
                continue;
            }
            ct.x = x;
            ct.y = y;
            ct.deltaX = dx;
            ct.deltaY = dy;
            ct.changed = true;
            ct.synced = false;
            ct.listener.onEnter(ct);
            if(!ct.ignoreCount && ct.changed) {
                long ms = root.context.lastFrameTime;
            }
            // The entry after the group acts as parent: if it needsUpdate, this entry is released.
            // If both are newDepth and synced became true during the callbacks, the loop resumes
            // past the parent's own group.
            if(ct.depth>0) {
                PointerEvent parent = touchables.items[ct.sortedIndex+1];
                if(parent.needsUpdate) {
                    ct.release();
                }
                if(ct.newDepth && parent.newDepth && ct.synced) {
                    i = parent.sortedIndex;
                }
            }
            dispatched = true;
        }
        inDispatch = false;
        applyPending();
        addPending();
        rebuildOrder(root);
        return dispatched;
    }

    /**
     * A second registration for the same actor logs an error and returns null. During a walk the
     * new entry is queued and joins touchables once the walk ends.
     */
    public PointerEvent addTouchable(SceneActor actor,StateListener listener,boolean chained) {
        if(actor.group!=null) {
            Gdx.app.error("TouchEventManager","touchEvent has already in:"+actor.name);
            return null;
        }
        PointerEvent ret = new PointerEvent();
        ret.actor = actor;
        ret.sortKey = 0;
        ret.chained = chained;
        orderDirty = true;
        ret.listener = listener;
        actor.group = ret;
        if(inDispatch) {
            pendingAdds.add(ret);
        }else{
            touchables.add(ret);
        }
        return ret;
    }

    /**
     * The entry leaves the list at the next rebuildOrder or, if removed during a walk, at
     * applyPending. Until then loops skip it by its removed flag, which matters because its actor
     * is now null.
     */
    public void removeTouchable(SceneActor actor) {
        PointerEvent ct = actor.group;
        if(ct == null) {
            return;
        }
        actor.group = null;
        ct.actor = null;
        ct.removed = true;
        if(inDispatch) {
            pendingRemoves = true;
        }else{
            removeDirty = true;
        }
    }

    public void updateTouches(GameApp ctx,float delta) {
        if(downCount>0){
            long ms = ctx.lastFrameTime;
        }
    }

    /**
     * Forces every down entry up and notifies its listener through onUpdate. Adds and removals
     * made during this loop stay queued until a later touch handler merges them.
     */
    public void cancelAllTouches(GameApp ctx) {
        long ms = ctx.lastFrameTime;
        this.downCount = 0;
        inDispatch = true;
        PointerEvent[] items = touchables.items;
        for(int k=0;k<touchables.size;k++) {
            PointerEvent ct = items[k];
            if(ct.down && !ct.removed) {
                ct.down = false;
                ct.listener.onUpdate(ct);
            }
        }
        inDispatch = false;
    }
}
