/*
 * Pairs each reported statistic event with the fixed string sent for it.
 */
package com.minevo.xchat_android_core.statistic.protocol;

/**
 * Names of the statistic events the app reports.
 */
public class StatisticsProtocol {

    public enum Event {
        EVENT_LOGIN("login"),
        EVENT_OPENROOM("open_room"),
        EVENT_ENTERROOM("enter_room"),
        EVENT_RECONNECTION_ROOM_CHAT("reconnection_room_chat"),
        EVENT_LOST_NETWORK("lost_network");

        /**
         * Reporting code should read getName(), because the enum's name() returns the constant
         * name, such as EVENT_LOGIN, instead.
         */
        private final String name;

        Event(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
