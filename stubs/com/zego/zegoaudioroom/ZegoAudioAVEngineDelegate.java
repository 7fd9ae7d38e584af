// Stand-in for the Zego audio-room SDK: engine start/stop notices.
package com.zego.zegoaudioroom;

public interface ZegoAudioAVEngineDelegate {
    void onAVEngineStop();
}
