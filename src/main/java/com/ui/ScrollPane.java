/*
 * An actor that drags a set of sibling actors along with its own movement. The first child added
 * fixes targetIndex. loadJson then gathers the parent's children whose layer equals targetIndex
 * and records their positions as a base. applyData records this pane's position as the reference
 * offset. On each position notification, every gathered item is placed at its base plus the pane's
 * displacement from that offset. Touchable changes are mirrored onto the items' visibility.
 * Removal drops the list.
 */
package com.ui;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;

public class ScrollPane extends SceneActor {

    private float offsetX;
    private float offsetY;

    static class ScrollItem {
        float baseX;
        float baseY;
        SceneActor actor;
    }

    private int targetIndex = -1;
    /**
     * Stays null until loadJson runs with targetIndex set; every loop over it checks for null
     * first.
     */
    Array<ScrollItem> scrollItems = null; // 支持滚动的元素列表

    @Override
    public void notifyPositionListeners() {
        super.notifyPositionListeners();
        if (scrollItems != null) {
            for (int i = 0; i < scrollItems.size; i++) {
                ScrollItem item = scrollItems.items[i];
                // Example: offset (10, 20), pane now at (15, 20), item base (100, 50), so the item
                // moves to (105, 50).
                float deletaX = getX() - offsetX;
                float deletaY = getY() - offsetY;
                item.actor.setPositionXY(item.baseX + deletaX, item.baseY + deletaY);
            }
        }
    }

    @Override
    public void setTouchable(boolean touchable) {
        // Acts only on an actual change, and sets each item's visible to match the new touchable
        // value.
        if (this.touchable != touchable) {
            super.setTouchable(touchable);
            if (scrollItems != null) {
                for (int i = 0; i < scrollItems.size; i++) {
                    SceneActor item = scrollItems.items[i].actor;
                    item.visible = touchable;
                }
            }
        }
    }

    @Override
    protected void onRemoved() {
        super.onRemoved();
        // With the list gone, position and touchable changes no longer reach the former items.
        scrollItems = null;
    }

    @Override
    public void onChildAdded(SceneActor obj) {
        if (targetIndex == -1) {
            // Only the first call sets it, to one less than obj's child count; e.g. 3 children
            // give 2.
            targetIndex = obj.children.size - 1;
        }
    }

    @Override
    protected void onAttached() {

    }

    @Override
    protected void onDetached() {
        super.onDetached();
    }

    @Override
    void applyData(ObjectData awd) {
        super.applyData(awd);
        // The position recorded here is the zero point that later displacements are measured from.
        offsetX = awd.posX;
        offsetY = awd.posY;
        ActionHandler handler = awd.widget;
        if (handler != null) {
            GroupWidget widget = (GroupWidget) handler;
        }
    }

    @Override
    public void loadJson(JsonValue jsonData) {
        // Needs a child added beforehand, and parent must be non-null; each call rebuilds the list
        // and records fresh base positions.
        if (targetIndex != -1) {
            scrollItems = new Array<ScrollItem>(ScrollItem.class);
            for (int i = 0; i < parent.children.size; i++) {
                SceneActor sibling = parent.children.items[i];
                if (targetIndex == sibling.layer) {
                    ScrollItem item = new ScrollItem();
                    item.actor = sibling;
                    item.baseX = sibling.getX();
                    item.baseY = sibling.getY();
                    scrollItems.add(item);
                }
            }
        }
    }
}
