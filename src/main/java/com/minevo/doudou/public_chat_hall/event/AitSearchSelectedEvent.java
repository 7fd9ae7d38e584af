/*
 * Carries the uid and nick of a picked search row; the two-argument constructor sets both, the
 * empty one leaves them null, and nothing changes them afterwards.
 */
package com.minevo.doudou.public_chat_hall.event;

/**
 * Posted when a row of the @ search result is picked; the search screen then closes and tells the
 * selection screen to finish (AitSearchCompleteEvent).
 */
public class AitSearchSelectedEvent {

    private String uid;
    private String nick;

    public AitSearchSelectedEvent() {
    }

    public AitSearchSelectedEvent(String uid, String nick) {
        this.uid = uid;
        this.nick = nick;
    }

    public String getUid() {
        return uid;
    }

    public String getNick() {
        return nick;
    }
}
