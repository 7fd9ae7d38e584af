/*
 * Binds a red-envelope chat message to one of three states: already claimed, still open, or
 * expired. The claimed state is checked first, from whether the envelope id is a key in the map
 * that DemoCache.readRedPackage returns. Otherwise the message's age against a half-hour window
 * decides between open and expired. Only the open state gets a click handler, built around
 * RedPackageDialogCallback. When the user is an owner on a mic and the current room id differs
 * from the envelope's room uid, that handler asks for confirmation first.
 */
package com.minevo.doudou.ui.im.chat;

import android.view.View;
import android.widget.TextView;

import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.minevo.doudou.R;
import com.minevo.doudou.avroom.activity.AVRoomActivity;
import com.minevo.doudou.common.widget.dialog.ConfirmDialog;
import com.minevo.xchat_android_core.DemoCache;
import com.minevo.xchat_android_core.im.custom.bean.RedPackageAttachment;
import com.minevo.xchat_android_core.manager.AvRoomDataManager;
import com.minevo.xchat_android_core.redpackage.RedPackageNotifyInfo;
import com.minevo.xchat_android_core.utils.CurrentTimeUtils;
import com.minevo.xchat_android_library.utils.LogUtil;

import java.util.Map;

public class MsgViewHolderRedPackage extends MsgViewHolderBase {
    private TextView tvNickname;
    private TextView tvAll;
    private TextView tvTip;
    /**
     * 30 minutes in milliseconds: 1000 × 60 × 30 = 1,800,000.
     */
    private int halfHour = 1000*60*30;

    public MsgViewHolderRedPackage(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void inflateContentView() {
        tvNickname = (TextView) findViewById(R.id.tv_nickname);
        tvAll = (TextView) findViewById(R.id.tv_all);
        tvTip = (TextView) findViewById(R.id.tv_tip);

    }

    @Override
    protected int getContentResId() {
        return R.layout.message_item_red_package;
    }

    @Override
    protected void bindContentView() {
        Map<String, Long> msgIds = DemoCache.readRedPackage();
        RedPackageAttachment attachment = (RedPackageAttachment) message.getAttachment();
        RedPackageNotifyInfo redPackage = attachment.getRedPackageNotifyInfo();
        String redEnvelopeId = redPackage.getRedEnvelopeId();
        LogUtil.print("getTime = " + message.getTime());
        // A claimed envelope shows as claimed even inside the half-hour window; a null map counts
        // as nothing claimed.
        if (msgIds!=null && msgIds.containsKey(redEnvelopeId)){
            tvNickname.setText("红包已领取");
            tvAll.setVisibility(View.GONE);
            tvTip.setText("可前往账单查看详情");
            contentContainer.setAlpha(0.5f);

        }else if(CurrentTimeUtils.getCurrentTime() - message.getTime() < halfHour){
            tvNickname.setText(redPackage.getSendUserNick());
            tvAll.setText("发出了一个全服红包");
            tvAll.setVisibility(View.VISIBLE);
            tvTip.setText("点击进房领取>");
            // Alpha is reset to 1 here because a recycled holder may still carry the 0.5 set by a
            // claimed or expired message.
            contentContainer.setAlpha(1);
            ConfirmDialog.ConfirmDialogListener dialogListener = new RedPackageDialogCallback(this, redPackage);
            contentContainer.setOnClickListener(v -> {
                // Outside this case the callback's onConfirm runs at once, with no dialog.
                if (AvRoomDataManager.get().isOwnerOnMic() && AvRoomDataManager.get().getRoomId() != redPackage.getRoomUid()) {
                    new ConfirmDialog(context).showConfirm("是否下麦退出当前房间?", true, dialogListener);
                    return;
                }
                dialogListener.onConfirm();
            });
        }else {
            tvNickname.setText("红包已失效");
            tvAll.setVisibility(View.GONE);
            tvTip.setText("下次要快点来哦~");
            contentContainer.setAlpha(0.5f);
        }

    }

    /**
     * Both sides return 0 in place of a background resource id.
     */
    @Override
    protected int rightBackground() {
        return 0;
    }

@Override
protected int  leftBackground(){return 0;}

    public void enterRoom(RedPackageNotifyInfo attachment) {
        AVRoomActivity.start(context,attachment.getRoomUid(),5,attachment.getSendUserNick(),attachment);
    }

    /**
     * Left empty; taps are handled by the listener set on contentContainer in the open state.
     */
    @Override
    protected void onItemClick() {
    }
}
