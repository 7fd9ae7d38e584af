/*
 * Log entry builder; append stores one field and returns this wrapper for chaining.
 */
package com.minevo.xchat_android_core.statistic;

import com.aliyun.sls.android.sdk.f.a_2;

public class LogWrapper extends a_2 {

    LogWrapper() {
    }

    public LogWrapper append(String key, String value) {
        super.PutContent(key, value);
        return this;
    }
}
