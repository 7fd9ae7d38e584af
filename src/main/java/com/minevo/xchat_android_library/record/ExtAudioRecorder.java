/*
 * Captures microphone PCM on a background thread and streams it into a RandomAccessFile behind a
 * 44-byte WAV header. prepare opens an AudioRecord and the file, then writes a header with zero
 * sizes. start launches the thread that appends samples until it is stopped or reaches the
 * duration cap. stop ends the thread and rewrites the header with the byte count kept in
 * payloadSize. The State field gates every step, so out-of-order calls are ignored, and release
 * returns the recorder to INITIALIZING for reuse.
 */
package com.minevo.xchat_android_library.record;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Records uncompressed PCM from the microphone into a WAV file, with the sample rate, channels,
 * sample size, audio source and longest duration (seconds) of an {@link AudioRecordConfig}.
 * Use: setOutputFile, prepare, start, stop, release. A disabled config records nothing.
 * Failures are posted to the config's handler (when it has one) as a {@link FailRecorder}.
 */
public class ExtAudioRecorder {

    public enum RecordFormat {
        WAV
    }

    public enum State {
        INITIALIZING, READY, RECORDING, ERROR, STOPPED
    }

    /** what of the Message posted to the config's handler on a failure. */
    public static final int MSG_RECORD_FAILED = 1;

    /**
     * The RIFF, fmt and data chunk headers for plain PCM add up to 44 bytes; the audio starts
     * right after them.
     */
    private static final int WAV_HEADER_SIZE = 44;

    private final AudioRecordConfig config;
    private State state = State.INITIALIZING;
    private String outputPath;
    private AudioRecord audioRecord;
    private RandomAccessFile randomAccessWriter;
    private Thread recordThread;
    /**
     * volatile because stop clears it on the caller's thread while the record loop polls it.
     */
    private volatile boolean recording;
    private int bufferSize;
    /**
     * Bytes of audio written so far; this becomes the data size in the final header.
     */
    private int payloadSize;

    public ExtAudioRecorder(AudioRecordConfig config) {
        this.config = config;
    }

    public State getState() {
        return state;
    }

    public void setOutputFile(String path) {
        // The path can only change before prepare or after release.
        if (state == State.INITIALIZING) {
            outputPath = path;
        }
    }

    private int channelConfig() {
        return config.getChannels() == 2 ? AudioFormat.CHANNEL_IN_STEREO : AudioFormat.CHANNEL_IN_MONO;
    }

    private int encoding() {
        // Only a value of 1 selects 8-bit; any other value records 16-bit, and bytesPerSample
        // follows the same rule.
        return config.getBitDepth() == 1 ? AudioFormat.ENCODING_PCM_8BIT : AudioFormat.ENCODING_PCM_16BIT;
    }

    private int bytesPerSample() {
        return config.getBitDepth() == 1 ? 1 : 2;
    }

    private int channels() {
        // Only 2 gives stereo; any other channel count is treated as mono, matching channelConfig.
        return config.getChannels() == 2 ? 2 : 1;
    }

    /**
     * Opens the microphone and the output file and writes a WAV header whose sizes stop() fills
     * in. Falls back to the plain microphone source when the configured one cannot be opened.
     */
    public void prepare() {
        // A disabled config, a second prepare or a missing path leave the recorder untouched and
        // report nothing.
        if (!config.isEnabled() || state != State.INITIALIZING || outputPath == null) {
            return;
        }
        try {
            int minBuffer = AudioRecord.getMinBufferSize(config.getSampleRate(), channelConfig(), encoding());
            // The buffer holds at least a tenth of a second of audio. For 16000 Hz mono 16-bit
            // that is 16000 × 1 × 2 / 10 = 3200 bytes, used when it exceeds the platform minimum.
            bufferSize = Math.max(minBuffer, config.getSampleRate() * channels() * bytesPerSample() / 10);
            audioRecord = openRecord(config.getAudioSource());
            // If the configured source cannot be opened, the open is retried once with MIC.
            if (audioRecord == null && config.getAudioSource() != MediaRecorder.AudioSource.MIC) {
                audioRecord = openRecord(MediaRecorder.AudioSource.MIC);
            }
            if (audioRecord == null) {
                // Neither source opened; this is reported as a permission failure.
                fail(FailRecorder.FailType.NO_PERMISSION, new IllegalStateException("AudioRecord not initialized"));
                return;
            }
            randomAccessWriter = new RandomAccessFile(outputPath, "rw");
            // Truncates an existing file so that no old bytes remain past the new data.
            randomAccessWriter.setLength(0);
            // The sizes are written as 0 now and corrected in stop; writeHeader leaves the file
            // pointer at byte 44.
            writeHeader(randomAccessWriter, 0);
            payloadSize = 0;
            state = State.READY;
        } catch (Exception e) {
            fail(FailRecorder.FailType.UNKNOWN, e);
        }
    }

    private AudioRecord openRecord(int source) {
        try {
            AudioRecord record = new AudioRecord(source, config.getSampleRate(), channelConfig(), encoding(), bufferSize);
            // A constructor that does not throw can still leave the record uninitialized. Such a
            // record is released so that it holds no native resources.
            if (record.getState() == AudioRecord.STATE_INITIALIZED) {
                return record;
            }
            record.release();
        } catch (Exception ignored) {
        }
        return null;
    }

