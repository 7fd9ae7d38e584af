/*
 * Renders a chat message that carries an in-app share card. inflateContentView looks up the card's
 * views, and bindContentView fills them from the message's attachment and stores the route it
 * carries. A tap on the card hands that stored route to ActionRouter.routeByType. getContentResId
 * names the layout that both methods work on. routerType and routerValue are overwritten on each
 * bind, so a reused holder routes according to the message it last showed.
 */
package com.minevo.doudou.share.viewholder;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.minevo.doudou.R;
import com.minevo.doudou.image.ImageLoader2;
import com.minevo.doudou.ui.im.ActionRouter;
import com.minevo.xchat_android_core.im.custom.bean.CustomAttachment;
import com.minevo.xchat_android_core.im.custom.bean.InAppSharingRoomAttachment;
import com.minevo.xchat_android_core.share.bean.InAppSharingInfo;

public class InAppSharingMsgViewHolder extends MsgViewHolderBase implements View.OnClickListener {

    private ImageView avatar;
    private TextView title;
    private TextView action;
    private int routerType;
    private String routerValue;
    private View layout;

    public InAppSharingMsgViewHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void bindContentView() {
        CustomAttachment customAttachment = (CustomAttachment) this.message.getAttachment();
        customAttachment.getSecond();
        // The cast assumes the attachment is an InAppSharingRoomAttachment; any other
        // CustomAttachment subtype throws ClassCastException here.
        InAppSharingRoomAttachment attachment = (InAppSharingRoomAttachment) customAttachment;
        InAppSharingInfo info = attachment.getInfo();
        // With no info, nothing is touched, so the card keeps the texts, colours and route from
        // any earlier bind.
        if (info != null) {
            // Received messages get black text and sent ones white.
            if (isReceivedMessage()) {
                title.setTextColor(Color.BLACK);
                action.setTextColor(Color.BLACK);
            } else {
                title.setTextColor(Color.WHITE);
                action.setTextColor(Color.WHITE);
            }
            title.setText(info.getTitle());
            ImageLoader2.loadRoundedPlaceholder(context, info.getAvatar(), avatar, R.drawable.default_avatar, 5);
            action.setText(info.getActionName());
            routerType = info.getRouterType();
            routerValue = info.getRouterValue();
            // The listener is attached only once info exists, so a card that never had info
            // ignores taps.
            layout.setOnClickListener(this);
        }
    }

    @Override
    protected void inflateContentView() {
        layout = findViewById(R.id.ll_in_app_sharing_msg_view_holder);
        title = (TextView) findViewById(com.tiantian.seekdreams.R.id.tv_title);
        avatar = (ImageView) findViewById(R.id.iv_avatar);
        action = (TextView) findViewById(R.id.tv_action);
    }

    @Override
    public void onClick(View v) {
        ActionRouter.routeByType(context, routerType, routerValue);
    }

    @Override
    protected int getContentResId() {
        return R.layout.layout_msg_view_holder_in_app_sharing;
    }

}
