// Stand-in for the Zego audio-room SDK (ZegoAudioRoom): joins rooms on the in-process
// ZegoAudioServer, publishes/stops a stream for the local user, plays the other users' streams and
// reports all of it through the registered delegates on the main thread. A login is reported after
// LOGIN_ROUND_TRIP_MS, the time a real login's round trip to the audio server takes, not at once.
// No sound is captured or played: mic, speaker, volume and audio-processing switches are kept as
// state only.
package com.zego.zegoaudioroom;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zego.zegoliveroom.entity.ZegoUserState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ZegoAudioRoom {

    /** Login error: the client was not initialised or no user was set. */
    static final int ERROR_NOT_READY = 10000105;
    /** Kick-out reason: the same user logged into the room from another client. */
    static final int KICK_OUT_DUPLICATE_LOGIN = 63000001;
    /** How long a login's round trip to the audio server takes before it is reported. */
    static final long LOGIN_ROUND_TRIP_MS = 1000;

    /**
     * Stored by setUseTestEnv but read nowhere in this stub, while the Zego SDK uses it to connect
     * to its test environment instead of the production one.
     */
    private static volatile boolean useTestEnv;
    /**
     * Read nowhere in this stub; in the Zego SDK it turns on verbose logging.
     */
    private static volatile boolean verbose;
    private static volatile String userId;
    private static volatile String userName;
    /**
     * Read nowhere in this stub, unlike the Zego SDK, where it changes how the audio device is
     * driven.
     */
    private static volatile int audioDeviceMode;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private boolean initialized;
    private long appId;
    private Context context;

    private ZegoAudioRoomDelegate roomDelegate;
    /**
     * Only onPublishStateUpdate is called on this delegate in this stub; onPublishQualityUpdate
     * and onAuxCallback never fire, whereas the Zego SDK reports publish quality periodically
     * while a stream is published.
     */
    private ZegoAudioLivePublisherDelegate publisherDelegate;
    private ZegoAudioLivePlayerDelegate playerDelegate;
    /**
     * These five delegates are stored but never called in this stub, so onAudioLiveEvent,
     * onAudioRecord, onAudioDevice, onAudioPrepared and onAVEngineStop never arrive; the Zego SDK
     * raises them from its running engine.
     */
    private ZegoAudioLiveEventDelegate liveEventDelegate;
    private ZegoAudioLiveRecordDelegate recordDelegate;
    private ZegoAudioDeviceEventDelegate deviceEventDelegate;
    private ZegoAudioPrepareDelegate prepareDelegate;
    private ZegoAudioAVEngineDelegate avEngineDelegate;

    private String roomId;
    private String loginUserId;
    private String loginUserName;
    private String publishStreamId;
    private boolean manualPublish;
    private boolean micEnabled = true;
    private boolean speakerEnabled = true;
    private int captureVolume = 100;
    private int audioBitrate;
    private boolean aec;
    private boolean aecWhenHeadset;
    private boolean agc;
    private boolean dtx;
    private boolean loopback;
    private final Set<String> stoppedStreams = new HashSet<>();

    public static void setUseTestEnv(boolean testEnv) {
        useTestEnv = testEnv;
    }

    public static void setVerbose(boolean enable) {
        verbose = enable;
    }

    /** Sets the user for later logins; both values must be non-empty. */
    public static boolean setUser(String id, String name) {
        if (id == null || id.isEmpty() || name == null || name.isEmpty()) {
            return false;
        }
        userId = id;
        userName = name;
        return true;
    }

    public static void setAudioDeviceMode(int mode) {
        audioDeviceMode = mode;
    }

    /**
     * Only stores appId and checks that appSign is non-empty; this stub never validates the pair,
     * whereas the Zego SDK authenticates them with its servers, so here a wrong sign cannot make a
     * later login fail.
     */
    public boolean initWithAppId(long appId, byte[] appSign, Context context) {
        if (context == null || appSign == null || appSign.length == 0) {
            return false;
        }
        this.appId = appId;
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        initialized = true;
        return true;
    }

    public void setAudioRoomDelegate(ZegoAudioRoomDelegate delegate) {
        roomDelegate = delegate;
    }

    public void setAudioPublisherDelegate(ZegoAudioLivePublisherDelegate delegate) {
        publisherDelegate = delegate;
    }

    public void setAudioPlayerDelegate(ZegoAudioLivePlayerDelegate delegate) {
        playerDelegate = delegate;
    }

    public void setAudioLiveEventDelegate(ZegoAudioLiveEventDelegate delegate) {
        liveEventDelegate = delegate;
    }

    public void setAudioRecordDelegate(ZegoAudioLiveRecordDelegate delegate) {
        recordDelegate = delegate;
    }

    public void setAudioDeviceEventDelegate(ZegoAudioDeviceEventDelegate delegate) {
        deviceEventDelegate = delegate;
    }

    public void setAudioPrepareDelegate(ZegoAudioPrepareDelegate delegate) {
        prepareDelegate = delegate;
    }

    public void setAudioAVEngineDelegate(ZegoAudioAVEngineDelegate delegate) {
        avEngineDelegate = delegate;
    }

    /** With manual publish off, a successful login starts publishing at once. */
    public void setManualPublish(boolean manual) {
        manualPublish = manual;
    }

    public boolean enableAEC(boolean enable) {
        aec = enable;
        return true;
    }

    public boolean enableAECWhenHeadsetDetected(boolean enable) {
        aecWhenHeadset = enable;
        return true;
    }

    public boolean enableAGC(boolean enable) {
        agc = enable;
        return true;
    }

    public boolean enableDTX(boolean enable) {
        dtx = enable;
        return true;
    }

    public boolean enableLoopback(boolean enable) {
        loopback = enable;
        return true;
    }

    public boolean setAudioBitrate(int bitrate) {
        if (bitrate <= 0) {
            return false;
        }
        audioBitrate = bitrate;
        return true;
    }

    /** Capture volume, clamped to 0..200 as the engine does. */
    public void setCaptureVolume(int volume) {
        captureVolume = Math.max(0, Math.min(200, volume));
    }

    public boolean enableMic(boolean enable) {
        synchronized (ZegoAudioServer.lock()) {
            micEnabled = enable;
        }
        return true;
    }

    public boolean enableSpeaker(boolean enable) {
        synchronized (ZegoAudioServer.lock()) {
            speakerEnabled = enable;
        }
        return true;
    }

    /**
     * Logs into the room (leaving any room this client was in). After the server's round trip the
     * callback gets 0 on the main thread, followed by a stream-add update for every stream already
     * in the room. Returns false when the client was not initialised or no user is set.
     */
    public boolean loginRoom(final String roomId, final ZegoLoginAudioRoomCallback callback) {
        if (roomId == null || roomId.isEmpty()) {
            return false;
        }
        if (!initialized || userId == null) {
            if (callback != null) {
                mainHandler.post(() -> callback.onLoginCompletion(ERROR_NOT_READY));
            }
            return false;
        }
        if (this.roomId != null) {
            logoutRoom();
        }
        final List<ZegoAudioStream> existing;
        final List<ZegoAudioRoom> others = new ArrayList<>();
        final List<ZegoAudioRoom> kicked = new ArrayList<>();
        final int online;
        synchronized (ZegoAudioServer.lock()) {
            ZegoAudioServer.Room room = ZegoAudioServer.room(roomId, true);
            for (ZegoAudioRoom client : new ArrayList<>(room.clients)) {
                if (userId.equals(client.loginUserId)) {
                    kicked.add(client);
                }
            }
            for (ZegoAudioRoom client : kicked) {
                client.leaveLocked(room);
            }
            others.addAll(room.clients);
            room.clients.add(this);
            this.roomId = roomId;
            this.loginUserId = userId;
            this.loginUserName = userName;
            this.stoppedStreams.clear();
            existing = new ArrayList<>(room.streams.values());
            online = room.clients.size();
        }
        for (final ZegoAudioRoom client : kicked) {
            client.post(() -> {
                if (client.roomDelegate != null) {
                    client.roomDelegate.onKickOut(KICK_OUT_DUPLICATE_LOGIN, roomId, "");
                }
            });
        }
        final String joinedId = loginUserId;
        final String joinedName = loginUserName;
        mainHandler.postDelayed(() -> {
            if (!roomId.equals(this.roomId)) {
                // Logged out (or into another room) before the login completed: nothing is reported.
                return;
            }
            if (callback != null) {
                callback.onLoginCompletion(0);
            }
            for (ZegoAudioStream stream : existing) {
                if (roomDelegate != null) {
                    roomDelegate.onStreamUpdate(ZegoAudioStreamType.ZOM_AUDIO_STREAM_ADD, stream);
                }
                notifyPlayState(stream);
            }
            if (!manualPublish) {
                startPublish();
            }
        }, LOGIN_ROUND_TRIP_MS);
        for (final ZegoAudioRoom client : others) {
            client.post(() -> {
                if (client.roomDelegate != null) {
                    client.roomDelegate.onUserUpdate(new ZegoUserState[]{userState(joinedId, joinedName,
                            ZegoUserState.USER_ADDED)}, 2);
                    client.roomDelegate.onUpdateOnlineCount(roomId, online);
                }
            });
        }
        return true;
    }

    /** Stops publishing and leaves the room; the other clients see the stream and user go. */
    public boolean logoutRoom() {
        synchronized (ZegoAudioServer.lock()) {
            if (roomId == null) {
                return false;
            }
            ZegoAudioServer.Room room = ZegoAudioServer.room(roomId, false);
            if (room != null) {
                leaveLocked(room);
            } else {
                roomId = null;
                publishStreamId = null;
            }
        }
        return true;
    }

    /** Publishes the local user's stream in the current room; false when not logged in. */
    public boolean startPublish() {
        final ZegoAudioStream stream;
        final List<ZegoAudioRoom> others;
        synchronized (ZegoAudioServer.lock()) {
            if (roomId == null) {
                return false;
            }
            if (publishStreamId != null) {
                return true;
            }
            ZegoAudioServer.Room room = ZegoAudioServer.room(roomId, true);
            publishStreamId = ZegoAudioServer.newStreamId(loginUserId);
            stream = new ZegoAudioStream(publishStreamId, loginUserId, loginUserName);
            room.streams.put(publishStreamId, stream);
            others = othersIn(room);
        }
        final String streamId = stream.getStreamId();
        final HashMap<String, Object> info = new HashMap<>();
        info.put("streamID", streamId);
        mainHandler.post(() -> {
            if (publisherDelegate != null) {
                publisherDelegate.onPublishStateUpdate(0, streamId, info);
            }
        });
        for (final ZegoAudioRoom client : others) {
            client.post(() -> {
                if (client.roomDelegate != null) {
                    client.roomDelegate.onStreamUpdate(ZegoAudioStreamType.ZOM_AUDIO_STREAM_ADD, stream);
                }
                client.notifyPlayState(stream);
            });
        }
        return true;
    }

    /** Stops the local stream; the other clients get a stream-delete update. */
    public boolean stopPublish() {
        synchronized (ZegoAudioServer.lock()) {
            if (roomId == null || publishStreamId == null) {
                return false;
            }
            ZegoAudioServer.Room room = ZegoAudioServer.room(roomId, false);
            if (room != null) {
                removeStreamLocked(room);
            }
            publishStreamId = null;
        }
        return true;
    }

    /** Publishes again under a new stream ID when currently publishing. */
    public boolean restartPublishStream() {
        synchronized (ZegoAudioServer.lock()) {
            if (publishStreamId == null) {
                return false;
            }
        }
        stopPublish();
        return startPublish();
    }

    /** Resumes playing a stream of the current room that was stopped with stopPlay. */
    public boolean startPlay(String streamId) {
        final ZegoAudioStream stream;
        synchronized (ZegoAudioServer.lock()) {
            if (roomId == null || streamId == null) {
                return false;
            }
            stoppedStreams.remove(streamId);
            ZegoAudioServer.Room room = ZegoAudioServer.room(roomId, false);
            stream = room == null ? null : room.streams.get(streamId);
        }
        if (stream != null) {
            mainHandler.post(() -> notifyPlayState(stream));
        }
        return true;
    }

    /** Stops playing one stream; it stays stopped until startPlay or the next login. */
    public boolean stopPlay(String streamId) {
        synchronized (ZegoAudioServer.lock()) {
            if (roomId == null || streamId == null) {
                return false;
            }
            stoppedStreams.add(streamId);
        }
        return true;
    }

    // ----- used by ZegoAudioServer (all under its lock) -----

    String capturingStreamId() {
        return publishStreamId != null && micEnabled && captureVolume > 0 ? publishStreamId : null;
    }

    void collectPlayedStreamIds(ZegoAudioServer.Room room, List<String> out) {
        if (!speakerEnabled) {
            return;
        }
        for (String id : room.streams.keySet()) {
            if (!id.equals(publishStreamId) && !stoppedStreams.contains(id)) {
                out.add(id);
            }
        }
    }

    // ----- internals -----

    private void post(Runnable runnable) {
        mainHandler.post(runnable);
    }

    private void notifyPlayState(ZegoAudioStream stream) {
        if (playerDelegate != null && speakerEnabled && !stoppedStreams.contains(stream.getStreamId())) {
            playerDelegate.onPlayStateUpdate(0, stream);
        }
    }

    private List<ZegoAudioRoom> othersIn(ZegoAudioServer.Room room) {
        List<ZegoAudioRoom> others = new ArrayList<>(room.clients);
        others.remove(this);
        return others;
    }

    private void removeStreamLocked(ZegoAudioServer.Room room) {
        final ZegoAudioStream stream = room.streams.remove(publishStreamId);
        if (stream == null) {
            return;
        }
        for (final ZegoAudioRoom client : othersIn(room)) {
            client.post(() -> {
                if (client.roomDelegate != null) {
                    client.roomDelegate.onStreamUpdate(ZegoAudioStreamType.ZOM_AUDIO_STREAM_DELETE, stream);
                }
            });
        }
    }

    private void leaveLocked(final ZegoAudioServer.Room room) {
        if (publishStreamId != null) {
            removeStreamLocked(room);
            publishStreamId = null;
        }
        room.clients.remove(this);
        final String leftId = loginUserId;
        final String leftName = loginUserName;
        final int online = room.clients.size();
        final String leftRoom = room.roomId;
        for (final ZegoAudioRoom client : room.clients) {
            client.post(() -> {
                if (client.roomDelegate != null) {
                    client.roomDelegate.onUserUpdate(new ZegoUserState[]{userState(leftId, leftName,
                            ZegoUserState.USER_DELETED)}, 2);
                    client.roomDelegate.onUpdateOnlineCount(leftRoom, online);
                }
            });
        }
        ZegoAudioServer.dropIfEmpty(room);
        roomId = null;
        stoppedStreams.clear();
    }

    private static ZegoUserState userState(String id, String name, int flag) {
        ZegoUserState state = new ZegoUserState();
        state.userID = id;
        state.userName = name;
        state.updateFlag = flag;
        return state;
    }
}
