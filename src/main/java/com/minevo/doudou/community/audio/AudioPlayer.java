/*
 * Plays one audio source at a time through Android's MediaPlayer and reports progress to
 * listeners. play() switches to the music stream and calls restartPlayback(), which runs release()
 * on any current player and then prepare(). prepare() builds a fresh MediaPlayer, requests
 * transient audio focus and prepares it asynchronously. When preparation finishes, playback starts
 * and a loop on progressHandler reports the position every updateIntervalMs until release() clears
 * it. Completion, error, interrupt and focus loss all go through release() before notifying the
 * single listener and then the listeners list.
 */
package com.minevo.doudou.community.audio;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.util.List;

/**
 * 音频播放器
 */
public final class AudioPlayer {
    /**
     * Taken from the context in the constructor and used for focus requests and speakerphone
     * routing.
     */
    private AudioManager audioManager;
    /**
     * Non-null only from prepare() until release(); isPlaying() and interrupt() treat null as
     * "nothing loaded".
     */
    private MediaPlayer player;
    /**
     * Handed to MediaPlayer.setDataSource as a string; null makes prepare() report "no datasource"
     * instead of preparing.
     */
    private String dataSource;
    private PlayerListener listener;
    private List<PlayerListener> listeners;
    /**
     * Delay between onPlaying reports: 500 gives about two callbacks per second, so a 3-second
     * clip yields roughly six.
     */
    private long updateIntervalMs = 500;
    /**
     * Begins as the voice-call stream; play() sets it to STREAM_MUSIC before each restart, which
     * turns the speakerphone on in prepare().
     */
    private int streamType = AudioManager.STREAM_VOICE_CALL;

    /**
     * Uses the looper of the thread that builds the player; message 0 is a progress tick and
     * message 1 runs prepare().
     */
    private Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case 0: {
                    if (listener != null) {
                        listener.onPlaying(player.getCurrentPosition());
                    }

                    if (listeners != null) {
                        for (PlayerListener listener : listeners) {
                            listener.onPlaying(player.getCurrentPosition());
                        }
                    }
                    // Re-posting from inside the tick keeps the loop going until release() removes
                    // pending message 0.
                    sendEmptyMessageDelayed(0, updateIntervalMs);
                    break;
                }
                case 1: {
                    prepare();
                    break;
                }
            }
        }
    };

    public AudioPlayer(Context context) {
        this(context, null, null);
    }

    /**
     * Only the audio service is read from the context; no MediaPlayer exists until play().
     */
    public AudioPlayer(Context context, String dataSource, PlayerListener listener) {
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        this.dataSource = dataSource;
        this.listener = listener;
    }

    //清理播放器状态
    private void release() {
        // Focus is abandoned before the null check, so this runs even when no player exists.
        audioManager.abandonAudioFocus(focusListener);

        if (player != null) {
            player.stop();
            player.release();
            player = null;
            // Clearing the pending tick stops the progress loop, which reads the player's position
            // on every tick.
            progressHandler.removeMessages(0);
        }
    }

    /**
     * Does not release an existing player, so callers go through restartPlayback(), which releases
     * first.
     */
    private void prepare() {
        player = new MediaPlayer();
        player.setLooping(false);
        player.setAudioStreamType(streamType);

        // The music stream plays on the loudspeaker; any other stream turns the speakerphone off.
        if (streamType == AudioManager.STREAM_MUSIC) {
            audioManager.setSpeakerphoneOn(true);
        } else {
            audioManager.setSpeakerphoneOn(false);
        }
        audioManager.requestAudioFocus(focusListener, streamType, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Starts the progress loop before playback begins; the null check covers a player
                // that release() already cleared.
                progressHandler.sendEmptyMessage(0);
                if (player != null) {
                    player.start();
                }
                if (listener != null) {
                    listener.onPrepared();
                }
                if (listeners != null) {
                    for (PlayerListener listener : listeners) {
                        listener.onPrepared();
                    }
                }
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Released before listeners run, so isPlaying() is false inside onCompletion and
                // calling play() there builds a fresh player.
                release();
                if (listener != null) {
                    listener.onCompletion();
                }

                if (listeners != null) {
                    for (PlayerListener listener : listeners) {
                        listener.onCompletion();
                    }
                }
            }
        });

        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener.
                release();
                if (listener != null) {
                    // For example, what 1 and extra 0 give "OnErrorListener what:1 extra:0".
                    listener.onError(String.format("OnErrorListener what:%d extra:%d", what, extra));
                }
                if (listeners != null) {
                    for (PlayerListener listener : listeners) {
                        listener.onError(String.format("OnErrorListener what:%d extra:%d", what, extra));
                    }

                }
                return true;
            }
        });

        try {
            // A null source ends preparation here with an error callback; the new player stays
            // allocated until the next release().
            if (dataSource == null) { //资源异常
                if (listener != null) {
                    listener.onError("no datasource");
                }
                if (listeners != null) {
                    for (PlayerListener listener : listeners) {
                        listener.onError("no datasource");
                    }
                }
                return;
            }
            player.setDataSource(dataSource);
            // Returns at once; playback starts in onPrepared, and a failure thrown by
            // setDataSource or prepareAsync lands in the catch below.
            player.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            // The player is released before listeners hear the error, whose text is "Exception", a
            // newline, then the exception's string.
            release();
            if (listener != null) {
                listener.onError("Exception\n" + e.toString());
            }
            if (listeners != null) {
                for (PlayerListener listener : listeners) {
                    listener.onError("Exception\n" + e.toString());
                }

            }
        }
    }

    private void restartPlayback() {
        release();
        prepare();
    }

    /**
     * Only stores the value, which takes effect at the next play(); TextUtils.equals also treats
     * two nulls as equal.
     */
    public void setDataSource(String dataSource) {
        if (!TextUtils.equals(dataSource, this.dataSource)) {
            this.dataSource = dataSource;
        }
    }

    /**
     * Always restarts from the beginning, even when the same source is already playing.
     */
    public void play() {
        streamType = AudioManager.STREAM_MUSIC;
        restartPlayback();
    }


    /**
     * Does nothing when no player exists, so after completion or an error a later interrupt fires
     * no onInterrupt.
     */
    public void interrupt() {
        if (player != null) {
            release();
            if (listener != null) {
                listener.onInterrupt();
            }
            if (listeners != null) {
                for (PlayerListener listener : listeners) {
                    listener.onInterrupt();
                }
            }
        }
    }

    public void setListener(PlayerListener listener) {
        this.listener = listener;
    }

    public boolean isPlaying() {
        return null != player && player.isPlaying();
    }

    /**
     * Ducking drops the volume to 10% and regaining focus restores it to full; permanent or
     * transient loss calls interrupt(), which releases the player and abandons focus.
     */
    AudioManager.OnAudioFocusChangeListener focusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    if (isPlaying()) {
                        player.setVolume(.1f, .1f);
                    }
                    break;
                case AudioManager.AUDIOFOCUS_GAIN:
                    if (isPlaying()) {
                        player.setVolume(1f, 1f);
                    }
                    break;
                case AudioManager.AUDIOFOCUS_LOSS:
                    interrupt();
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    interrupt();
                    break;
            }
        }
    };
}
