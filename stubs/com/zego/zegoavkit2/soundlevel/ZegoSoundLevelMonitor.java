// Stand-in for the Zego sound-level monitor: while started, every cycle it reports on the main
// thread the level of each stream this process publishes with the mic on (capture update) and of
// each remote stream it plays (stream update), taken from the in-process ZegoAudioServer. No
// sound is captured or decoded, so every level is 0.
package com.zego.zegoavkit2.soundlevel;

import android.os.Handler;
import android.os.Looper;

import com.zego.zegoaudioroom.ZegoAudioServer;

import java.util.List;

public class ZegoSoundLevelMonitor {

    private static final ZegoSoundLevelMonitor INSTANCE = new ZegoSoundLevelMonitor();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private volatile IZegoSoundLevelCallback callback;
    private volatile int cycleMs = 200;
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            report();
            handler.postDelayed(this, cycleMs);
        }
    };

    private ZegoSoundLevelMonitor() {
    }

    public static ZegoSoundLevelMonitor getInstance() {
        return INSTANCE;
    }

    /** Report period in milliseconds; accepted range 100..3000. */
    public boolean setCycle(int ms) {
        if (ms < 100 || ms > 3000) {
            return false;
        }
        cycleMs = ms;
        return true;
    }

    public void setCallback(IZegoSoundLevelCallback callback) {
        this.callback = callback;
    }

    public synchronized boolean start() {
        if (running) {
            return true;
        }
        running = true;
        handler.postDelayed(tick, cycleMs);
        return true;
    }

    public synchronized boolean stop() {
        running = false;
        handler.removeCallbacks(tick);
        return true;
    }

    private void report() {
        IZegoSoundLevelCallback cb = callback;
        if (cb == null) {
            return;
        }
        for (String id : ZegoAudioServer.localCaptureStreamIds()) {
            cb.onCaptureSoundLevelUpdate(level(id));
        }
        if (ZegoAudioServer.hasLoggedInClient()) {
            List<String> played = ZegoAudioServer.locallyPlayedStreamIds();
            ZegoSoundLevelInfo[] infos = new ZegoSoundLevelInfo[played.size()];
            for (int i = 0; i < infos.length; i++) {
                infos[i] = level(played.get(i));
            }
            cb.onSoundLevelUpdate(infos);
        }
    }

    private static ZegoSoundLevelInfo level(String streamId) {
        ZegoSoundLevelInfo info = new ZegoSoundLevelInfo();
        info.streamID = streamId;
        info.soundLevel = 0f;
        return info;
    }
}
