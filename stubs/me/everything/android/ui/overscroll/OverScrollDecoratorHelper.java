// Stand-in for overscroll-decor's OverScrollDecoratorHelper (me.everything.android.ui.overscroll):
// the bouncy over-scroll effect is left out; setting it up keeps the list's normal behaviour.
package me.everything.android.ui.overscroll;

import androidx.recyclerview.widget.RecyclerView;

public final class OverScrollDecoratorHelper {
    private OverScrollDecoratorHelper() {
    }

    /**
     * Empty here, whereas overscroll-decor attaches its bounce effect to the list.
     */
    public static void setUpOverScroll(RecyclerView recyclerView, int orientation) {
    }
}
