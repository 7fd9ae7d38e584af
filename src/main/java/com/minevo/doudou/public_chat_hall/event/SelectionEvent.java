/*
 * Wraps one boolean selected flag, fixed at construction because there is no setter.
 */
package com.minevo.doudou.public_chat_hall.event;

public class SelectionEvent {

    private boolean selected;

    public SelectionEvent(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }

}
