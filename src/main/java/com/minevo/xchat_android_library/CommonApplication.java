/*
 * On startup, registers with the Logger library an Android log adapter whose isLoggable rejects
 * every priority and tag.
 */
package com.minevo.xchat_android_library;

import android.app.Application;

import com.orhanobut.logger.Logger;

public class CommonApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // register a log adapter that never logs
        Logger.addLogAdapter(new com.orhanobut.logger.AndroidLogAdapter() {
            @Override
            public boolean isLoggable(int i, String s) {
                return false;
            }
        });
    }
}
