// Stand-in for the Zego audio-room SDK: captured audio frames (the stand-in captures nothing).
package com.zego.zegoaudioroom;

public interface ZegoAudioLiveRecordDelegate {
    void onAudioRecord(byte[] data, int sampleRate, int channelCount);
}
