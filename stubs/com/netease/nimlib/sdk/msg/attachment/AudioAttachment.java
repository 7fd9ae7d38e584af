// Stand-in for the NetEase NIM SDK: voice recording attachment (file plus length in ms).
package com.netease.nimlib.sdk.msg.attachment;

import com.netease.nimlib.impl.Json;

import java.io.File;

public class AudioAttachment extends FileAttachment {
    private final long duration;

    public AudioAttachment(File file, long duration) {
        super(file);
        this.duration = duration;
    }

    public long getDuration() {
        return duration;
    }

    @Override
    public String toJson(boolean send) {
        return "{\"name\":" + Json.quote(displayName) + ",\"size\":" + size
                + ",\"path\":" + Json.quote(path) + ",\"dur\":" + duration + "}";
    }
}
