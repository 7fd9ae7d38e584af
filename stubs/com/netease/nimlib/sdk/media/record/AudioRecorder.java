// Stand-in for the NetEase NIM SDK: a voice recorder whose microphone hears silence. It makes the
// file, fills it with the silence of the recorded time (8 kHz 16-bit mono PCM in a WAV container,
// under the record type's file name) and reports start, success (with the elapsed time, capped at
// the maximum) or cancel.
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
        // The limit only caps the reported length here, and onRecordReachedMaxTime is never
        // called. The SDK's recorder, by contrast, stops when maxDuration is reached and calls
        // onRecordReachedMaxTime(maxTime). Callers then end the recording themselves through
        // handleEndRecord.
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

    /** What the microphone heard in that many milliseconds: silence, as 8 kHz 16-bit mono PCM in a WAV file. */
    private static void writeSilence(File file, long millis) {
        int rate = 8000;
        int data = (int) (millis * rate / 1000) * 2;
        java.nio.ByteBuffer wav = java.nio.ByteBuffer.allocate(44 + data).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes()).putInt(36 + data).put("WAVE".getBytes());
        wav.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1).putInt(rate)
                .putInt(rate * 2).putShort((short) 2).putShort((short) 16);
        wav.put("data".getBytes()).putInt(data);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            out.write(wav.array());
        } catch (IOException e) {
            // The file stays as it is.
        }
    }

    private void finish(boolean success, long length) {
        File file = audioFile;
        audioFile = null;
        if (success) {
            writeSilence(file, length);
            callback.onRecordSuccess(file, length, recordType);
        } else {
            file.delete();
            callback.onRecordCancel();
        }
    }
}
