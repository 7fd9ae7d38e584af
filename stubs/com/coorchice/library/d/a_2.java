// Stand-in for SuperTextView's log helper (com.coorchice.library.utils), under the short name the
// app calls: a(message) writes a debug log line.
package com.coorchice.library.d;

import android.util.Log;

public final class a_2 {
    private static final String TAG = "SuperTextView";

    private a_2() {
    }

    public static void a(String message) {
        Log.d(TAG, String.valueOf(message));
    }
}
