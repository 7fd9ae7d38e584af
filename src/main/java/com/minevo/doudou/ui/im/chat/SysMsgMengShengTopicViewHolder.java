/*
 * Shows a topic-style system message: the title, body and formatted time come from its
 * SysMsgMengShengTopicAttachment. Tapping the button or the whole card routes through ActionRouter
 * using the attachment's router type and value. inflateContentView looks up the views that
 * bindContentView fills. The attachment kept by the bind is what onClick later reads.
 */
package com.minevo.doudou.ui.im.chat;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.minevo.doudou.R;
import com.minevo.doudou.ui.im.ActionRouter;
import com.minevo.xchat_android_core.im.custom.bean.SysMsgMengShengTopicAttachment;

public class SysMsgMengShengTopicViewHolder extends MsgViewHolderBase implements View.OnClickListener {
    /**
     * Set only when the bound message carries a matching attachment, and read by onClick to pick
     * the route.
     */
    private SysMsgMengShengTopicAttachment topicAttachment;
    private RelativeLayout layout;
    private TextView button;
    private TextView title;
    private TextView content;
    private TextView time;

    public SysMsgMengShengTopicViewHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void bindContentView() {
        MsgAttachment attachment = message.getAttachment();
        // Any other attachment type leaves the views, the listeners and topicAttachment as the
        // previous bind left them.
        if (attachment instanceof SysMsgMengShengTopicAttachment) {
            this.topicAttachment = (SysMsgMengShengTopicAttachment) attachment;
            title.setText(topicAttachment.title);
            content.setText(topicAttachment.msg);
            String timeShow = TimeUtil.getTimeShowString(message.getTime(), false);
            time.setText(timeShow);
            // The button and the container share this holder as listener, so both taps lead to the
            // same route.
            button.setOnClickListener(this);
            layout.setOnClickListener(this);
        }
    }

    @Override
    protected void inflateContentView() {
        layout = findViewById(R.id.ll_container);
        button = findViewById(R.id.tv_button);
        title = findViewById(com.tiantian.seekdreams.R.id.tv_title);
        content = findViewById(com.tiantian.seekdreams.R.id.tv_content);
        time = findViewById(R.id.tv_time);
    }

    @Override
    protected int getContentResId() {
        return R.layout.layout_sys_msg_ms_topic_view_holder;
    }

    @Override
    public void onClick(View view) {
        // Guards taps that arrive before any matching attachment has been bound; such a tap does
        // nothing.
        if (topicAttachment != null) {
            ActionRouter.routeByType(context, topicAttachment.routerType, topicAttachment.routerValue);
        }
    }
}
