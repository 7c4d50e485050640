/*
 * Visits the direct children of a ViewGroup, passing each one to the visitor along with this
 * traverser and the shared JSON, and reports view bounds on screen. traverse chooses Z order or
 * child order, and getBounds reuses one location buffer per instance.
 */
package unnamed;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Traverses view tree, optionally respecting the z-index ordering.
 */
public class ViewTreeTraverser implements ViewTraversal {

    private final int[] location = new int[2];

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void traverseSorted(ViewGroup v, JSONObject json, ViewVisitor visitor) {
        // Children are grouped by their exact getZ value; within a group the child order is kept.
        Map<Float, ArrayList<View>> bands = new HashMap<>();
        for (int i = 0; i < v.getChildCount(); i++) {
            View child = v.getChildAt(i);
            ArrayList<View> z = bands.get(child.getZ());
            if (null == z) {
                z = new ArrayList<>();
                bands.put(child.getZ(), z);
            }
            z.add(child);
        }
        List<Float> zkey = new ArrayList<>(bands.keySet());
        // Groups are visited from lowest to highest Z. For example, children A (z 2), B (z 0) and
        // C (z 2) are visited as B, A, C.
        Collections.sort(zkey);
        for (Float d : zkey) {
            ArrayList<View> sibilings = bands.get(d);
            for (View view : sibilings) {
                visitor.visit(view, this, json);
            }
        }
    }

    private void traverseChildren(ViewGroup v, JSONObject json, ViewVisitor visitor) {
        for (int i = 0; i < v.getChildCount(); i++) {
            visitor.visit(v.getChildAt(i), this, json);
        }
    }

    @Override
    public JSONObject getBounds(View v) {
        if (null == v) {
            // A null view yields all-zero bounds rather than an error.
            return TaskGuard.boundsJson(0, 0, 0, 0);
        }
        int w = v.getWidth();
        int h = v.getHeight();
        // The position is the view's top-left corner on screen, written into the shared buffer.
        v.getLocationOnScreen(location);
        return TaskGuard.boundsJson(location[0], location[1], w, h);
    }

    @Override
    public void traverse(View v, JSONObject json, ViewVisitor visitor, boolean sortByZ) {

        // Views that are not groups have no children here, so nothing is visited.
        if (!(v instanceof ViewGroup)) {
            return;
        }

        ViewGroup vg = (ViewGroup) v;
        // Below Lollipop, getZ is unavailable, so child order is used even when sortByZ is set.
        if (sortByZ && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            traverseSorted(vg, json, visitor);
        } else {
            traverseChildren(vg, json, visitor);
        }
    }

}
