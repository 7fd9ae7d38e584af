// Stand-in for the NetEase NIM SDK: a voice recorder that records no sound. It makes an empty
// file and reports start, success (with the elapsed time, capped at the maximum) or cancel.
package com.netease.nimlib.sdk.media.record;

import android.content.Context;

import java.io.File;
import java.io.IOException;

public class AudioRecorder {
    private final Context context;
    private final RecordType recordType;
    private final int maxDuration;
    private final IAudioRecordCallback callback;
    private File audioFile;
    private long startTime;
    private boolean recording;

    /** maxDuration is in seconds. */
    public AudioRecorder(Context context, RecordType recordType, int maxDuration, IAudioRecordCallback callback) {
        this.context = context;
        this.recordType = recordType != null ? recordType : RecordType.AAC;
        this.maxDuration = maxDuration;
        this.callback = callback;
    }

    public void startRecord() {
        if (recording) {
            return;
        }
        callback.onRecordReady();
        File dir = context != null && context.getCacheDir() != null
                ? context.getCacheDir() : new File(System.getProperty("java.io.tmpdir"));
        File file = new File(dir, "audio_" + System.currentTimeMillis() + recordType.getFileSuffix());
        try {
            dir.mkdirs();
            file.createNewFile();
        } catch (IOException | SecurityException e) {
            callback.onRecordFail();
            return;
        }
        audioFile = file;
        startTime = System.currentTimeMillis();
        recording = true;
        callback.onRecordStart(file, recordType);
    }

    /** Ends the recording: cancel drops the file, otherwise the file and its length are reported. */
    public void completeRecord(boolean cancel) {
        if (!recording) {
            return;
        }
        recording = false;
        long length = System.currentTimeMillis() - startTime;
        if (maxDuration > 0) {
            length = Math.min(length, maxDuration * 1000L);
        }
        finish(!cancel, length);
    }

    /** Ends a recording stopped at its maximum; duration is in seconds. */
    public void handleEndRecord(boolean isSuccess, int duration) {
        recording = false;
        if (audioFile != null) {
            finish(isSuccess, duration * 1000L);
        }
    }

    public boolean isRecording() {
        return recording;
    }

    private void finish(boolean success, long length) {
        File file = audioFile;
        audioFile = null;
        if (success) {
            callback.onRecordSuccess(file, length, recordType);
        } else {
            file.delete();
            callback.onRecordCancel();
        }
    }
}
