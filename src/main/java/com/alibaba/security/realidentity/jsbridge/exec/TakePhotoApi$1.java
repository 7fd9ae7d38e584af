/*
 * One-shot broadcast receiver that waits for a given action. It hands the matching intent to the
 * photo result handler and then unregisters itself through the helper that holds its registration.
 */
package com.alibaba.security.realidentity.jsbridge.exec;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alibaba.security.cloud.build.LocalBroadcastHelper;
import com.alibaba.security.cloud.build.PhotoResultHandler;

public class TakePhotoApi$1 extends BroadcastReceiver {
    public final String action;
    public final LocalBroadcastHelper registry;
    public final PhotoResultHandler owner;

        public TakePhotoApi$1(PhotoResultHandler owner, String action, LocalBroadcastHelper registry) {
            super();
            this.owner = owner;
            this.action = action;
            this.registry = registry;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Intents with any other action are ignored, and the receiver stays registered for
            // them.
            if(this.action.equals(intent.getAction())) {
                this.owner.handleResult(intent);
                // Unregistering comes after handleResult, so the result is handled before the
                // receiver is removed.
                this.registry.unregisterReceiver(this);
            }
        }
        }
