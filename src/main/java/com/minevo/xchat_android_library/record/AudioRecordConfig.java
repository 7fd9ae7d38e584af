/*
 * Holds immutable recording settings, built through a nested Builder whose fields are copied one
 * by one into the private constructor. Defaults are 120 for duration, 8000 Hz, one channel,
 * bitDepth 2 and audioSource 2. Only enabled has a setter, so format and handler stay null and the
 * other values keep their defaults.
 */
package com.minevo.xchat_android_library.record;

import android.os.Handler;

public class AudioRecordConfig {

    private boolean enabled;
    private int duration;
    /**
     * Rates run from highest to lowest; the builder's default takes index 3.
     */
    public static final int[] SAMPLE_RATES = { 44100, 22050, 11025, 8000 };
    private int channels;
    private int bitDepth;
    private int sampleRate;

    private int audioSource;
    private ExtAudioRecorder.RecordFormat format;
    private Handler handler;

    public int getBitDepth() {
        return bitDepth;
    }

    public int getAudioSource() {
        return audioSource;
    }

    public Handler getHandler() {
        return handler;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public ExtAudioRecorder.RecordFormat getFormat() {
        return format;
    }

    public int getChannels() {
        return channels;
    }

    public int getDuration() {
        return duration;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Private so that instances come only from Builder.build(); any new setting needs a line here
     * as well as a Builder field.
     */
    private AudioRecordConfig(Builder builder){
        format = builder.format;
        enabled = builder.enabled;
        duration = builder.duration;
        sampleRate = builder.sampleRate;
        channels = builder.channels;
        audioSource = builder.audioSource;
        handler = builder.handler;
        bitDepth = builder.bitDepth;
    }

    public static class Builder{
        private boolean enabled;
        private int duration = 120;
        /**
         * Index 3 selects 8000 Hz.
         */
        private int sampleRate = SAMPLE_RATES[3];
        private int channels = 1;
        private int bitDepth = 2;
        private ExtAudioRecorder.RecordFormat format;
        private Handler handler;
        private int audioSource = 2;

        public Builder setEnabled(boolean enabled){
            this.enabled = enabled;
            return this;

        }
        public AudioRecordConfig build(){
            return new AudioRecordConfig(this);
        }

    }
}
