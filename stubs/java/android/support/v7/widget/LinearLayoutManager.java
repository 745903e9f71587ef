// Stand-in for the support library's android.support.v7.widget.LinearLayoutManager: it only sets the
// orientation in which the RecyclerView stand-in stacks its items.
package android.support.v7.widget;

import android.content.Context;
import android.widget.LinearLayout;

public class LinearLayoutManager {
    public static final int VERTICAL = LinearLayout.VERTICAL;
    final int orientation;

    /**
     * reverseLayout is ignored here, unlike the library.
     */
    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        this.orientation = orientation;
    }
}
