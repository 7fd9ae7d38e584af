package com.minevo.xchat_android_library;

import android.app.Application;

import com.orhanobut.logger.f;

public class CommonApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // register a log adapter that never logs
        f.a(new com.orhanobut.logger.a_2() {
            @Override
            public boolean a(int i, String s) {
                return false;
            }
        });
    }
}
