/*
 * Turns this activity's window into one pixel at the top-left corner and closes it when the
 * "finish" broadcast arrives. onCreate resizes the window and registers the receiver, the receiver
 * calls finish, and onDestroy unregisters it.
 */
package com.minevo.doudou.ui.keepalive;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

/**
 * One-pixel window shown while the screen is off, so the system keeps the app (in a voice room)
 * in the foreground. It closes itself on the "finish" broadcast sent when the screen turns on.
 */
public class OnePiexlActivity extends Activity {

    /**
     * The sender must use this exact action; package-private so other classes in the package can
     * use it.
     */
    static final String ACTION_FINISH = "finish";

    private BroadcastReceiver finishReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // With gravity START|TOP and x and y at 0, the 1×1 window sits at the corner.
        window.setGravity(Gravity.START | Gravity.TOP);
        WindowManager.LayoutParams params = window.getAttributes();
        params.x = 0;
        params.y = 0;
        params.width = 1;
        params.height = 1;
        window.setAttributes(params);
        finishReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                finish();
            }
        };
        IntentFilter filter = new IntentFilter(ACTION_FINISH);
        // The "finish" broadcast comes from this app only.
        if (android.os.Build.VERSION.SDK_INT >= 33) {
            registerReceiver(finishReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(finishReceiver, filter);
        }
    }

    @Override
    protected void onDestroy() {
        if (finishReceiver != null) {
            try {
                // Unregistering a receiver that is not registered throws IllegalArgumentException,
                // which is caught here.
                unregisterReceiver(finishReceiver);
            } catch (IllegalArgumentException ignored) {
                // Not registered.
            }
            // Cleared so a repeated onDestroy skips the unregister.
            finishReceiver = null;
        }
        super.onDestroy();
    }
}
