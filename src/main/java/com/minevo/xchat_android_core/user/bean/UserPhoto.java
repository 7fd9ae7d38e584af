/*
 * Holds one album photo as its pid and photoUrl, both set and read as given. It is Serializable,
 * so it can travel inside a serialized UserInfo.
 */
package com.minevo.xchat_android_core.user.bean;

import java.io.Serializable;

/**
 * A photo of a user's album.
 */
public class UserPhoto implements Serializable {
    private long pid;
    private String photoUrl;

    public long getPid() {
        return pid;
    }

    public void setPid(long pid) {
        this.pid = pid;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }
}
