/*
 * Immutable event carrying a new unread message count, read through getCount.
 */
package com.minevo.doudou.ui.im;

public class UnreadCountChangeEvent {

    private int count;

    public UnreadCountChangeEvent(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
