// Stand-in for the Zego media player (music mixed into the published stream): it keeps the play
// clock of a local audio file without decoding or sounding it. The duration comes from the file's
// metadata when the platform can read it (0 when it cannot, and then the track never ends by
// itself). Events go to the callback on the main thread.
package com.zego.zegoavkit2;

import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;

public class ZegoMediaPlayer {

    public static final int PlayerTypePlayer = 0;
    public static final int PlayerTypeAux = 1;

    /** Error code: the file does not exist or cannot be read. */
    static final int ERROR_FILE = -1;
    /** Error code: the player was not initialised. */
    static final int ERROR_NOT_INIT = -2;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private IZegoMediaPlayerCallback callback;
    private boolean initialized;
    private int playerType;
    private int volume = 100;

    private String path;
    private boolean repeat;
    private boolean playing;
    private long durationMs;
    private long positionMs;
    private long startedAt;

    private final Runnable endRunnable = new Runnable() {
        @Override
        public void run() {
            onReachedEnd();
        }
    };

    public void init(int type) {
        // The type is stored but changes nothing in this stub, whereas in the real Zego player an
        // Aux player mixes its audio into the published stream and a Player one only plays it
        // locally.
        playerType = type;
        initialized = true;
    }

    public void uninit() {
        stop();
        initialized = false;
        callback = null;
    }

    public void setCallback(IZegoMediaPlayerCallback callback) {
        this.callback = callback;
    }

    /** Volume 0..100. */
    public void setVolume(int volume) {
        // The clamped volume is kept but nothing reads it, since this stub makes no sound, whereas
        // the real player changes its output level with it.
        this.volume = Math.max(0, Math.min(100, volume));
    }

    public void start(String path, boolean repeat) {
        handler.removeCallbacks(endRunnable);
        if (!initialized) {
            postError(ERROR_NOT_INIT);
            return;
        }
        File file = toFile(path);
        if (file == null || !file.isFile() || !file.canRead()) {
            this.path = null;
            playing = false;
            postError(ERROR_FILE);
            return;
        }
        this.path = path;
        this.repeat = repeat;
        this.durationMs = readDuration(file);
        this.positionMs = 0;
        this.startedAt = SystemClock.uptimeMillis();
        this.playing = true;
        handler.post(() -> {
            if (callback != null) {
                callback.onLoadComplete();
                callback.onPlayStart();
                callback.onAudioBegin();
            }
        });
        scheduleEnd();
    }

    public void stop() {
        handler.removeCallbacks(endRunnable);
        boolean wasLoaded = path != null;
        path = null;
        playing = false;
        positionMs = 0;
        durationMs = 0;
        if (wasLoaded) {
            handler.post(() -> {
                if (callback != null) {
                    callback.onPlayStop();
                }
            });
        }
    }

    public void pause() {
        if (!playing) {
            return;
        }
        positionMs = currentPosition();
        playing = false;
        handler.removeCallbacks(endRunnable);
        handler.post(() -> {
            if (callback != null) {
                callback.onPlayPause();
            }
        });
    }

    public void resume() {
        if (playing || path == null) {
            return;
        }
        startedAt = SystemClock.uptimeMillis();
        playing = true;
        handler.post(() -> {
            if (callback != null) {
                callback.onPlayResume();
            }
        });
        scheduleEnd();
    }

    /** Current play position in milliseconds (0 when nothing is loaded). */
    public long getCurrentDuration() {
        return path == null ? 0 : currentPosition();
    }

    /** Length of the loaded track in milliseconds (0 when unknown or nothing is loaded). */
    public long getDuration() {
        return path == null ? 0 : durationMs;
    }

    private long currentPosition() {
        long pos = positionMs;
        if (playing) {
            pos += SystemClock.uptimeMillis() - startedAt;
        }
        if (durationMs > 0) {
            pos = repeat ? pos % durationMs : Math.min(pos, durationMs);
        }
        return pos;
    }

    private void scheduleEnd() {
        if (durationMs > 0) {
            handler.postDelayed(endRunnable, Math.max(0, durationMs - currentPosition()));
        }
    }

    private void onReachedEnd() {
        if (!playing) {
            return;
        }
        if (repeat) {
            positionMs = 0;
            startedAt = SystemClock.uptimeMillis();
            scheduleEnd();
            return;
        }
        playing = false;
        positionMs = durationMs;
        if (callback != null) {
            callback.onPlayEnd();
        }
    }

    private void postError(final int code) {
        handler.post(() -> {
            if (callback != null) {
                callback.onPlayError(code);
            }
        });
    }

    private static File toFile(String path) {
        if (path == null || path.isEmpty()) {
            return null;
        }
        if (path.startsWith("file:")) {
            String p = Uri.parse(path).getPath();
            return p == null ? null : new File(p);
        }
        return new File(path);
    }

    private static long readDuration(File file) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(file.getAbsolutePath());
            String d = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return d == null ? 0 : Long.parseLong(d.trim());
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // nothing to release
            }
        }
    }
}
