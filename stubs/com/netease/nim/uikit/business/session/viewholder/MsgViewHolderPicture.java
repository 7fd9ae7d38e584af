// Stand-in for the NetEase NIM UIKit: row of an image message; a tap opens the picture full size.
package com.netease.nim.uikit.business.session.viewholder;

import android.graphics.Color;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.netease.nim.uikit.business.session.activity.WatchMessagePictureActivity;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;

import java.io.File;

public class MsgViewHolderPicture extends MsgViewHolderBase {

    private ImageView thumbnail;

    public MsgViewHolderPicture(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return 0;
    }

    @Override
    protected void inflateContentView() {
        thumbnail = new ImageView(context);
        thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
        thumbnail.setBackgroundColor(Color.LTGRAY);
        int size = ScreenUtil.dip2px(120);
        contentContainer.addView(thumbnail, new FrameLayout.LayoutParams(size, size));
    }

    @Override
    protected void bindContentView() {
        String path = message.getAttachment() instanceof FileAttachment
                ? ((FileAttachment) message.getAttachment()).getPath() : null;
        if (TextUtils.isEmpty(path)) {
            thumbnail.setImageDrawable(null);
        } else {
            Glide.with(context).load(new File(path)).into(thumbnail);
        }
    }

    @Override
    protected boolean isShowBubble() {
        return false;
    }

    @Override
    protected void onItemClick() {
        WatchMessagePictureActivity.start(context, message);
    }
}
