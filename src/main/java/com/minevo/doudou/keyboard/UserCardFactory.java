/*
 * Builds the ActionItem entries for a user card in a voice room. Each entry pairs a label and icon
 * with a callback that performs the action: gifts or decorations, following a user into their
 * room, kicking, blacklisting, mic control, manager rights, or clearing a mic's gift value. Most
 * callbacks call singleton managers directly, and they read the current room from
 * AvRoomDataManager when tapped, not when the item is built. buildItems assembles the default list
 * for another user's card.
 */
package com.minevo.doudou.keyboard;

import android.annotation.SuppressLint;
import android.content.Context;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.orhanobut.logger.Logger;
import com.minevo.doudou.R;
import com.minevo.doudou.avroom.activity.AVRoomActivity;
import com.minevo.doudou.avroom.gift.GiftDialog;
import com.minevo.doudou.avroom.widget.MuteDialogFragment;
import com.minevo.doudou.common.widget.dialog.ConfirmDialog;
import com.minevo.doudou.decoration.view.DecorationStoreActivity;
import com.minevo.doudou.ui.webview.CommonWebViewActivity;
import com.minevo.doudou.ui.widget.PopupButton;
import com.minevo.xchat_android_core.UriProvider;
import com.minevo.xchat_android_core.auth.AuthModel;
import com.minevo.xchat_android_core.kick.KickModel;
import com.minevo.xchat_android_core.manager.AvRoomDataManager;
import com.minevo.xchat_android_core.manager.IMNetEaseManager;
import com.minevo.xchat_android_core.room.bean.RoomInfo;
import com.minevo.xchat_android_core.room.bean.RoomResult;
import com.minevo.xchat_android_core.room.bean.UpMic;
import com.minevo.xchat_android_core.room.giftvalue.GiftValueModel;
import com.minevo.xchat_android_core.room.giftvalue.bean.RoomGiftValue;
import com.minevo.xchat_android_core.room.giftvalue.helper.GiftValueMrg;
import com.minevo.xchat_android_core.room.model.AvRoomModel;
import com.minevo.xchat_android_core.utils.net.DontWarnObserver;
import com.minevo.xchat_android_library.event.RxBus;
import com.minevo.xchat_android_library.utils.AccountUtils;
import com.minevo.xchat_android_library.utils.ToastUtil;
import com.minevo.xchat_android_library.utils.config.BasicConfig;
import com.minevo.xchat_android_library.widget.ActionItem;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class UserCardFactory {

    /**
     * Opens the report page in a web view, with uid as the reportUid query value. account is
     * passed to PopupButton as given.
     */
    public static PopupButton blacklistItemReport(Context context, String account, long uid){
       return new PopupButton(account, () -> {
            CommonWebViewActivity.start(context,
                    UriProvider.JAVA_WEB_URL + "/seekdreams/modules/report/index.html"
                    + "?reportUid=" + uid);

        });
    }


    public static ActionItem upMicItem (String uid) {
        // The item only posts an UpMic event on RxBus; the actual mic change is done by whatever
        // handles that event.
        return new ActionItem(BasicConfig.INSTANCE.getAppContext().getString(R.string.embrace_up_mic), R.drawable.user_card_up_mic,    true,() -> {
            RxBus.getInstance().post(new UpMic(uid));
        });
    }

    public static ActionItem followItem(Context context, long uid) {
        return new ActionItem("跟随Ta", R.drawable.user_card_find_him, () -> {
            // Tapping looks up the user's current room and opens it; enterUserRoom covers the uid
            // 0 and not-in-room cases.
            enterUserRoom(context, uid);
        });
    }

    public static ActionItem giftItem(Context context, ChatRoomMember member, final GiftDialog.OnSendGiftListener onSendGiftListener){
        return new ActionItem("送礼物", R.drawable.user_card_gift, () -> {
            // The member's account is converted to a uid for the gift dialog. The third argument,
            // false here and true in magicItem, is the only difference between the two dialogs.
            GiftDialog gd = new GiftDialog(context, AccountUtils.toUid(member.getAccount()), false);
            if(onSendGiftListener != null){
                gd.setOnSendGiftListener(onSendGiftListener);
            }
            gd.show();
        });
    }

    public static ActionItem decorationItem(Context context, long uid){
        return new ActionItem("送装扮", R.drawable.user_card_decoration, () -> {
            DecorationStoreActivity.start(context, uid);
        });
    }


    public static ActionItem kickItem(String uid, String account, ConfirmDialog confirmDialog, String nick) {
        return new ActionItem("踢出房间", R.drawable.user_card_kick_room, new ActionItem.ActionItemCallback() {
            @Override
            public void onClick() {
                // With a null confirmDialog the tap does nothing at all.
                if (confirmDialog != null) {
                    String ktv = "";
                    // The KTV notice is put in front of the question only when a current room is
                    // known and has KTV open.
                    if(AvRoomDataManager.get().mCurrentRoomInfo != null
                            && AvRoomDataManager.get().mCurrentRoomInfo.isOpenKTV()){
                        ktv = "KTV模式下将自动删除ta的歌曲,";
                    }
                    confirmDialog.showConfirm( ktv+ "是否要将此用户踢出房间？", true, new ConfirmDialog.ConfirmCallback() {
                        @SuppressLint("CheckResult")
                        @Override
                        public void onConfirm() {
                            // options always carries reason. For a member on the mic it also gets
                            // micPosition and account, and the map grows past its initial capacity
                            // of 2 when the third entry goes in.
                            Map<String, Object> options = new HashMap<>(2);
                            options.put("reason", "kick");
                            // For a member on the mic, the mic-down request is sent first and is
                            // not waited on before the kick request goes out.
                            if (AvRoomDataManager.get().isOnMic(AccountUtils.toUid(account))) {
                                int position = AvRoomDataManager.get()
                                        .getMicPosition(AccountUtils.toUid(account));
                                options.put("micPosition", position);
                                options.put("account", account);
                                IMNetEaseManager.get().downMicroPhoneBySdk(position, null);
                            }
                            // The BiConsumer receives either a success string or an error. An
                            // error whose message contains 404 gets the user-not-in-room toast;
                            // any other error shows its own message.
                            IMNetEaseManager.get()
                                    .kickMemberFromRoomBySdk(AccountUtils.toUid(uid), AccountUtils.toUid(account), options)
                                    .subscribe(new BiConsumer<String, Throwable>() {
                                        @Override
                                        public void accept(String success, Throwable error) throws Exception {
                                            if(error != null){
                                                if (error.getMessage().contains("404")) {
                                                    ToastUtil.show(BasicConfig.INSTANCE.getAppContext(),
                                                            "用户不在房间");
                                                } else {
                                                    ToastUtil.show(BasicConfig.INSTANCE.getAppContext(),
                                                            error.getMessage());
                                                }
                                            } else {
                                                // On success a second kick call, built with the
                                                // nick, produces a chat-room message that KickModel
                                                // sends, and noticeKickOutChatMember is then told
                                                // the account. Long.valueOf requires uid and account
                                                // to be numeric strings.
                                                IMNetEaseManager.get()
                                                        .kickMemberFromRoomBySdk(Long.valueOf(uid), Long.valueOf(account), nick)
                                                        .subscribe(chatRoomMessage -> {
                                                            KickModel.get().sendMessage(chatRoomMessage);
                                                        }, Throwable::printStackTrace);
                                                Logger.e("kick out mic and room: " + success);
                                                IMNetEaseManager.get()
                                                        .noticeKickOutChatMember(null, account);
                                            }
                                        }
                                    });

                        }
                    });
                }

            }
        });
    }

    @SuppressLint("CheckResult")
    public static ActionItem blacklistItem(Context context, ChatRoomMember member, String roomUid, String nick) {
        // nick becomes AddBlacklistAction's extra, which ConfirmBlacklistCallback passes to its
        // second blacklist call.
        return new ActionItem("加入黑名单", R.drawable.user_card_add_black, new AddBlacklistAction(member, context, roomUid, nick)
        );
    }

    public static ActionItem forbidMicItem(int position, ActionItem.ActionItemCallback callback){
        // Only the label and icon are chosen here; the caller's callback does the actual forbid or
        // unforbid.
        return new ActionItem(BasicConfig.INSTANCE.getAppContext().getString(R.string.forbid_mic),
                R.drawable.user_card_close_mic, callback);
    }

    public static ActionItem unforbidMicItem(int position, ActionItem.ActionItemCallback callback){
        return new ActionItem(BasicConfig.INSTANCE.getAppContext().getString(R.string.no_forbid_mic),
                R.drawable.user_card_open_mic, callback);
    }

    public static ActionItem lockPositionItem(Context context, ActionItem.ActionItemCallback callback){
        // Like the mic items, these lock and unlock entries carry only a label and icon; the seat
        // change is left to the supplied callback.
        return new ActionItem("封锁此座", R.drawable.user_card_close_position, callback);
    }

    public static ActionItem unlockPositionItem(Context context, ActionItem.ActionItemCallback callback){
        return new ActionItem("解封此座", R.drawable.user_card_open_position, callback);
    }

    public static ActionItem magicItem(Context context, ChatRoomMember member
            , final GiftDialog.OnSendGiftListener onSendGiftListener){
        return new ActionItem("施魔法", R.drawable.user_card_magic, () -> {
            GiftDialog gd = new GiftDialog(context, AccountUtils.toUid(member.getAccount()), true);
            if(onSendGiftListener != null){
                gd.setOnSendGiftListener(onSendGiftListener);
            }
            gd.show();
        });
    }

   @SuppressLint("CheckResult")
   public static ActionItem downMicItem(final Context context, String uid, String nick) {

        return new ActionItem(BasicConfig.INSTANCE.getAppContext().getString(R.string.embrace_down_mic), R.drawable.user_card_down_mic,
                () -> {
                    // The mic position comes from the user's uid at tap time, and the mic-down
                    // request is always sent. The kick-off-mic message, with the nick and room id,
                    // is sent through KickModel only when a current room exists.
                    int position = AvRoomDataManager.get().getMicPosition(AccountUtils.toUid(uid));
                    IMNetEaseManager.get().downMicroPhoneBySdk(position, null);
                    RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
                    if (roomInfo != null) {
                        IMNetEaseManager.get()
                                .kickMicroPhoneBySdk(Long.valueOf(uid), nick, roomInfo.getRoomId())
                                .subscribe(chatRoomMessage -> {
                                    KickModel.get().sendMessage(chatRoomMessage);
                                }, Throwable::printStackTrace);
                    }
                });
    }



    public static ActionItem downMicActionItem(ActionItem.ActionItemCallback callback){
        return new ActionItem(BasicConfig.INSTANCE.getAppContext().getString(R.string.down_mic_text)
                , R.drawable.user_card_down_mic, callback);
    }

    public static ActionItem viewProfileItem(Context context, String uid){
        return new ActionItem("查看资料", R.drawable.user_card_gift, new ActionItem.ActionItemCallback() {

            @Override
            public void onClick() {

            }
        });
    }


    public static ActionItem managerItem(String roomUid, String account, boolean setManager) {
        // setManager selects both the label and the icon and is passed to markManagerListBySdk.
        // True gives manager rights and false removes them.
        return new ActionItem(BasicConfig.INSTANCE.getAppContext().getString(setManager ?
                R.string.set_manager : R.string.remove_manager)
                , setManager ? R.drawable.user_card_set_admin :
                R.drawable.user_card_cancel_admin, new ActionItem.ActionItemCallback() {
            @Override
            public void onClick() {
                IMNetEaseManager.get().markManagerListBySdk(roomUid, account, setManager, null);
            }
        });
    }

    public static ActionItem clearGiftItem(Context context, long uid){
        return new ActionItem("清除魅力值", R.drawable.user_card_clear_gift_value, () -> {
            clearGiftValue(uid);
        });
    }


    /**
     * DontWarnObserver delivers the result to accept as a value together with an error string.
     */
    private static void clearGiftValue(long uid) {
        GiftValueModel.get()
                .clearSingleMicValue(uid)
                .subscribe(new DontWarnObserver<RoomGiftValue>(){
                    @Override
                    public void accept(RoomGiftValue roomGiftValue, String errStr) {
                        super.accept(roomGiftValue, errStr);
                        // A null value ends the handler before errStr is checked. So an error
                        // toast appears only when a value came back together with an error string.
                        if (roomGiftValue == null) {
                            return;
                        }

                        if (errStr != null) {
                            ToastUtil.show(errStr);
                        } else {
                            ToastUtil.show("清除成功");
                            // On success, the local room gift value is updated first and then
                            // passed to sendRoomGiftValueMsg.
                            GiftValueMrg.get().updateRoomGiftValue(roomGiftValue, true);
                            GiftValueMrg.get().sendRoomGiftValueMsg(roomGiftValue);
                        }
                    }
                });
    }

    @SuppressLint("CheckResult")
    private static void enterUserRoom(Context context, long uid) {
        // A uid of 0 does nothing and shows no toast.
        if (uid == 0) {
            return;
        }
        AvRoomModel.get()
                .getUserRoom(uid)
                .flatMap((Function<RoomResult, SingleSource<RoomInfo>>) netResponse -> {
                    // Turns an unsuccessful or empty response into an error so the consumer only
                    // sees room data; errors show the not-in-room toast.
                    if (netResponse.isSuccess() && netResponse.getData() != null) {
                        return Single.just(netResponse.getData());
                    } else {
                        return Single.error(new Throwable(netResponse.getErrorMessage()));
                    }
                })
                .subscribe((roomInfo) -> {
                    // Even a successful lookup is rejected when the room is missing or not valid,
                    // and it shows the same toast as a failed lookup.
                    if (roomInfo == null || !roomInfo.isValid()) {
                        ToastUtil.show("用户不在任何房间内");
                        return;
                    }
                    // The room is opened with roomInfo.getUid(), not with the uid that was passed
                    // in.
                    AVRoomActivity.start(context, roomInfo.getUid());
                }, throwable -> ToastUtil.show("用户不在任何房间内"));
    }


    public static List<ActionItem> buildItems(Context context, long account, boolean isAdmin,
                                              final GiftDialog.OnSendGiftListener onSendGiftListener,
                                                final MuteDialogFragment.OnConfirmListener onConfirmListener) {

        // Returns null, not an empty list, for a non-positive account, so callers must handle
        // null.
        if (account <= 0) {
            return null;
        }

        // Both ids are compared as strings, so the viewer's own card also gets null.
        if (Objects.equals(String.valueOf(AuthModel.get().getCurrentUid()), String.valueOf(account))) {
            return null;
        }

        // The order is fixed: decoration, then follow, then mute for admins only. For example, an
        // admin viewing account 42 gets three items and a non-admin gets two.
        List<ActionItem> actionItems = new ArrayList<>();
        actionItems.add(decorationItem(context, account));
        actionItems.add(followItem(context, account));
        if(isAdmin){
            actionItems.add(muteItem(onConfirmListener));
        }
        return actionItems;
    }

    /**
     * Only forwards to the listener; a null listener makes the mute item do nothing.
     */
    private static ActionItem muteItem(final MuteDialogFragment.OnConfirmListener onConfirmListener){
        return new ActionItem("禁言"
                , R.drawable.ic_add_mute, () -> {
            if (onConfirmListener != null) {
                onConfirmListener.onConfirm();
            }
        });
    }


}
