/*
 * Binds a community system-notice message: its title, text, formatted send time and a rounded
 * cover image with a default avatar placeholder. The attachment is kept in a field so that onClick
 * can pass its routerType and routerValue to ActionRouter when the container is tapped. A
 * routerType of 0 disables the container, so that notice does not respond to taps.
 */
package com.minevo.doudou.ui.im.chat;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.minevo.doudou.R;
import com.minevo.doudou.common.widget.RectRoundImageView;
import com.minevo.doudou.image.ImageLoader2;
import com.minevo.doudou.ui.im.ActionRouter;
import com.minevo.xchat_android_core.im.custom.bean.SysMsgMengShengCommunityAttachment;

/**
 * @function 系统通知_社区
 */
public class SysMsgMengShengCommunityViewHolder extends MsgViewHolderBase implements View.OnClickListener {

    private LinearLayout layout;
    private TextView title;
    private TextView content;
    private TextView time;
    private RectRoundImageView imageView;

    private SysMsgMengShengCommunityAttachment communityAttachment;

    public SysMsgMengShengCommunityViewHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }


    @Override
    protected int getContentResId() {
        return R.layout.layout_sys_msg_ms_community_view_holder;
    }

    @Override
    protected void inflateContentView() {
        layout = (LinearLayout) findViewById(R.id.ll_container);
        // These two ids come from the com.tiantian.seekdreams R class, while the other views use
        // this module's R.
        title = (TextView) findViewById(com.tiantian.seekdreams.R.id.tv_title);
        content = (TextView) findViewById(com.tiantian.seekdreams.R.id.tv_content);
        time = (TextView) findViewById(R.id.tv_time);
        imageView = (RectRoundImageView) findViewById(R.id.iv_avatar);
    }

    @Override
    protected void bindContentView() {
        MsgAttachment attachment = message.getAttachment();
        if (attachment instanceof SysMsgMengShengCommunityAttachment) {
            communityAttachment = (SysMsgMengShengCommunityAttachment) attachment;
            title.setText(communityAttachment.title);
            content.setText(communityAttachment.msg);
            long time1 = message.getTime();
            // The time shown comes from the message's own timestamp, formatted by the NIM UI kit's
            // TimeUtil.
            String timeShowString = com.netease.nim.uikit.common.util.sys.TimeUtil.getTimeShowString(time1, false);
            time.setText(timeShowString);
            ImageLoader2.loadRoundedPlaceholder(context, communityAttachment.cover, imageView, R.drawable.default_avatar,26);
            // A disabled view does not call its click listener, so the listener set below fires
            // only for a non-zero routerType. Enabling the container in the other branch matters
            // when a recycled holder last showed a disabled notice.
            if (communityAttachment.routerType == 0) {
                layout.setEnabled(false);
            } else {
                layout.setEnabled(true);
            }
            layout.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // The id check limits routing to the container, and the null check covers a click before
        // any matching attachment was bound.
        if (v.getId() == R.id.ll_container && communityAttachment != null) {
            ActionRouter.routeByType(context, communityAttachment.routerType, communityAttachment.routerValue);
        }
    }
}
