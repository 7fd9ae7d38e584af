// Stand-in for the NetEase NIM SDK: attachment holding a local file (path, size, name).
package com.netease.nimlib.sdk.msg.attachment;

import com.netease.nimlib.impl.Json;

import java.io.File;

public class FileAttachment implements MsgAttachment {
    protected String path;
    protected long size;
    protected String displayName;

    public FileAttachment() {
    }

    public FileAttachment(File file) {
        path = file.getAbsolutePath();
        size = file.length();
        displayName = file.getName();
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getSize() {
        return size;
    }

    @Override
    public String toJson(boolean send) {
        return "{\"name\":" + Json.quote(displayName) + ",\"size\":" + size
                + ",\"path\":" + Json.quote(path) + "}";
    }
}
