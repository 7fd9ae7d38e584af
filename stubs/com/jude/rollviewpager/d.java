// Stand-in for rollviewpager's Util (com.jude.rollviewpager), under the short name the app uses:
// a(context, dp) converts dp to pixels.
package com.jude.rollviewpager;

import android.content.Context;

public final class d {
    private d() {
    }

    public static int a(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
