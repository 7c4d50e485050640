// Stand-in for androidx.constraintlayout.widget.Group: an invisible view whose visibility is passed
// to the views named in app:constraint_referenced_ids (ids in the same parent).
package androidx.constraintlayout.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class Group extends View {
    private String referencedIds = "";

    public Group(Context context, AttributeSet attrs) {
        super(context, attrs);
        int attr = getResources().getIdentifier("constraint_referenced_ids", "attr", context.getPackageName());
        TypedArray a = context.obtainStyledAttributes(attrs, new int[] {attr});
        String ids = a.getString(0);
        a.recycle();
        if (ids != null) referencedIds = ids;
        super.setVisibility(GONE);
    }

    @Override
    public void setVisibility(int visibility) {
        if (!(getParent() instanceof ViewGroup)) return;
        ViewGroup parent = (ViewGroup) getParent();
        for (String name : referencedIds.split(",")) {
            int id = getResources().getIdentifier(name.trim(), "id", getContext().getPackageName());
            View view = id == 0 ? null : parent.findViewById(id);
            if (view != null) view.setVisibility(visibility);
        }
    }
}
