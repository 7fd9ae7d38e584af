/*
 * Chat input action that opens a gift picker and turns a single-target send from it into a paid
 * gift, an IM message and a local balance update. onClick builds the GiftDialog lazily and
 * registers this class as its send listener. The dismiss listener drops the reference, so the next
 * tap builds a fresh dialog. A send calls the gift service: a balance error opens a recharge
 * prompt through onNeedCharge, while success posts a custom gift message to the target and then
 * lowers the backpack count or gold locally. isShowingChargeDialog keeps at most one recharge
 * prompt on screen.
 */
package com.minevo.doudou.ui.im.actions;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.minevo.doudou.R;
import com.minevo.doudou.avroom.gift.GiftDialog;
import com.minevo.doudou.pay.activity.ChargeActivity;
import com.minevo.xchat_android_core.auth.AuthModel;
import com.minevo.xchat_android_core.gift.ChargeListener;
import com.minevo.xchat_android_core.gift.GiftModel;
import com.minevo.xchat_android_core.gift.bean.GiftInfo;
import com.minevo.xchat_android_core.gift.bean.GiftReceiveInfo;
import com.minevo.xchat_android_core.im.custom.bean.GiftAttachment;
import com.minevo.xchat_android_core.pay.PayModel;
import com.minevo.xchat_android_core.room.queue.bean.MicMemberInfo;
import com.minevo.xchat_android_core.user.UserModel;
import com.minevo.xchat_android_core.user.bean.UserInfo;
import com.minevo.xchat_android_core.utils.net.BalanceNotEnoughExeption;

import io.reactivex.functions.Consumer;

import java.util.List;

public class GiftAction extends BaseAction implements GiftDialog.OnSendGiftListener, ChargeListener {

    /**
     * Held only while the picker is open; the dismiss listener set below clears it.
     */
    private transient GiftDialog giftDialog;

    public GiftAction() {
        super(R.drawable.icon_gift_action, R.string.gift_action);
    }

    @Override
    public void onClick() {
        // A new tap clears the flag, so a stale value from an earlier picker cannot suppress the
        // recharge prompt.
        isShowingChargeDialog = false;
        String myUid = getAccount();
        if (giftDialog == null) {
            // Long.valueOf throws NumberFormatException if the account string is not numeric.
            giftDialog = new GiftDialog(getActivity(), Long.valueOf(myUid), false, false,
                    true);
            giftDialog.setOnSendGiftListener(this);
            giftDialog.setMagicHidden(true);
            giftDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    giftDialog = null;
                }
            });
        }

        if (!giftDialog.isShowing()) {
            giftDialog.show();
        }
    }

    @Override
    public void onSendGiftBtnClick(GiftInfo giftInfo, List<MicMemberInfo> micMemberInfos, int combo, String comboId, boolean fromBackpack) {

    }

    private boolean isShowingChargeDialog;

    @Override
    public void onNeedCharge() {
        // Guards against stacking prompts when several sends fail in a row; the flag is reset
        // after either button is handled.
        if (isShowingChargeDialog) return;
        isShowingChargeDialog = true;
        OkCancelDialog.newInstance("余额不足，是否充值", new OkCancelDialog.OkCancelListener() {
            @Override
            public void onButtonClick(View v, OkCancelDialog dialog) {
                if (v.getId() == R.id.btn_cancel) {
                    dialog.dismiss();
                } else if (v.getId() == R.id.btn_ok) {
                    ChargeActivity.start(getActivity());
                    dialog.dismiss();
                }
                isShowingChargeDialog = false;
            }
        }).show(getActivity().getFragmentManager(), "charge");
    }

    @SuppressLint("CheckResult")
    @Override
    public void onSendGiftBtnClick(GiftInfo giftInfo, long targetUid, int giftNum, String comboId, boolean fromBackpack) {

        if (giftInfo == null) {
            return;
        }

        // Errors are only observed here: a BalanceNotEnoughExeption opens the recharge prompt, and
        // other failures produce no prompt.
        GiftModel.get().sendPersonalGift(giftInfo.getGiftType(), giftInfo.getGiftId(), targetUid, giftNum, comboId, fromBackpack)
                .doOnError((Consumer<Throwable>) throwable -> {
                    if (throwable instanceof BalanceNotEnoughExeption) {
                        onNeedCharge();
                    }
                })
                .subscribe(result -> {
                    long uid = AuthModel.get().getCurrentUid();
                    UserInfo userInfo = UserModel.get().getCacheUserInfoByUid(uid);
                    // Without the sender's cached profile, no message is built and no local
                    // balance changes, even though the server call succeeded.
                    if (userInfo == null) {
                        return;
                    }

                    GiftAttachment attachment = new GiftAttachment(3, 31);
                    attachment.setUid(uid + "");

                    GiftReceiveInfo info = new GiftReceiveInfo();
                    info.setNick(userInfo.getNick());
                    info.setTargetUid(targetUid);
                    info.setAvatar(userInfo.getAvatar());
                    info.setGiftId(giftInfo.getGiftId());
                    info.setUid(uid);
                    info.setGiftNum(giftNum);
                    info.setGift(result.getData().getGift());
                    attachment.setGiftReceiveInfo(info);

                    // Prefer the locally cached definition of the gift when it has a non-empty
                    // URL; otherwise keep the one the server returned. The chosen object also
                    // supplies the gold price used below.
                    GiftInfo cacheGiftInfo = GiftModel.get().findGiftInfoById(info.getGiftId());
                    if (cacheGiftInfo == null || TextUtils.isEmpty(cacheGiftInfo.getGiftUrl())) {
                        cacheGiftInfo = info.getGift();
                    }
                    info.setGift(cacheGiftInfo);

                    CustomMessageConfig config = new CustomMessageConfig();
                    config.enablePush = false; // 不走推送
                    // Sent as a peer-to-peer custom message addressed to the target's uid, with an
                    // empty text body.
                    IMMessage message = MessageBuilder.createCustomMessage(targetUid + "", SessionTypeEnum.P2P, "", attachment, config);
                    sendMessage(message);
                    // The local balance follows the source. A backpack send lowers that gift's
                    // count by giftNum; otherwise gold drops by price times count, so price 10 and
                    // giftNum 3 deduct 30.
                    if (fromBackpack) {
                        PayModel.get().changeGiftBagMsg(giftInfo.getGiftId(), giftNum);
                    } else {
                        PayModel.get().minusGold(cacheGiftInfo.getGoldPrice() * giftNum);
                    }
                });
    }
}
