/*
 * Declares getTitle, which throws a NullPointerException on every call.
 */
package com.minevo.doudou.public_chat_hall.event;

public class PlaceholderInfo {

    public String getTitle() {
        throw null;
    }
}
