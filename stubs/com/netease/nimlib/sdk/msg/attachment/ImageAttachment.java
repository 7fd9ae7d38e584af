// Stand-in for the NetEase NIM SDK: image file attachment.
package com.netease.nimlib.sdk.msg.attachment;

import java.io.File;

public class ImageAttachment extends FileAttachment {
    public ImageAttachment() {
    }

    public ImageAttachment(File file) {
        super(file);
    }
}
