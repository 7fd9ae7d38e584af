/*
 * Forwards any event object to the shared RxBus singleton for its subscribers.
 */
package com.minevo.xchat_android_library.event;

public class EventPoster {

    public static void post(Object e){
        RxBus.getInstance().post(e);
    }
}
