// Stand-in for the Zego audio-room SDK: live events (the stand-in has no network, so it raises none).
package com.zego.zegoaudioroom;

import java.util.HashMap;

public interface ZegoAudioLiveEventDelegate {
    void onAudioLiveEvent(int event, HashMap<String, String> info);
}
