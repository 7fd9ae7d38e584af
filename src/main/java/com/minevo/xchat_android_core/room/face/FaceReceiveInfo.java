/*
 * Describes a face someone sent: the sender's uid and nickname, the face id to look up, and the
 * result frame indexes chosen for that sending.
 */
package com.minevo.xchat_android_core.room.face;

import java.util.List;

/**
 * A face sent by one user, with the result frames picked for it.
 */
public class FaceReceiveInfo {
    private long uid;
    private String nick;
    private int faceId;
    /**
     * Boxed Integers, so entries may be null; each one is a frame index for FaceInfo.getFacePath.
     */
    private List<Integer> resultIndexes;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public int getFaceId() {
        return faceId;
    }

    public void setFaceId(int faceId) {
        this.faceId = faceId;
    }

    public List<Integer> getResultIndexes() {
        return resultIndexes;
    }

    public void setResultIndexes(List<Integer> resultIndexes) {
        this.resultIndexes = resultIndexes;
    }
}
