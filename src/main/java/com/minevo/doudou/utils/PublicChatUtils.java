/*
 * Keeps one process-wide enterFrom value, volatile so a write on one thread is seen by readers on
 * others. getCurrentScene maps ROOM to Scene.ROOM and everything else to HALL_INDEX.
 */
package com.minevo.doudou.utils;

/**
 * Remembers where the user entered the public chat hall from, so the hall's screens can tell
 * which scene they are shown in (the hall home page, or inside a room).
 */
public final class PublicChatUtils {

    public enum EnterFrom {
        /** The discover page (the hall's own home). */
        DISCOVER,
        /** A voice room. */
        ROOM
    }

    public enum Scene {
        HALL_INDEX,
        ROOM
    }

    private static volatile EnterFrom enterFrom = EnterFrom.DISCOVER;

    private PublicChatUtils() {
    }

    public static void setEnterFrom(EnterFrom from) {
        // Null resets to DISCOVER, so the field is never null.
        enterFrom = from == null ? EnterFrom.DISCOVER : from;
    }

    public static EnterFrom getEnterFrom() {
        return enterFrom;
    }

    public static Scene getCurrentScene() {
        return enterFrom == EnterFrom.ROOM ? Scene.ROOM : Scene.HALL_INDEX;
    }
}
