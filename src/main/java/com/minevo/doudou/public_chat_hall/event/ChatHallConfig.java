/*
 * Holds an Android Context and a millisecond time value. Setters return this, so both can be set
 * in one chain; unset fields stay null and zero.
 */
package com.minevo.doudou.public_chat_hall.event;

import android.content.Context;

public class ChatHallConfig {
    private Context context;
    private long timeMillis;

    public Context getContext() {
        return context;
    }

    public long getTimeMillis() {
        return timeMillis;
    }

    public ChatHallConfig setContext(Context context) {
        this.context = context;
        return this;
    }

    public ChatHallConfig setTimeMillis(long timeMillis) {
        this.timeMillis = timeMillis;
        return this;
    }
}
