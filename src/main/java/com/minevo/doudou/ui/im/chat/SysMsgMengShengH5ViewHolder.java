/*
 * Binds an H5 system-notice message: its title, text and formatted send time, taken from the
 * attachment and the message. The button and the whole container share one click handler, which
 * routes through ActionRouter with the attachment's routerType and routerValue. Either tap
 * therefore leads to the same place. The attachment is held in a field between bind and click.
 */
package com.minevo.doudou.ui.im.chat;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.minevo.doudou.R;
import com.minevo.doudou.ui.im.ActionRouter;
import com.minevo.xchat_android_core.im.custom.bean.SysMsgMengShengH5Attachment;

/**
 * @function 系统通知_H5
 */
public class SysMsgMengShengH5ViewHolder extends MsgViewHolderBase implements View.OnClickListener {

    private RelativeLayout layout;
    private TextView button;
    private TextView title;
    private TextView content;
    private TextView time;

    private SysMsgMengShengH5Attachment h5Attachment;

    public SysMsgMengShengH5ViewHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.layout_sys_msg_ms_h5_view_holder;
    }

    @Override
    protected void inflateContentView() {
        layout = (RelativeLayout) findViewById(R.id.ll_container);
        button = (TextView) findViewById(R.id.tv_button);
        // Title and content ids come from the com.tiantian.seekdreams R class; the rest use this
        // module's R.
        title = (TextView) findViewById(com.tiantian.seekdreams.R.id.tv_title);
        content = (TextView) findViewById(com.tiantian.seekdreams.R.id.tv_content);
        time = (TextView) findViewById(R.id.tv_time);
    }

    @Override
    protected void bindContentView() {
        MsgAttachment attachment = message.getAttachment();
        if (attachment instanceof SysMsgMengShengH5Attachment) {
            h5Attachment = (SysMsgMengShengH5Attachment) attachment;
            title.setText(h5Attachment.title);
            content.setText(h5Attachment.msg);
            long time1 = message.getTime();
            String timeShowString = com.netease.nim.uikit.common.util.sys.TimeUtil.getTimeShowString(time1, false);
            time.setText(timeShowString);
            // Listeners are attached only in this branch, after the field has been set from the
            // matching attachment.
            button.setOnClickListener(this);
            layout.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // onClick ignores which view was tapped; the null check covers a click before any matching
        // attachment was bound.
        if (h5Attachment != null) {
            ActionRouter.routeByType(context, h5Attachment.routerType, h5Attachment.routerValue);
        }
    }
}
