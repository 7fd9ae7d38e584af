/*
 * Shows the text of a car or monster-award attachment in one text view and routes a tap by
 * attachment type. bindContentView stores whichever attachment it finds in its own field, and
 * onItemClick reads those fields, so a tap acts on the message last bound. Any other attachment
 * type shows an empty string, and a tap then does nothing.
 */
package com.minevo.doudou.ui.im.chat;

import android.widget.TextView;

import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.minevo.doudou.R;
import com.minevo.doudou.decoration.view.MyDecorationActivity;
import com.minevo.doudou.ui.im.ActionRouter;
import com.minevo.xchat_android_core.im.custom.bean.CarAttachment;
import com.minevo.xchat_android_core.im.custom.bean.MonsterAwardAttachment;

public class MsgViewHolderText extends MsgViewHolderBase {
    private TextView mTvMsg;
    private CarAttachment mCarAttachment;
    private MonsterAwardAttachment awardAttachment;

    public MsgViewHolderText(final BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.im_customer_msg_text;
    }

    @Override
    protected void inflateContentView() {
        mTvMsg = (TextView) findViewById(R.id.tv_msg);

    }

    @Override
    protected void bindContentView() {
        MsgAttachment attachment = message.getAttachment();
        String msg = "";
        mCarAttachment = null;
        awardAttachment = null;
        if (attachment instanceof CarAttachment) {
            // Both fields are cleared above, so a recycled holder keeps no other type's
            // stale attachment. In onItemClick the car field is checked first.
            mCarAttachment = (CarAttachment) attachment;
            msg = mCarAttachment.msg;
        } else if (attachment instanceof MonsterAwardAttachment) {
            awardAttachment = (MonsterAwardAttachment) attachment;
            msg = awardAttachment.msg;
        }
        mTvMsg.setText(msg);
    }

    @Override
    protected void onItemClick() {
        if (mCarAttachment != null) {
            // Only a car attachment whose mSecond is 151 opens the decoration screen; other car
            // values ignore the tap.
            if (mCarAttachment.mSecond == 151) {
                MyDecorationActivity.start(context, 0);
            }
        } else if (awardAttachment != null) {
            // The award's routerType and routerValue are handed unchanged to ActionRouter.
            ActionRouter.routeByType(context, awardAttachment.routerType, awardAttachment.routerValue);
        }
    }
}
