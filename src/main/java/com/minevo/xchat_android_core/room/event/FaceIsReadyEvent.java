/*
 * Event object carrying one FaceListInfo in a public mutable field.
 */
package com.minevo.xchat_android_core.room.event;

import com.minevo.xchat_android_core.room.face.FaceListInfo;

public class FaceIsReadyEvent {
    public FaceListInfo faceListInfo;

    public FaceIsReadyEvent(FaceListInfo faceListInfo) {
        this.faceListInfo = faceListInfo;
    }
}
