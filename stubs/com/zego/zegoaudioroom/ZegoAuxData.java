// Stand-in for the Zego audio-room SDK: auxiliary PCM data a publisher may mix in.
package com.zego.zegoaudioroom;

public class ZegoAuxData {
    public byte[] dataBuf;
    public int channelCount;
    public int sampleRate;
}
