/*
 * Presenter for a party room that manages the microphone seats and the room's chat messages. It
 * reads and updates the shared room state held by the AvRoomDataManager singleton: the current
 * room info, the mic queue map, the dragons index list and the haveStartDragon flag. Taking a seat
 * runs onMicClick or takeMic, then upMicWithChecks, then doUpMic. doUpMic reloads the seat data
 * from the server, fills empty seats from its JSON, fetches their members, and only then asks
 * partyModel to seat the user. Other methods lock, open, close or leave seats, build seat action
 * menus from view-supplied item maps, and send text and face messages through IMNetEaseManager.
 */
package com.minevo.doudou.avroom.presenter;

import android.Manifest;
import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.util.Entry;
import com.orhanobut.logger.Logger;
import com.minevo.doudou.R;
import com.minevo.doudou.avroom.view.HomePartyView;
import com.minevo.doudou.base.BaseMvpPresenter;
import com.minevo.xchat_android_core.UserUtils;
import com.minevo.xchat_android_core.auth.AuthModel;
import com.minevo.xchat_android_core.bean.RoomMicInfo;
import com.minevo.xchat_android_core.bean.RoomQueueInfo;
import com.minevo.xchat_android_core.im.custom.bean.CustomAttachment;
import com.minevo.xchat_android_core.im.custom.bean.FaceAttachment;
import com.minevo.xchat_android_core.manager.AudioEngineManager;
import com.minevo.xchat_android_core.manager.AvRoomDataManager;
import com.minevo.xchat_android_core.manager.IMNetEaseManager;
import com.minevo.xchat_android_core.manager.RoomEvent;
import com.minevo.xchat_android_core.player.PlayerModel;
import com.minevo.xchat_android_core.room.bean.RoomInfo;
import com.minevo.xchat_android_core.room.bean.ShowUserInfoDialog;
import com.minevo.xchat_android_core.room.exception.AntiSpamHitException;
import com.minevo.xchat_android_core.room.face.FaceInfo;
import com.minevo.xchat_android_core.room.face.FaceReceiveInfo;
import com.minevo.xchat_android_core.room.model.AvRoomModel;
import com.minevo.xchat_android_core.room.model.HomePartyModel;
import com.minevo.xchat_android_core.user.UserModel;
import com.minevo.xchat_android_core.user.bean.UserInfo;
import com.minevo.xchat_android_library.event.RxBus;
import com.minevo.xchat_android_library.net.http.callback.CallBack;
import com.minevo.xchat_android_library.utils.AccountUtils;
import com.minevo.xchat_android_library.utils.CollectionUtils;
import com.minevo.xchat_android_library.utils.ToastUtil;
import com.minevo.xchat_android_library.widget.ActionItem;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleSource;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

public class HomePartyPresenter extends BaseMvpPresenter<HomePartyView> {
    /**
     * Gate for lockMic. true means no lock request is pending. lockMic sets it false before
     * calling the model and both callbacks set it back, so taps made while a request runs are
     * ignored.
     */
    private boolean lockInProgress = true;
    /**
     * Same gate for unlockMic. It is restored only by the two unlock callbacks.
     */
    private boolean unlockInProgress = true;
    /**
     * Instance model for seat operations (lock, unlock, open, close, up, down, invite, seat
     * queries). The countdown stop goes through the AvRoomModel singleton instead.
     */
    private final HomePartyModel partyModel = new HomePartyModel();
    private final AvRoomModel avRoomModel = new AvRoomModel();


