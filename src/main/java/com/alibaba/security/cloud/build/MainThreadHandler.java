/*
 * Holds one shared Handler bound to the main looper, used to post work onto the UI thread.
 */
package com.alibaba.security.cloud.build;

import android.os.Handler;
import android.os.Looper;

public class MainThreadHandler {
    public static Handler handler = new Handler(Looper.getMainLooper());

}
