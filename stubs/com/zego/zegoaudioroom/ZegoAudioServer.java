// Stand-in for the Zego audio server: an in-process registry of rooms, their logged-in clients and
// the audio streams published in each room. Clients in the same process that log into the same
// room see each other's streams and users, as they would through the real server. Internal to the
// stand-in (the sound-level monitor reads the active streams from here).
package com.zego.zegoaudioroom;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ZegoAudioServer {

    static final class Room {
        final String roomId;
        final List<ZegoAudioRoom> clients = new ArrayList<>();
        final Map<String, ZegoAudioStream> streams = new LinkedHashMap<>();

        Room(String roomId) {
            this.roomId = roomId;
        }
    }

    private static final Object LOCK = new Object();
    private static final Map<String, Room> ROOMS = new LinkedHashMap<>();
    private static int streamSeq;

    private ZegoAudioServer() {
    }

    static Object lock() {
        return LOCK;
    }

    static Room room(String roomId, boolean create) {
        Room room = ROOMS.get(roomId);
        if (room == null && create) {
            room = new Room(roomId);
            ROOMS.put(roomId, room);
        }
        return room;
    }

    static void dropIfEmpty(Room room) {
        if (room.clients.isEmpty() && room.streams.isEmpty()) {
            ROOMS.remove(room.roomId);
        }
    }

    /** Stream IDs have the form "s-<userId>-<n>", so the user ID is the second part. */
    static String newStreamId(String userId) {
        streamSeq++;
        return "s-" + userId + "-" + streamSeq;
    }

    /** IDs of the streams that clients of this process are publishing with the mic on. */
    public static List<String> localCaptureStreamIds() {
        List<String> ids = new ArrayList<>();
        synchronized (LOCK) {
            for (Room room : ROOMS.values()) {
                for (ZegoAudioRoom client : room.clients) {
                    String id = client.capturingStreamId();
                    if (id != null) {
                        ids.add(id);
                    }
                }
            }
        }
        return ids;
    }

    /** IDs of the remote streams that clients of this process are playing with the speaker on. */
    public static List<String> locallyPlayedStreamIds() {
        List<String> ids = new ArrayList<>();
        synchronized (LOCK) {
            for (Room room : ROOMS.values()) {
                for (ZegoAudioRoom client : room.clients) {
                    client.collectPlayedStreamIds(room, ids);
                }
            }
        }
        return ids;
    }

    /** True while at least one client of this process is logged into a room. */
    public static boolean hasLoggedInClient() {
        synchronized (LOCK) {
            for (Room room : ROOMS.values()) {
                if (!room.clients.isEmpty()) {
                    return true;
                }
            }
        }
        return false;
    }
}
