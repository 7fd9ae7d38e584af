// Stand-in for the Zego audio-room SDK: pre-processing hook for captured audio.
package com.zego.zegoaudioroom;

public interface ZegoAudioPrepareDelegate {
    void onAudioPrepared(byte[] data, int sampleRate, int channelCount);
}
