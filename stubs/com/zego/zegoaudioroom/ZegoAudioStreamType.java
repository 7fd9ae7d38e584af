// Stand-in for the Zego audio-room SDK: kind of stream update.
package com.zego.zegoaudioroom;

public enum ZegoAudioStreamType {
    ZOM_AUDIO_STREAM_ADD,
    ZOM_AUDIO_STREAM_DELETE
}
