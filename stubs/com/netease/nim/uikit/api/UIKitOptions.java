// Stand-in for the NetEase NIM UIKit: switches and limits of the UI kit.
package com.netease.nim.uikit.api;

import com.netease.nimlib.sdk.media.record.RecordType;

/**
 * Plain public fields with defaults; buildDefault just returns a new instance.
 */
public class UIKitOptions {

    /**
     * Whether @ mentions are offered in the input panels.
     */
    public boolean aitEnable = true;

    /**
     * Whether robots can be @-ed in chat rooms.
     */
    public boolean aitChatRoomRobot = true;

    /**
     * Longest text the input box accepts, counted by StringUtil.counterChars.
     */
    public int maxInputTextLength = 5000;

    public RecordType audioRecordType = RecordType.AAC;

    /**
     * Longest voice message, in seconds.
     */
    public int audioRecordMaxTime = 120;

    public static UIKitOptions buildDefault() {
        return new UIKitOptions();
    }
}