    @SuppressLint("CheckResult")
    public static void sendDragonsStartMessage() {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) return;
        // dragons must already be set, normally by parseFaceIndexes during an earlier
        // sendFaceMessage.
        ChatRoomMessage chatRoomMessage = createFaceMessage(roomInfo, AvRoomDataManager.get().dragons, 253);
        IMNetEaseManager.get().sendChatRoomMessage(chatRoomMessage, false)
                .subscribe((message, throwable) -> {
                    IMNetEaseManager.get().getChatRoomEventObservable().onNext(new RoomEvent().setEvent(48).setChatRoomMessage(message));
                    IMNetEaseManager.get().addMessages(message);
                });

    }

    public void unlockMic(int position) {
        // A second call made while an unlock request is pending returns here.
        if (!unlockInProgress)
            return;
        unlockInProgress =  false;
        RoomInfo currentRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (currentRoomInfo == null)
            return;
        // This is the room owner's uid from RoomInfo, not the caller's. It is used both for the
        // permission check and as the uid sent with the unlock request.
        String uid = String.valueOf(currentRoomInfo.getUid());
        // The request is sent only when this check passes. Otherwise no callback runs to set the
        // gate back to true.
        if (AvRoomDataManager.get().isRoomAdmin() || AvRoomDataManager.get().isRoomOwner(uid)) {
            partyModel.unLockMicroPhone(position, uid, AuthModel.get().getTicket())
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String s) throws Exception {
                            Logger.i("用户%1$s解麦成功: %2$s", String.valueOf(uid), s);
                            // The gate is reopened on success and on failure, so one failed
                            // request does not block later unlocks.
                            unlockInProgress = true;
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            Logger.i("用户%1$s解麦失败: %2$s", String.valueOf(uid), throwable.getMessage());
                            unlockInProgress = true;
                        }
                    });
        }
    }

    /**
     * Shows the seat info dialog for the entry at this position, passing the viewer's uid. It does
     * nothing if the position has no queue entry or no view is attached.
     */
    private void showMicMember(int position, long currentUid) {
        RoomQueueInfo queueInfo = AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(position);
        if (queueInfo == null)
            return;
        if (getMvpView() != null) {
            getMvpView().showMicInfoDialog(queueInfo.mRoomMicInfo,position,currentUid);
        }
    }

    /**
     * 房间中点击麦序的时候调用
     */
    public void onMicClick(int position, ChatRoomMember chatRoomMember) {
        // Checks run in a fixed order: leave-mode owner seat first, then manager rights, then a
        // plain self take.
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null)
            return;
        String currentUid = String.valueOf(AuthModel.get().getCurrentUid());

        //房间是离开模式并且点击房主麦位上麦的时候，需要弹出房主详情界面
        if (position == -1 && roomInfo.isLeaveMode()) {
            // The owner's profile is requested through RxBus rather than the view. The -1 matches
            // the owner seat position.
            RxBus.getInstance().post(new ShowUserInfoDialog(String.valueOf(roomInfo.getUid()), -1));
            return;
        }
        // Owners and admins get the seat dialog instead of taking the seat, so they can act on it.
        if (AvRoomDataManager.get().isRoomOwner() || AvRoomDataManager.get().isRoomAdmin()) {
            showMicMember(position, AuthModel.get().getCurrentUid());
            return;
        }
        // Anyone else tries to take the clicked seat as themselves without forcing.
        takeMic(position, currentUid, false);
    }

    /**
     * 上麦
     *
     * @param account    上麦人uid
     * @param forceTopic 是否强制提麦
     */
    public void takeMic(int position, String account, boolean forceTopic) {
        // Plain take with both invite flags false, so the KTV, dragon and gift value dialogs can
        // still interrupt it.
        upMicWithChecks(position, account, forceTopic, false, false);
    }

    /**
     * 获取当前队列上成员的信息
     */
    private Observable<SparseArray<RoomQueueInfo>> fetchMicMembers(List<String> accounts) {
        // With no new uids there is nothing to fetch, and the shared map is emitted at once.
        if (CollectionUtils.isEmpty(accounts)) {
            return Observable.just(AvRoomDataManager.get().mMicQueueMemberMap);
        }
        // Fetches the members for the newly filled seats, merges each member's extension into the
        // shared map on the main thread, tells the view, and emits the same shared map instance.
        return IMNetEaseManager.get()
                .fetchRoomMembersByIds(accounts)
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap((Function<List<ChatRoomMember>, SingleSource<SparseArray<RoomQueueInfo>>>) chatRoomMembers -> {
                    for (ChatRoomMember chatRoomMember : chatRoomMembers) {
                        AvRoomDataManager.get().updateQueueChatRoomMemberExtension(chatRoomMember);
                    }

                    if (getMvpView() != null) {
                        getMvpView().onMicMembersUpdated();
                    }
                    return Single.just(AvRoomDataManager.get().mMicQueueMemberMap);
                }).toObservable();
    }

    /**
     * Fills only seats that have a queue entry but no member yet. Each entry's key is the seat
     * position and its value is a JSON object. For example, with seat 2 empty, the entry key "2"
     * with value {"uid":1001,"nick":"a"} gives seat 2 a member with account "1001" and nick "a",
     * and "1001" is returned. A key that is not a number makes Integer.parseInt throw inside the
     * stream.
     */
    private List<String> parseMicMemberExtensions(List<Entry<String, String>> roomQueueInfos) {
        List<String> accounts = new ArrayList<>();
        if (!CollectionUtils.isEmpty(roomQueueInfos)) {
            JsonParser parser = new JsonParser();
            for (Entry<String, String> info : roomQueueInfos) {
                RoomQueueInfo roomQueueInfo = AvRoomDataManager.get().mMicQueueMemberMap.get(Integer.parseInt(info.key));
                // Seats that already hold a member keep it and add no uid, so fetchMicMembers only
                // fetches new seats.
                if (roomQueueInfo != null && roomQueueInfo.mChatRoomMember == null) {
                    JsonObject parse = parser.parse(info.value).getAsJsonObject();
                    if (parse != null) {
                        ChatRoomMember chatRoomMember = new ChatRoomMember();
                        if (parse.has("uid")) {
                            // The uid is read as an int and stored as a string account. Without a
                            // "uid" field the member has no account and nothing is added to the
                            // returned list.
                            int uid = parse.get("uid").getAsInt();
                            accounts.add(String.valueOf(uid));
                            chatRoomMember.setAccount(String.valueOf(uid));
                        }
                        if (parse.has("nick")) {
                            chatRoomMember.setNick(parse.get("nick").getAsString());
                        }
                        if (parse.has("avatar")) {
                            chatRoomMember.setAvatar(parse.get("avatar").getAsString());
                        }
                        if (parse.has("gender")) {
                            // Gender is kept on the queue entry itself, not on the member.
                            roomQueueInfo.gender = parse.get("gender").getAsInt();
                        }
                        // The half-built member is stored before its full data is fetched, so the
                        // later update in fetchMicMembers finds it.
                        roomQueueInfo.mChatRoomMember = chatRoomMember;
                    }
                }
            }
        }
        return accounts;
    }

    /**
     * 锁麦
     */
    public void lockMic(int position, long currentUid) {
        // A repeat call while a lock request is pending returns here. No room or role check is
        // made before the request.
        if (!lockInProgress)
            return;
        lockInProgress =  false;
        // The given uid is sent as the locking user, together with the login ticket.
        partyModel.lockMicroPhone(position, String.valueOf(currentUid), AuthModel.get().getTicket(), new CallBack<String>() {
            @Override
            public void onSuccess(String data) {
                Logger.i("用户%1$s锁坑成功: %2$s", String.valueOf(currentUid), data);
                lockInProgress = true;
            }

            @Override
            public void onFail(int errorCode, String errorMessage) {
                Logger.i("用户%1$s锁坑失败: %2$s", String.valueOf(currentUid), errorMessage);
                lockInProgress = true;
            }
        });
    }

    /**
     * 开麦 （打开麦序）
     */
    public void openMic(int position) {
        RoomInfo currentRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (currentRoomInfo == null)
            return;
        // The room owner's uid is sent with the seat position. Both callbacks only log, and no
        // view method is called.
        partyModel.openMicroPhone(position, currentRoomInfo.getUid(), new CallBack<String>() {
            @Override
            public void onSuccess(String data) {
                Logger.i("用户%1$s开麦成功: %2$s", String.valueOf(currentRoomInfo.getUid()), data);
            }

            @Override
            public void onFail(int errorCode, String errorMessage) {
                Logger.i("用户%1$s开麦失败: %2$s", String.valueOf(currentRoomInfo.getUid()), errorMessage);
            }
        });
    }

    /**
     * 下麦
     *
     * @param isKick 是否被踢下麦
     */
    public void downMic(int position, boolean isKick) {
        // Nothing is sent when no room is set. The current uid is used only in the log lines.
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null)
            return;
        String account = String.valueOf(AuthModel.get().getCurrentUid());
        partyModel.downMicroPhone(position, new CallBack<String>() {
            @Override
            public void onSuccess(String data) {
                Logger.i("用户%1$s下麦成功：%2$s", account, data);
                // A kicked user's view is not told, so a kick does not trigger the normal down-mic
                // UI.
                if (!isKick) {
                    if (getMvpView() != null) {
                        getMvpView().onDownMicSuccess();
                    }
                }
            }

            @Override
            public void onFail(int errorCode, String errorMessage) {
                // Failures are only logged, and the view keeps its current state.
                Logger.i("用户%1$s下麦失败：%2$s----", account, errorMessage);
            }
        });
    }

    /**
     * 发送接龙消息
     */
    @SuppressLint("CheckResult")
    public void sendDragonsEndMessage() {
        // Mirrors sendDragonsStartMessage but uses face type 252 and event 46, and it is an
        // instance method.
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) return;

        ChatRoomMessage chatRoomMessage = createFaceMessage(roomInfo, AvRoomDataManager.get().dragons, 252);
        IMNetEaseManager.get().sendChatRoomMessage(chatRoomMessage, false)
                .subscribe((message, throwable) -> {
                    IMNetEaseManager.get().getChatRoomEventObservable().onNext(new RoomEvent().setEvent(46).setChatRoomMessage(message));
                    IMNetEaseManager.get().addMessages(message);

                });

    }

    public void upMicWithChecks(int position, String account, boolean forceTopic, boolean inRoomInvite, boolean queueInvite) {

        // Does nothing without a room. Without an attached view nothing happens either, even for a
        // forced take.
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return;
        }
        if (getMvpView() != null) {
            // 申请录音权限，结果不影响后续上麦流程
            getMvpView().checkPermission(() -> {
            }, R.string.ask_again, Manifest.permission.RECORD_AUDIO);
            // A non-forced take runs these checks in priority order. The first one that matches
            // shows its dialog and stops the flow.
            if (!forceTopic) {
                // A running countdown is stopped whenever the owner is on mic, before any invite
                // or dialog branch. The result is ignored.
                if (AvRoomDataManager.get().isOwnerOnMic() && AvRoomDataManager.get().isStartCountdown()) {
                    AvRoomModel.get().stopCountdown().subscribe();
                }

                // A queue invite skips every confirmation dialog and seats the user without
                // confirm.
                if (queueInvite) {
                    doUpMic(position, account, false, roomInfo, inRoomInvite, true);
                    return;
                }

                // KTV mode with the owner on mic takes priority over the dragon and gift value
                // dialogs.
                if (roomInfo.isOpenKTV() && AvRoomDataManager.get().isOwnerOnMic()) {
                    getMvpView().showKtvUpMicDialog(position, account, false, roomInfo);
                    return;
                }

                if (AvRoomDataManager.get().haveStartDragon) {
                    getMvpView().showDragonUpMicDialog(position, account, false, roomInfo);
                    return;
                }

                if (AvRoomDataManager.get().isShowGiftValue() && AvRoomDataManager.get().isOwnerOnMic()) {
                    getMvpView().showGiftValueUpMicDialog(position, account, false, roomInfo);
                    return;
                }


                // With no dialog needed, the seat is requested without confirm, so an occupied
                // seat stops it in doUpMic.
                doUpMic(position, account, false, roomInfo, inRoomInvite, false);
            } else {
                // A forced take ends any running dragon round by clearing the shared flag, then
                // requests the seat with confirm set.
                AvRoomDataManager.get().haveStartDragon = false;
                doUpMic(position, account, true, roomInfo, inRoomInvite, queueInvite);
            }
        }

    }

    public void takeMicInRoom(int position, String chatRoomMember, boolean confirm, RoomInfo roomInfo) {
        // Skips every check in upMicWithChecks and passes confirm straight to doUpMic, with both
        // invite flags false.
        doUpMic(position, chatRoomMember, confirm, roomInfo, false, false);
    }

    @SuppressLint("CheckResult")
    public void doUpMic(int position, String account, boolean confirm, RoomInfo roomInfo, boolean inRoomInvite, boolean queueInvite) {
        // This holds the room id, not a user uid. It is the key used for the seat query.
        String uid = String.valueOf(roomInfo.getRoomId());
        /**
         * 如果当前麦序中的麦位有人了，直接提示坑位已经被占用了
         */
        partyModel.queryRoomMicInfo(uid).map((Function<List<Entry<String, String>>, List<String>>) infos -> {
            return parseMicMemberExtensions(infos);
        }).flatMap((Function<List<String>, Observable<SparseArray<RoomQueueInfo>>>) strings -> {
            return fetchMicMembers(strings);

        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<SparseArray<RoomQueueInfo>>() {
                    @Override
                    public void accept(SparseArray<RoomQueueInfo> roomQueueInfoSparseArray) throws Exception {

                        // A seat counts as taken only if it has a member with a non-empty avatar.
                        // A queue invite or confirm bypasses this check. For example, if seat 3
                        // has avatar "a.png", confirm false gives the toast and stops, while
                        // confirm true sends the request anyway.
                        RoomQueueInfo roomQueueInfo = roomQueueInfoSparseArray.get(position);
                        if (roomQueueInfo != null && roomQueueInfo.mChatRoomMember != null) {
                            String avatar = roomQueueInfo.mChatRoomMember.getAvatar();
                            if (!TextUtils.isEmpty(avatar) && !queueInvite && !confirm) {
                                ToastUtil.show("该麦位已经有人了哦!");
                                return;
                            }

                        }
                        // MicUpCallback gets this presenter and the invite flags, so it can act
                        // once the server answers.
                        partyModel.upMicroPhone(position, account, String.valueOf(roomInfo.getRoomId()), confirm, new MicUpCallback(HomePartyPresenter.this, inRoomInvite, position, account, queueInvite));
                    }
                });
    }

    public void reportRoomIn() {
        // Reports the current user entering the room owned by roomInfo.getUid(). The delayed
        // result is subscribed with no handlers.
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null)
            return;

        long currentUid = AuthModel.get().getCurrentUid();

        avRoomModel.userRoomIn(String.valueOf(currentUid), roomInfo.getUid())
                .delay(1L, TimeUnit.SECONDS)//延迟一秒上报
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }

    @SuppressLint("CheckResult")
    public void inviteToMic(long currentUid, int micPosition) {
        // currentUid is the user being invited here. If that user is already on a mic, nothing is
        // sent.
        if (AvRoomDataManager.get().isOnMic(currentUid)) {
            return;
        }
        if (AvRoomDataManager.get().isOwner(currentUid)) { //如果邀请的是房主，点击直接上麦，不需要邀请。
            // A forced take with the owner's uid seats the owner at once, bypassing the dialogs
            // and the occupied check.
            takeMic(micPosition, String.valueOf(currentUid), true);
            return;
        }

        // The outcome is only logged, and the view is not updated in either case.
        partyModel.inviteMicroPhone(currentUid, micPosition).subscribe((chatRoomMessage, throwable) -> {
            if (throwable != null) {
                Logger.i("邀请用户%d上麦失败!!!", currentUid);
            } else {
                Logger.i("邀请用户%d上麦成功!!!", currentUid);
            }
        });
    }

    public void showMicMenu(int position, String account, boolean forceTopic) {
        // Needs both a room and an attached view, otherwise no menu is shown.
        RoomInfo currentRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (currentRoomInfo == null) {
            return;
        }
        if (getMvpView() == null) {
            return;
        }

        // For the owner seat in leave mode with no account given, the menu targets the owner.
        if (TextUtils.isEmpty(account) && currentRoomInfo.isLeaveMode() && position == -1) {
            account = String.valueOf(currentRoomInfo.getUid());
        }


        RoomQueueInfo info = AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(position);
        ChatRoomMember chatRoomMember = null;
        RoomMicInfo micInfo = null;
        // A position with no queue entry falls back to the room member list by account. micInfo
        // then stays null, so no seat state items are added.
        if (info == null) {
            chatRoomMember = AvRoomDataManager.get().getChatRoomMember(account);
        } else {

            chatRoomMember = info.mChatRoomMember;
            micInfo = info.mRoomMicInfo;
        }

        // If no member is known, a placeholder is built with only the account and, when cached,
        // the nick, so the rest of the method can run.
        if (chatRoomMember == null) {
            chatRoomMember = new ChatRoomMember();
            chatRoomMember.setAccount(account);
            UserInfo info1 = UserModel.get().getCacheUserInfoByUid(AccountUtils.toLong(account));
            if (info1 != null)
                chatRoomMember.setNick(info1.getNick());
        }

        boolean chatMemberIsSelf = Objects.equals(String.valueOf(UserUtils.getUserUid()), chatRoomMember.getAccount());

        boolean chatMemberIsRoomOwner = AvRoomDataManager.get().isRoomOwner(chatRoomMember.getAccount());
        boolean chatMemberIsRoomAdmin = AvRoomDataManager.get().isRoomAdmin(chatRoomMember.getAccount());
        boolean chatMemberIsAdminOrOwner = chatMemberIsRoomOwner || chatMemberIsRoomAdmin;

        // This checks whether the target account is on any mic, not on this particular position.
        boolean micIsOccupied = AvRoomDataManager.get().isOnMic(chatRoomMember.getAccount());
        // True only in leave mode when the target is the owner. It removes the down or up and lock
        // or unlock items for that seat.
        boolean micIsHostPosition = currentRoomInfo.isLeaveMode() && chatMemberIsRoomOwner;
        String chatMemberAccount = chatRoomMember.getAccount();
        List<ActionItem> items = new ArrayList<>();
        // The view supplies the menu items keyed by integer, and this method only chooses which
        // keys to show. A key missing from the map puts null into the list.
        SparseArray<ActionItem> itemMap = ((HomePartyView)getMvpView()).getMicMenuItems(position, chatRoomMember, currentRoomInfo);
        //没有管理权限
        if (!AvRoomDataManager.get().isManager()) {
            // For a non-manager, the menu for their own entry holds only item 5, and only while
            // they are on a mic. For any other user they get the three common items.
            if (chatMemberIsSelf) {
                if (micIsOccupied) {
                    items.add(itemMap.get(5));
                }
            } else {
                addCommonMenuItems(items, itemMap);
            }
            ((HomePartyView) getMvpView()).showMicMenu(items, chatMemberAccount);
            return;
        }

        // Managers get seat control items. The set depends on whether they target themselves and
        // whether the viewer is the room owner.
        if (chatMemberIsSelf) {
            addMicMenuItems(items, itemMap, micInfo, micIsOccupied, micIsHostPosition);
        } else {
            addManagerMenuItems(items, itemMap, micInfo, micIsOccupied, chatMemberIsRoomAdmin, chatMemberIsAdminOrOwner, AvRoomDataManager.get().isRoomOwner(), micIsHostPosition);
        }
        ((HomePartyView) getMvpView()).showMicMenu(items, chatMemberAccount);
    }

    private void addMicMenuItems(List<ActionItem> items, SparseArray<ActionItem> itemMap, RoomMicInfo micInfo, boolean micIsOccupied, boolean micIsHostPosition) {
        // The manager's own menu gets item 5 while they are on a mic, except on the leave-mode
        // owner seat.
        if (micIsOccupied && !micIsHostPosition) {
            items.add(itemMap.get(5));
        }
        addMicStateItems(items, itemMap, micInfo, micIsHostPosition);

    }

    /**
     * Items are appended in a fixed order: common, then 2 or 12, then seat state, then 3, 7 or 8,
     * and 9. For example, an admin who is not the owner and targets another admin gets only the
     * common, 2 or 12, and state items. The owner viewing that admin also gets 3, 8 and 9.
     */
    private void addManagerMenuItems(List<ActionItem> items, SparseArray<ActionItem> itemMap, RoomMicInfo micInfo, boolean micIsOccupied, boolean chatMemberIsRoomAdmin, boolean chatMemberIsAdminOrOwner, boolean cIsOwner, boolean micIsHostPosition) {
        addCommonMenuItems(items, itemMap);
        if (!micIsHostPosition) {
            // Key 2 is used when the target is on a mic and 12 when not. Neither is added for the
            // leave-mode owner seat.
            items.add(itemMap.get(micIsOccupied ? 2 : 12));
        }
        addMicStateItems(items, itemMap, micInfo, micIsHostPosition);

        // Items 3 and 9 appear only for the owner, or when the target is neither admin nor owner.
        if (cIsOwner || !chatMemberIsAdminOrOwner) {
            items.add(itemMap.get(3));
        }

        if (cIsOwner) {
            // Only the owner gets this item. It is 8 when the target is already an admin, 7
            // otherwise.
            items.add(itemMap.get(chatMemberIsRoomAdmin ? 8 : 7));
        }

        if (cIsOwner || !chatMemberIsAdminOrOwner) {
            items.add(itemMap.get(9));
        }
    }

    /**
     * 针对麦位状态添加相应菜单选项
     *
     * @param options            选项
     * @param micInfo            麦位信息
     */
    private void addMicStateItems(List<ActionItem> options, SparseArray<ActionItem> menuTitles, RoomMicInfo micInfo,
                                  boolean micIsHostPosition) {
        // With no seat info nothing is added. Otherwise the mute state picks 6 or 1, the lock
        // state picks 14 or 13 (skipped on the leave-mode owner seat), and 16 is added while gift
        // values are shown.
        if (micInfo != null) {
            options.add(menuTitles.get(micInfo.isMicMute() ? 6 : 1));
            if (!micIsHostPosition) {
                options.add(menuTitles.get(micInfo.isMicLock() ? 14 : 13));
            }
            if (AvRoomDataManager.get().isShowGiftValue()) {
                options.add(menuTitles.get(16));
            }
        }
    }

    /**
     * 添加任何身份都能显示的菜单项
     */
    private void addCommonMenuItems(List<ActionItem> options,  SparseArray<ActionItem> menuTitles) {
        // Keys 0, 10 and 15 are added in this order, whatever the viewer's role.
        options.add(menuTitles.get(0));
        options.add(menuTitles.get(10));
        options.add(menuTitles.get(15));
    }

    /**
     * 闭麦
     */
    public void closeMic(int position) {
        RoomInfo currentRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (currentRoomInfo == null) return;
        // Mirrors openMic. It sends the owner uid with the position and only logs the result.
        partyModel.closeMicroPhone(position, currentRoomInfo.getUid(), new CallBack<String>() {
            @Override
            public void onSuccess(String data) {
                Logger.i("用户%1$s闭麦成功: %2$s", String.valueOf(currentRoomInfo.getUid()), data);
            }

            @Override
            public void onFail(int errorCode, String errorMessage) {
                Logger.i("用户%1$s闭麦失败: %2$s", String.valueOf(currentRoomInfo.getUid()), errorMessage);
            }
        });

    }


    /**
     * 发送文字消息
     */
    @SuppressLint("CheckResult")
    public void sendTextMessage(String content) {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        // Nothing is sent without a room or with empty content.
        if (roomInfo == null) {
            return;
        }

        if (TextUtils.isEmpty(content)) {
            return;
        }

        IMNetEaseManager.get()
                .sendTextMsg(roomInfo.getRoomId(), content)
                .subscribe((chatRoomMessage, throwable) -> {
                    if (throwable != null) {
                        // Anti-spam rejections go to the Android log and other errors to Logger.
                        // The view is not told of either failure.
                        if (throwable instanceof AntiSpamHitException) {
                            Log.e("sendTextMsg", throwable.getMessage());
                        } else
                            Logger.i("发送房间信息失败:" + throwable.getMessage());
                    } else {
                        // On success the view is told first, then the message is added to the
                        // local list at once.
                        if (getMvpView() != null) {
                            ((HomePartyView) getMvpView()).onSendTextSuccess();
                        }
                        IMNetEaseManager.get().addMessagesImmediately(chatRoomMessage);
                        Logger.i("发送房间信息成功:" + String.valueOf(chatRoomMessage));
                    }
                });
    }



    /**
     * 更新邀请上麦用户排队数据
     */
    @SuppressLint("CheckResult")
    public void refreshMicQueue(RoomQueueInfo chatRoomQueueChangeAttachment) {
        // Unlike parseMicMemberExtensions, this overwrites the member of every known seat listed
        // by the server, even seats that are already filled.
        RoomInfo currentRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (currentRoomInfo == null) return;

        partyModel.queryRoomMicInfo(String.valueOf(currentRoomInfo.getRoomId()))
                .delay(1L, TimeUnit.SECONDS)//延迟一秒再刷新
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<Entry<String, String>>>() {
                    @Override
                    public void accept(List<Entry<String, String>> entries) throws Exception {
                        if (!CollectionUtils.isEmpty(entries)) {
                            JsonParser parser = new JsonParser();
                            for (Entry<String, String> entry : entries) {
                                int position = Integer.parseInt(entry.key);
                                // Positions with no local queue entry are skipped, so the server
                                // cannot add seats here.
                                RoomQueueInfo queueInfo = AvRoomDataManager.get().mMicQueueMemberMap.get(position);
                                if (queueInfo != null) {
                                    JsonObject obj = parser.parse(entry.value).getAsJsonObject();
                                    if (obj != null) {
                                        ChatRoomMember chatRoomMember = new ChatRoomMember();

                                        if (obj.has("uid")) {
                                            chatRoomMember.setAccount(String.valueOf(obj.get("uid").getAsInt()));
                                        }
                                        if (obj.has("nick")) {
                                            chatRoomMember.setNick(obj.get("nick").getAsString());
                                        }
                                        if (obj.has("avatar")) {
                                            chatRoomMember.setAvatar(obj.get("avatar").getAsString());
                                        }
                                        if (obj.has("gender")) {
                                            queueInfo.gender = obj.get("gender").getAsInt();
                                        }

                                        // The member is replaced even when the JSON lacks "uid",
                                        // which leaves the seat with a member that has no account.
                                        queueInfo.mChatRoomMember = chatRoomMember;
                                    }

                                    // Stores the updated entry back under the string key.
                                    AvRoomDataManager.get().addRoomQueueInfo(entry.key, queueInfo);
                                }
                            }
                        } else {//服务器发现当前房间队列为空，旧麦上的用户数据也要删除
                            // An empty server list clears every local seat member, so stale
                            // occupants do not remain.
                            AvRoomDataManager.get().resetMicMembers();
                        }
                        if (getMvpView() != null)
                            getMvpView().onMicQueueRefreshed();
                        // When the change carries both a member and seat info, the user is put
                        // back on that seat if it is free or still theirs.
                        if (chatRoomQueueChangeAttachment != null
                                && chatRoomQueueChangeAttachment.mChatRoomMember != null
                                && chatRoomQueueChangeAttachment.mRoomMicInfo != null) {
                            //当前麦上的用户是不是别人下的用户
                            RoomQueueInfo info = AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(chatRoomQueueChangeAttachment.mRoomMicInfo.getPosition());
                            String account = chatRoomQueueChangeAttachment.mChatRoomMember.getAccount();
                            // For example, an attachment for seat 4 with account "1001" leads to a
                            // forced re-take of seat 4 if the server shows seat 4 empty or held by
                            // "1001". If "2002" holds it, the code only logs.
                            if (info != null && (info.mChatRoomMember == null || Objects.equals(account, info.mChatRoomMember.getAccount()))) {
                                // The member is cleared first so the re-take does not see the seat
                                // as held.
                                info.mChatRoomMember = null;
                                // A forced take marked as an in-room invite, with no queue invite.
                                upMicWithChecks(chatRoomQueueChangeAttachment.mRoomMicInfo.getPosition(), account, true, true, false);
                            } else {
                                Logger.i("原来的坑被占用了" + entries);
                            }
                        }
                        Logger.i("断网重连获取队列信息成功...." + entries);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        Logger.i("断网重连获取队列信息失败....");
                    }
                });
    }

    /**
     * 设置房间公屏状态
     */
    public void setPublicScreenClosed(boolean close) {
        if (close) {
            // Closing adds the stored first message and then the close tip to the close-screen
            // list. Opening adds only the open tip.
            ChatRoomMessage firstMessageClose = ChatRoomMessageBuilder.createTipMessage("消息：管理员已关闭聊天公屏");
            final ChatRoomMessage fakeMessageSend = IMNetEaseManager.get().getFirstMessageContent();
            firstMessageClose.setContent("消息：管理员已关闭聊天公屏");
            IMNetEaseManager.get().addCloseScreenMessages(fakeMessageSend);
            IMNetEaseManager.get().addCloseScreenMessages(firstMessageClose);
        } else {
            ChatRoomMessage firstMessageClose = ChatRoomMessageBuilder.createTipMessage("消息：管理员已开启聊天公屏");
            firstMessageClose.setContent("消息：管理员已开启聊天公屏");
            IMNetEaseManager.get().addCloseScreenMessages(firstMessageClose);
        }
    }

    public void resetAudioChannel() {
        // The channel is reset and playback stopped before rejoining. mCurrentRoomInfo is read
        // without a null check.
        AudioEngineManager.get().resetChannel();
        PlayerModel.get().stop();

        long currentUid = AuthModel.get().getCurrentUid();
        // Quality 1 rejoins the normal channel and 2 the high-quality one. Any other value leaves
        // the channel reset without a rejoin.
        if (AvRoomDataManager.get().mCurrentRoomInfo.getAudioQuality() == 1) {
            AudioEngineManager.get().reJoinChannel(AvRoomDataManager.get().mCurrentRoomInfo.getRoomId(), currentUid);
        } else if (AvRoomDataManager.get().mCurrentRoomInfo.getAudioQuality() == 2) {
            AudioEngineManager.get().reJoinHighQualityChannel(AvRoomDataManager.get().mCurrentRoomInfo.getRoomId(), currentUid, true);
        }
    }

    /**
     * 发送表情
     *
     * @param faceInfo 表情信息
     * @param faceResultText 结果
     * @param isStart 是否是发送房间接龙开始消息
     */
    @SuppressLint("CheckResult")
    public void sendFaceMessage(FaceInfo faceInfo, String faceResultText, boolean isStart) {

        RoomInfo currentRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (currentRoomInfo == null) {
            return;
        }

        ChatRoomMessage chatRoomMessage;
        if (isStart) {
            // Type 251 marks a start message, which is only dispatched as an event and not added
            // to the local list. The parsed indexes are also stored as dragons.
            chatRoomMessage = createFaceMessage(currentRoomInfo, parseFaceIndexes(faceInfo, faceResultText), 251);
            IMNetEaseManager.get().sendChatRoomMessage(chatRoomMessage, false)
                    .subscribe((message, throwable) -> dispatchFaceEvent(message));
        } else {
            // Type 254 is dispatched as an event and also added to the local message list.
            chatRoomMessage = createFaceMessage(currentRoomInfo, parseFaceIndexes(faceInfo, faceResultText), 254);
            IMNetEaseManager.get().sendChatRoomMessage(chatRoomMessage, false)
                    .subscribe((message, throwable) -> {
                        dispatchFaceEvent(message);
                        IMNetEaseManager.get().addMessages(message);
                    });
        }
    }

    private static ChatRoomMessage createFaceMessage(RoomInfo currentRoomInfo, List<Integer> faceResultText, int faceType) {
        // Builds one receive entry for the cached login user with the given indexes, wrapped in a
        // FaceAttachment whose first value is 25 and whose second is faceType. It is addressed to
        // the room id as a string. The cached login user must not be null.
        UserInfo mUserInfo = UserModel.get().getCacheLoginUserInfo();
        List<FaceReceiveInfo> receiveInfos = new ArrayList<>();
        FaceReceiveInfo receiveInfo = new FaceReceiveInfo();
        receiveInfo.setNick(mUserInfo.getNick());
        receiveInfo.setFaceId(26);
        receiveInfo.setUid(mUserInfo.getUid());
        receiveInfo.setResultIndexes(faceResultText);
        receiveInfos.add(receiveInfo);
        FaceAttachment faceAttachment = new FaceAttachment(25, faceType);
        faceAttachment.setUid(mUserInfo.getUid());
        faceAttachment.setFaceReceiveInfos(receiveInfos);
        return ChatRoomMessageBuilder.createChatRoomCustomMessage(currentRoomInfo.getRoomId() + "", faceAttachment);
    }

    private List<Integer> parseFaceIndexes(FaceInfo faceInfo, String content) {
        List<Integer> indexes = new ArrayList<>();
        // Expects content like "[1, 4, 2]". Brackets are removed and the rest is split on a comma
        // followed by a space, so "[1,4]" yields "1,4" and Integer.valueOf throws.
        String numArray = content.replace("[", "").replace("]", "");
        String[] nums = numArray.split(", ");
        for (String num : nums) {
            // Each index is offset by the face's start value. For example, with a start of 10,
            // "[1, 4, 2]" becomes [11, 14, 12].
            int index = Integer.valueOf(num) + faceInfo.getResultIndexStart();
            indexes.add(index);
        }
        // The parsed list is also saved as the shared dragons list, which the dragons start and
        // end messages send again later.
        AvRoomDataManager.get().dragons = indexes;
        return indexes;
    }

    private void dispatchFaceEvent(ChatRoomMessage message) {
        // Only a non-null custom message whose attachment has first value 25 and at least one
        // receive entry produces event 47. Anything else returns silently.
        if (message == null || message.getMsgType() != MsgTypeEnum.custom) {
            return;
        }

        CustomAttachment attachment = (CustomAttachment) message.getAttachment();
        if (attachment.getFirst() != 25) {
            return;
        }

        FaceAttachment faceAttachment = (FaceAttachment) attachment;
        List<FaceReceiveInfo> faceReceiveInfos = faceAttachment.getFaceReceiveInfos();
        if (faceReceiveInfos == null || faceReceiveInfos.size() <= 0) {
            return;
        }
        IMNetEaseManager.get().getChatRoomEventObservable()
                .onNext(new RoomEvent().setEvent(47).setChatRoomMessage(message));
    }


}
