// Plain local stand-in for the support library's GridLayoutManager: a vertical grid of equal columns.
package android.support.v7.widget;

import android.content.Context;

public class GridLayoutManager extends LinearLayoutManager {
    /**
     * spanCount is not checked here, unlike the support library, which throws for a count below 1.
     */
    public GridLayoutManager(Context context, int spanCount) {
        super(context, VERTICAL, false);
        span = spanCount;
    }
}
