// Stand-in for the Zego audio-room SDK: play state of a remote stream (0 = playing).
package com.zego.zegoaudioroom;

public interface ZegoAudioLivePlayerDelegate {
    void onPlayStateUpdate(int stateCode, ZegoAudioStream stream);
}
