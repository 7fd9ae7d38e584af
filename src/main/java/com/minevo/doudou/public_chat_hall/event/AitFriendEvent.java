/*
 * Carries a uid, nick and type string as mutable state. Each setter returns the same instance, so
 * all three can be filled in one chained expression. toString prints the three fields for logging.
 */
package com.minevo.doudou.public_chat_hall.event;

public class AitFriendEvent {

    private String uid;
    private String nick;
    private String type;

    public String getNick() {
        return nick;
    }

    public String getType() {
        return type;
    }

    public String getUid() {
        return uid;
    }

    @Override
    public String toString() {
        return "AitFriendEvent{" +
                "type='" + type + '\'' +
                ", uid='" + uid + '\'' +
                ", nick='" + nick + '\'' +
                '}';
    }

    /**
     * Setters return this rather than void, which is what allows chaining.
     */
    public AitFriendEvent setNick(String nick) {
        this.nick = nick;
        return this;
    }

    public AitFriendEvent setType(String type) {
        this.type = type;
        return this;
    }

    public AitFriendEvent setUid(String uid) {
        this.uid = uid;
        return this;
    }
}
