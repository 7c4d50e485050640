package unnamed;

import android.view.View;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collection;
import java.util.IdentityHashMap;

import org.json.JSONObject;

/**
 * Traversal that visits the root views of the sessions held by the {@link ListenerRegistry}.
 */
public class RootViewTracker implements ViewTraversal {
    private final ViewTraversal delegate;

    public RootViewTracker(ViewTraversal delegate) {
        this.delegate = delegate;
    }

    /**
     * Collects the distinct root views of the tracked sessions' views,
     * ordered by ascending z value.
     */
    @NonNull
    ArrayList<View> collectRootViews() {
        ArrayList<View> roots = new ArrayList<>();
        ListenerRegistry mgr = ListenerRegistry.getInstance();
        // With no registry the result is an empty list.
        if (mgr != null) {
            Collection<AdSessionImpl> items = mgr.getActiveItems();
            // Expected-size hint for the identity map: two per session plus three, so 4 sessions
            // give 11.
            int cap = items.size() * 2 + 3;
            // Keyed by identity, so each root object is kept once even if several sessions share
            // it.
            IdentityHashMap<View, View> seen = new IdentityHashMap<>(cap);
            for (AdSessionImpl session : items) {
                View trackedView = session.getView();
                if (trackedView != null && ViewTagResolver.isValidView(trackedView)) {
                    View rootView = trackedView.getRootView();
                    if (rootView != null && !seen.containsKey(rootView)) {
                        seen.put(rootView, rootView);
                        float zIdx = ViewTagResolver.getZ(rootView);
                        int k;
                        // find the insertion point that keeps the list sorted
                        for (k = roots.size(); k > 0 && ViewTagResolver.getZ(roots.get(k - 1)) > zIdx; --k) {
                        }
                        roots.add(k, rootView);
                    }
                }
            }
        }
        return roots;
    }

    @Override
    public JSONObject getViewInfo(View view) {
        // Returns the same state, built from four zeros, for any view.
        return TaskGuard.buildViewState(0, 0, 0, 0);
    }

    /**
     * Visits each collected root view with the delegate traversal; the given root is not used.
     */
    @Override
    public void traverse(View root, JSONObject globalOffset,
                         ViewTraversal.Visitor visitor, boolean ignore) {
        for (View traversalRoot : collectRootViews()) {
            visitor.visit(traversalRoot, delegate, globalOffset);
        }
    }
}
