// Stand-in for the Zego sound-level monitor: the level of one stream (0..100).
package com.zego.zegoavkit2.soundlevel;

public class ZegoSoundLevelInfo {
    public String streamID;
    public float soundLevel;
}
