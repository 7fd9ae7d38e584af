// Stand-in for the NetEase NIM UIKit: shows the picture of an image message full screen; a tap
// closes it. The view is built in code.
package com.netease.nim.uikit.business.session.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.File;

public class WatchMessagePictureActivity extends Activity {

    private static final String INTENT_EXTRA_IMAGE = "INTENT_EXTRA_IMAGE";

    public static void start(Context context, IMMessage message) {
        Intent intent = new Intent(context, WatchMessagePictureActivity.class);
        intent.putExtra(INTENT_EXTRA_IMAGE, message);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView imageView = new ImageView(this);
        imageView.setBackgroundColor(Color.BLACK);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setOnClickListener(v -> finish());
        setContentView(imageView);

        Object extra = getIntent().getSerializableExtra(INTENT_EXTRA_IMAGE);
        IMMessage message = extra instanceof IMMessage ? (IMMessage) extra : null;
        String path = message != null && message.getAttachment() instanceof FileAttachment
                ? ((FileAttachment) message.getAttachment()).getPath() : null;
        if (!TextUtils.isEmpty(path)) {
            Glide.with(this).load(new File(path)).into(imageView);
        }
    }
}
