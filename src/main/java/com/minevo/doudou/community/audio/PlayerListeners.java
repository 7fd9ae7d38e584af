/*
 * Static entry points that take a PlayerListener alone, with an update interval, or with a
 * data-source string.
 */
package com.minevo.doudou.community.audio;

public final class PlayerListeners {


    public static void attachListener(PlayerListener playerListener) {

    }

    public static void attachListenerTimed(PlayerListener playerListener, long updateInterval) {

    }

    public static void attachListenerNamed(PlayerListener playerListener, String dataSource) {

    }
}