    public void start() {
        if (state != State.READY) {
            return;
        }
        try {
            audioRecord.startRecording();
        } catch (Exception e) {
            // A start failure is reported as NO_PERMISSION and leaves the state at ERROR.
            fail(FailRecorder.FailType.NO_PERMISSION, e);
            return;
        }
        recording = true;
        state = State.RECORDING;
        // The byte cap comes from the duration in seconds: 60 s at 16000 Hz mono 16-bit is 60 ×
        // 16000 × 1 × 2 = 1,920,000 bytes. A duration of 0 or less means no cap. The product is
        // computed in long.
        final long maxBytes = config.getDuration() > 0
                ? (long) config.getDuration() * config.getSampleRate() * channels() * bytesPerSample()
                : Long.MAX_VALUE;
        recordThread = new Thread(() -> {
            byte[] buffer = new byte[bufferSize];
            while (recording) {
                int read = audioRecord.read(buffer, 0, buffer.length);
                if (read <= 0) {
                    continue;
                }
                // The last write is cut to the remaining room, so the file holds exactly the cap.
                // Once it is full the loop ends, but the state stays RECORDING until stop is
                // called.
                int toWrite = (int) Math.min(read, maxBytes - payloadSize);
                if (toWrite <= 0) {
                    break;
                }
                try {
                    randomAccessWriter.write(buffer, 0, toWrite);
                    payloadSize += toWrite;
                } catch (IOException e) {
                    // An IO error ends the loop and sets the state to ERROR, so a later stop
                    // returns without finishing the header.
                    recording = false;
                    fail(FailRecorder.FailType.UNKNOWN, e);
                }
            }
        }, "ExtAudioRecorder");
        recordThread.start();
    }

    /**
     * Stops recording and completes the WAV file's header.
     */
    public void stop() {
        if (state != State.RECORDING) {
            return;
        }
        // Cleared first so the loop exits after its current read.
        recording = false;
        try {
            audioRecord.stop();
        } catch (Exception ignored) {
        }
        if (recordThread != null) {
            try {
                // Waits at most two seconds, so in the normal case the header is written after the
                // thread has appended its last bytes.
                recordThread.join(2000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            recordThread = null;
        }
        try {
            // Rewrites the RIFF and data sizes with the final byte count.
            writeHeader(randomAccessWriter, payloadSize);
            randomAccessWriter.close();
            randomAccessWriter = null;
            state = State.STOPPED;
        } catch (IOException e) {
            fail(FailRecorder.FailType.UNKNOWN, e);
        }
    }

    /** Stops if needed and frees the microphone and the file. */
    public void release() {
        // Stopping first finishes the header before the file is closed.
        if (state == State.RECORDING) {
            stop();
        }
        if (randomAccessWriter != null) {
            try {
                randomAccessWriter.close();
            } catch (IOException ignored) {
            }
            randomAccessWriter = null;
        }
        if (audioRecord != null) {
            audioRecord.release();
            audioRecord = null;
        }
        // Back to INITIALIZING with no path: setOutputFile and prepare must run again before the
        // next recording.
        state = State.INITIALIZING;
        outputPath = null;
    }

    private void writeHeader(RandomAccessFile out, int dataSize) throws IOException {
        int channels = channels();
        int bitsPerSample = bytesPerSample() * 8;
        int sampleRate = config.getSampleRate();
        int byteRate = sampleRate * channels * bitsPerSample / 8;
        out.seek(0);
        out.writeBytes("RIFF");
        // RandomAccessFile writes big-endian values but WAV expects little-endian, hence the byte
        // reversal. 36 + dataSize is the file length minus the 8 bytes of "RIFF" and this field.
        out.writeInt(Integer.reverseBytes(36 + dataSize));
        out.writeBytes("WAVE");
        out.writeBytes("fmt ");
        out.writeInt(Integer.reverseBytes(16));
        // Format 1 is uncompressed PCM; the fmt chunk body written above is 16 bytes long.
        out.writeShort(Short.reverseBytes((short) 1));
        out.writeShort(Short.reverseBytes((short) channels));
        out.writeInt(Integer.reverseBytes(sampleRate));
        out.writeInt(Integer.reverseBytes(byteRate));
        // Block align is the bytes of one frame across all channels, for example 4 for 16-bit
        // stereo.
        out.writeShort(Short.reverseBytes((short) (channels * bitsPerSample / 8)));
        out.writeShort(Short.reverseBytes((short) bitsPerSample));
        out.writeBytes("data");
        out.writeInt(Integer.reverseBytes(dataSize));
        // Leaves the pointer after the audio so that later writes append instead of overwriting.
        out.seek(WAV_HEADER_SIZE + dataSize);
    }

    private void fail(FailRecorder.FailType type, Throwable e) {
        state = State.ERROR;
        Handler handler = config.getHandler();
        if (handler != null) {
            // The FailRecorder travels as the message's obj and is delivered on the handler's
            // thread. For failures in the record loop, that thread differs from the one that
            // failed.
            handler.obtainMessage(MSG_RECORD_FAILED, new FailRecorder(type, e)).sendToTarget();
        }
    }
}
