// Stand-in for the support library's GridLayoutManager; the RecyclerView stand-in lays out its
// items itself, so this only carries the constructor the app calls.
package android.support.v7.widget;

import android.content.Context;

public class GridLayoutManager extends RecyclerView.LayoutManager {
    public GridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
    }
}
