// Stand-in for the Zego audio-room SDK: audio device errors (the stand-in has no device to fail).
package com.zego.zegoaudioroom;

public interface ZegoAudioDeviceEventDelegate {
    void onAudioDevice(String deviceName, int errorCode);
}
