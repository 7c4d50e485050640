/*
 * Singleton holding AdSessionImpl objects in two lists, active and visible, that signals
 * SessionStateNotifier when the active list turns from empty to non-empty and back to empty. Both
 * getters return read-only views of the live lists.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

public class ListenerRegistry {

    private static ListenerRegistry instance = new ListenerRegistry();
    private final ArrayList<AdSessionImpl> visibleItems = new ArrayList();
    private final ArrayList<AdSessionImpl> activeItems = new ArrayList();

    private ListenerRegistry() {
    }

    public static ListenerRegistry getInstance() {
        return instance;
    }

    public void removeActiveItem(AdSessionImpl activeItem) {
        boolean hadItems = this.hasActiveItems();
        // Removal also drops the item from the visible list; ArrayList.remove takes only the first
        // match, so an item added twice stays active after one removal.
        this.visibleItems.remove(activeItem);
        this.activeItems.remove(activeItem);
        if (hadItems && !this.hasActiveItems()) {
            SessionStateNotifier.getInstance().onSessionsStopped();
        }
    }

    public boolean hasActiveItems() {
        return activeItems.size() > 0;
    }

    public Collection<AdSessionImpl> getActiveItems() {
        return Collections.unmodifiableCollection(activeItems);
    }

    public void addActiveItem(AdSessionImpl activeItem) {
        boolean hadItems = this.hasActiveItems();
        this.activeItems.add(activeItem);
        if (!hadItems) {
            SessionStateNotifier.getInstance().onSessionsStarted();
        }
    }

    public Collection<AdSessionImpl> getVisibleItems() {
        return Collections.unmodifiableCollection(visibleItems);
    }

    public void addVisibleItem(AdSessionImpl visibleItem) {
        // Visible items do not change the active count or trigger notifications.
        this.visibleItems.add(visibleItem);
    }
}
