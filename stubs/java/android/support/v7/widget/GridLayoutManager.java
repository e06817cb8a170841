// Stand-in for the support library's GridLayoutManager; the RecyclerView stand-in lays out its
// items itself, so this only carries the constructor and the orientation that the app uses.
package android.support.v7.widget;

import android.content.Context;

public class GridLayoutManager extends RecyclerView.LayoutManager {
    public static final int HORIZONTAL = 0;

    /**
     * Ignores every argument; the real manager arranges items in spans.
     */
    public GridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
    }
}
