// Stand-in for the Zego live-room SDK: quality figures of a published stream.
package com.zego.zegoliveroom.entity;

public class ZegoPublishStreamQuality {
    public double audioBitrate;
    public int rtt;
    public int pktLostRate;
    public int quality;
}
