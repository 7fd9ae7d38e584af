/*
 * Event wrapping a list of FaceReceiveInfo. Lombok @Data generates the accessors, equals, hashCode
 * and toString for that list.
 */
package com.minevo.xchat_android_core.room.event;

import com.minevo.xchat_android_core.room.face.FaceReceiveInfo;

import java.util.List;

import lombok.Data;

@Data
public class ReceiveFaceEvent {
    private List<FaceReceiveInfo> faceReceiveInfos;

    public ReceiveFaceEvent(List<FaceReceiveInfo> faceReceiveInfos) {
        this.faceReceiveInfos = faceReceiveInfos;
    }
}
