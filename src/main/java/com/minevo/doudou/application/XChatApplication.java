package com.minevo.doudou.application;

import android.content.Context;

import com.minevo.xchat_android_library.CommonApplication;

/**
 * The app's Application. Screens hand themselves to its leak watcher when they are destroyed
 * in debug builds.
 */
public class XChatApplication extends CommonApplication {

    private final LeakWatcher leakWatcher = new LeakWatcher();

    /** The watcher of the running application; a context of another application gets a fresh one. */
    public static LeakWatcher getLeakWatcher(Context context) {
        Context app = context == null ? null : context.getApplicationContext();
        return app instanceof XChatApplication ? ((XChatApplication) app).leakWatcher : new LeakWatcher();
    }
}
