/*
 * Every play request goes through start. start checks the song's path, moves current, starts the
 * engine's mixing, reapplies the remembered volume, sets state and posts the events. The
 * constructor subscribes to room events, so a finished song chains to playNext and leaving the
 * room stops playback. current and state are shared between user calls and that event callback.
 * play and playNext read the play list from PlayerDbModel on every call, so edits to the list take
 * effect with the next song.
 */
package com.minevo.xchat_android_core.player;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.minevo.xchat_android_core.base.BaseModel;
import com.minevo.xchat_android_core.manager.AudioEngineManager;
import com.minevo.xchat_android_core.manager.IMNetEaseManager;
import com.minevo.xchat_android_core.manager.RoomEvent;
import com.minevo.xchat_android_core.player.bean.LocalMusicInfo;
import com.minevo.xchat_android_core.player.event.CurrentMusicUpdateEvent;
import com.minevo.xchat_android_core.player.event.MusicPauseEvent;
import com.minevo.xchat_android_core.player.event.MusicPlayingEvent;
import com.minevo.xchat_android_core.player.event.MusicStopEvent;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The room's music player. It plays the songs of the play list (kept by {@link PlayerDbModel})
 * through the audio engine's mixing, one after the other, and remembers the mixing and recording
 * volumes. Every change is posted on EventBus: {@link CurrentMusicUpdateEvent} when the song
 * changes, then {@link MusicPlayingEvent}, {@link MusicPauseEvent} or {@link MusicStopEvent}.
 * <p>
 * States: {@link #STATE_STOP} (0), {@link #STATE_PLAY} (1), {@link #STATE_PAUSE} (2).
 */
public class PlayerModel extends BaseModel {

    public static final int STATE_STOP = 0;
    public static final int STATE_PLAY = 1;
    public static final int STATE_PAUSE = 2;

    /** playNext/play: the song's file is missing or the engine refused it. */
    public static final int RESULT_FILE_ERROR = -1;
    /** playNext/play: the play list is empty. */
    public static final int RESULT_EMPTY_LIST = -3;

    /**
     * Starting value for both volumes, inside the 0 to 100 range that seekVolume clamps to.
     */
    private static final int DEFAULT_VOLUME = 50;

    /**
     * Set only in start, after the path check passes. stop and pause leave it as it is, so once
     * set it is never cleared here. volatile makes writes from the room-event callback visible to
     * other threads.
     */
    private volatile LocalMusicInfo current;
    private volatile int state = STATE_STOP;
    private volatile int currentVolume = DEFAULT_VOLUME;
    private volatile int currentRecordingVolume = DEFAULT_VOLUME;

    /**
     * Holder idiom: the instance is built on the first get(), and the JVM initialises a class only
     * once.
     */
    private static final class Helper {
        private static final PlayerModel INSTANCE = new PlayerModel();
    }

    public static PlayerModel get() {
        return Helper.INSTANCE;
    }

    /**
     * The subscription is made once for the singleton's lifetime, and its Disposable is dropped,
     * hence the lint suppression. Under the Rx contract, an error reaching printStackTrace ends
     * the stream, and after that no further room events arrive here.
     */
    @SuppressLint("CheckResult")
    private PlayerModel() {
        // A finished song moves on to the next one; leaving the room stops the music.
        IMNetEaseManager.get().getChatRoomEventObservable().subscribe(roomEvent -> {
            if (roomEvent == null) {
                return;
            }
            switch (roomEvent.getEvent()) {
                case RoomEvent.METHOD_ON_AUDIO_MIXING_FINISHED:
                    // The state check stops a finish event that arrives after pause or stop from
                    // restarting music. If the next file is missing, start fails before touching
                    // the engine and state is still PLAY, so stop() halts mixing and posts
                    // MusicStopEvent. If the engine refused the file, start has already set STOP
                    // and stop() returns at once. Either way, a bad song ends playback rather than
                    // skipping on.
                    if (state == STATE_PLAY && playNext() < 0) {
                        stop();
                    }
                    break;
                case RoomEvent.ROOM_EXIT:
                case RoomEvent.KICK_OUT_ROOM:
                    stop();
                    break;
                default:
                    break;
            }
        }, Throwable::printStackTrace);
    }

    /** The song playing or paused, or null. */
    public LocalMusicInfo getCurrent() {
        return current;
    }

    public int getState() {
        return state;
    }

    /** The songs on the play list, in their stored order (never null). */
    public List<LocalMusicInfo> getPlayerListMusicInfos() {
        List<LocalMusicInfo> list = new ArrayList<>();
        try {
            // Any failure of the query is swallowed. It looks like an empty play list, so play and
            // playNext answer RESULT_EMPTY_LIST.
            List<LocalMusicInfo> stored = PlayerDbModel.get().queryPlayerListLocalMusicInfos();
            if (stored != null) {
                list.addAll(stored);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Plays the song. With null: resumes the paused song, else plays the current song again, else
     * the first song of the play list. Returns 0, {@link #RESULT_EMPTY_LIST} or
     * {@link #RESULT_FILE_ERROR}.
     */
    public int play(LocalMusicInfo localMusicInfo) {
        if (localMusicInfo == null) {
            // Resume applies only to a paused song. If the engine reports failure (below 0), the
            // same song is restarted from the beginning instead.
            if (state == STATE_PAUSE && current != null) {
                int result = AudioEngineManager.get().resumeAudioMixing();
                if (result < 0) {
                    return start(current);
                }
                state = STATE_PLAY;
                EventBus.getDefault().post(new MusicPlayingEvent());
                return 0;
            }
            // Reached when stopped, or when already playing: the current song starts again from
            // the beginning.
            if (current != null) {
                return start(current);
            }
            List<LocalMusicInfo> list = getPlayerListMusicInfos();
            if (list.isEmpty()) {
                return RESULT_EMPTY_LIST;
            }
            return start(list.get(0));
        }
        return start(localMusicInfo);
    }

    /**
     * Plays the song after the current one on the play list (the first one after the last, or when
     * nothing played yet). Returns 0, {@link #RESULT_EMPTY_LIST} or {@link #RESULT_FILE_ERROR}.
     */
    public int playNext() {
        List<LocalMusicInfo> list = getPlayerListMusicInfos();
        if (list.isEmpty()) {
            return RESULT_EMPTY_LIST;
        }
        // Songs are matched by localId, so a different object for the same song still matches.
        // Example with list [A, B, C]: current B at index 1 gives index 2, so C plays. Current C
        // gives (2+1)%3 = 0, so A plays. If current was taken off the list, no match is found,
        // index stays 0 and A plays.
        int index = 0;
        if (current != null) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getLocalId() == current.getLocalId()) {
                    index = (i + 1) % list.size();
                    break;
                }
            }
        }
        return start(list.get(index));
    }

    /** Pauses the playing song. */
    public void pause() {
        // Works only from PLAY. Pausing a paused or stopped player does nothing and posts no
        // event.
        if (state != STATE_PLAY) {
            return;
        }
        AudioEngineManager.get().pauseAudioMixing();
        state = STATE_PAUSE;
        EventBus.getDefault().post(new MusicPauseEvent());
    }

    /** Stops the music; the song stays current so play(null) starts it again. */
    public void stop() {
        // Safe to call repeatedly; the engine and listeners are told only once. current is left in
        // place for play(null).
        if (state == STATE_STOP) {
            return;
        }
        AudioEngineManager.get().stopAudioMixing();
        state = STATE_STOP;
        EventBus.getDefault().post(new MusicStopEvent());
    }

    /** Mixing volume, 0 to 100. */
    public int getCurrentVolume() {
        return currentVolume;
    }

    /** Sets the mixing volume (0 to 100) and hands it to the audio engine. */
    public void seekVolume(int volume) {
        // Clamps before storing, so 130 becomes 100 and -5 becomes 0. The engine is told even when
        // nothing is playing, and start reapplies the value for every new song.
        currentVolume = Math.max(0, Math.min(100, volume));
        AudioEngineManager.get().adjustAudioMixingVolume(currentVolume);
    }

    /** Recording (voice) volume, 0 to 100. */
    public int getCurrentRecordingVolume() {
        return currentRecordingVolume;
    }

    /**
     * If the path check fails, returns RESULT_FILE_ERROR without changing current or state and
     * without posting events. Otherwise switches current and leaves state as PLAY, or as STOP when
     * the engine refused the file.
     */
    private int start(LocalMusicInfo info) {
        String path = info.getLocalUri();
        // A file path must exist; a content uri is left to the engine.
        if (TextUtils.isEmpty(path) || (!path.startsWith("content://") && !new File(path).exists())) {
            return RESULT_FILE_ERROR;
        }
        // Compared by localId, so starting the same song again posts no CurrentMusicUpdateEvent.
        boolean changed = current == null || current.getLocalId() != info.getLocalId();
        current = info;
        if (changed) {
            EventBus.getDefault().post(new CurrentMusicUpdateEvent());
        }
        int result = AudioEngineManager.get().startAudioMixing(path, false, 1);
        // current has already moved to this song. Setting STOP and posting MusicStopEvent lets
        // listeners show the new song as stopped.
        if (result < 0) {
            state = STATE_STOP;
            EventBus.getDefault().post(new MusicStopEvent());
            return RESULT_FILE_ERROR;
        }
        // Applied after every start, so each new song plays at the remembered level, including one
        // set through seekVolume while stopped.
        AudioEngineManager.get().adjustAudioMixingVolume(currentVolume);
        state = STATE_PLAY;
        EventBus.getDefault().post(new MusicPlayingEvent());
        return 0;
    }
}
