// Stand-in for androidx.recyclerview.widget.StaggeredGridLayoutManager (recyclerview 1.1.0): holds the
// span count that the RecyclerView stand-in lays its rows out by, and the full-span flag of an item.
package androidx.recyclerview.widget;

import android.widget.LinearLayout;

public class StaggeredGridLayoutManager {
    private final int spanCount;

    public StaggeredGridLayoutManager(int spanCount, int orientation) {
        this.spanCount = spanCount;
    }

    public int getSpanCount() {
        return spanCount;
    }

    public static class LayoutParams extends LinearLayout.LayoutParams {
        private boolean fullSpan;

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public void setFullSpan(boolean fullSpan) {
            this.fullSpan = fullSpan;
        }

        public boolean isFullSpan() {
            return fullSpan;
        }
    }
}
