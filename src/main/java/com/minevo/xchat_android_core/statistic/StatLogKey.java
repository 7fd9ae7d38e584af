/*
 * Key names for statistic log fields, including the acting and affected user ids for kick events.
 */
package com.minevo.xchat_android_core.statistic;

public interface StatLogKey {
    String EVENT_ID = "event_id";
    String EVENT_TYPE = "event_type";
    String ROOM_ID = "room_id";
    String Gift_channel = "Gift_channel";

    String USER_ID_KICK = "handleUid";
    String EVENT_KICK = "event_kick";
    String USER_ID_KICKED = "uid";
    String EVENT_KICKED = "event_kicked";
}
