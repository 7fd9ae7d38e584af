/*
 * Runs the header and overlay layer of a voice chat room screen and hosts a HomePartyFragment for
 * the room body, passing new intents, activity results and action dialogs on to it. initiate()
 * mounts that child, draws room data from the shared AvRoomDataManager state into the data-bound
 * layout, and subscribes to room events. Those events refresh the header, queue car entry
 * animations, queue box prize notices or send a gift to everyone on the mic. Car animations pass
 * one at a time through carEffectQueue and the SVGA callback, and prize notices pass through
 * pendingMessages and a six second timer. The more menu, back button and share dialog handle
 * leaving, room settings and sharing, and ask for confirmation first while haveStartDragon is set.
 */
package com.minevo.doudou.avroom.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import cn.sharesdk.framework.Platform;

import com.coorchice.library.SuperTextView;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.trello.rxlifecycle3.android.FragmentEvent;
import com.minevo.doudou.R;
import com.minevo.doudou.avroom.activity.AVRoomActivity;
import com.minevo.doudou.avroom.activity.RoomPublicChatActivity;
import com.minevo.doudou.avroom.activity.RoomSettingActivity;
import com.minevo.doudou.avroom.presenter.HomePartyPresenter;
import com.minevo.doudou.avroom.widget.GiftV2View;
import com.minevo.doudou.avroom.widget.MessageView;
import com.minevo.doudou.base.BaseMvpActivity;
import com.minevo.doudou.common.widget.dialog.ConfirmDialog;
import com.minevo.doudou.databinding.RoomGiftBaseBinding;
import com.minevo.doudou.keyboard.UserCardFactory;
import com.minevo.doudou.radiodating.widget.SendBroadcastDialog;
import com.minevo.doudou.ui.widget.PopupButton;
import com.minevo.doudou.ui.widget.RoomInfoDialog;
import com.minevo.doudou.ui.widget.ShareHelper;
import com.minevo.doudou.ui.widget.ShareDialog;
import com.minevo.xchat_android_core.DemoCache;
import com.minevo.xchat_android_core.UserUtils;
import com.minevo.xchat_android_core.auth.AuthModel;
import com.minevo.xchat_android_core.bean.RoomQueueInfo;
import com.minevo.xchat_android_core.gift.GiftModel;
import com.minevo.xchat_android_core.im.custom.bean.CarAttachment;
import com.minevo.xchat_android_core.im.custom.bean.RoomBoxPrizeAttachment;
import com.minevo.xchat_android_core.manager.AvRoomDataManager;
import com.minevo.xchat_android_core.manager.IMNetEaseManager;
import com.minevo.xchat_android_core.manager.RoomEvent;
import com.minevo.xchat_android_core.redPacket.bean.ActionDialogInfo;
import com.minevo.xchat_android_core.room.bean.RoomInfo;
import com.minevo.xchat_android_core.room.model.AvRoomModel;
import com.minevo.xchat_android_core.share.ShareModel;
import com.minevo.xchat_android_core.statistic.StatUtil;
import com.minevo.xchat_android_core.user.UserModel;
import com.minevo.xchat_android_core.user.bean.UserInfo;
import com.minevo.xchat_android_library.utils.AccountUtils;
import com.minevo.xchat_android_library.utils.CollectionUtils;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 语音房游戏主页
 */
public class ChatRoomGameFragment extends RoomActionFragment implements View.OnClickListener, ShareDialog.ShareListener {

    private static final String ROOM_UID = "ROOM_UID";
    private static final String IS_ROOM_MIN = "is_room_min";

    private SVGAImageView carSvgaView;
    private SVGAParser svgaParser;

    private TextView redDotView;

    private HomePartyFragment childFragment;
    private RoomGiftBaseBinding binding;
    private boolean isRoomMin;
    private UserInfo ownerInfo;

    /**
     * Effect URLs waiting to play; the head is the one now playing, so the finish callback removes
     * it before starting the next.
     */
    private List<String> carEffectQueue = new ArrayList<>();
    /**
     * Set before the asynchronous load begins, so effects that arrive during loading are only
     * queued and do not start a second playback.
     */
    private boolean isPlayingCar;
    private GiftV2View giftView;
    private Animation boxAnimation;
    /**
     * Box prize messages, created on first use; the head is the notice on screen, and the timer
     * removes it at the tick after it was shown.
     */
    private List<ChatRoomMessage> pendingMessages;
    /**
     * The most recently started notice timer; it is null until the first notice arrives.
     */
    private Disposable messageTimer;
    /**
     * Set when a timer starts, so that its immediate first tick shows the head instead of removing
     * it; every tick clears it again.
     */
    private boolean isShowingBox;

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_chatroom_game_main;
    }

    @Override
    protected void onInitArguments(Bundle bundle) {
        super.onInitArguments(bundle);
        if (bundle != null) {
            bundle.getLong(ROOM_UID, 0);
            // Passed to HomePartyFragment.newInstance in initiate(); it defaults to false when the
            // argument is absent.
            isRoomMin = bundle.getBoolean(IS_ROOM_MIN, false);
        }
    }

    @Override
    public void onSetListener() {
    }

    @Override
    public void onFindViews() {
        redDotView = mView.findViewById(R.id.red_dot);
        giftView = mView.findViewById(R.id.gift_view);
        // Binds the already inflated root, so the layout must be a data-binding layout; the
        // binding sends its clicks to onClick.
        binding = DataBindingUtil.bind(mView);
        binding.setClickListener(this);
        giftView.setOnlineView(binding.tvCount);
        carSvgaView = (SVGAImageView) mView.findViewById(R.id.room_car_svga);


        svgaParser = new SVGAParser(mContext);
        // Stays hidden until an effect has been parsed, so nothing is shown while loading.
        carSvgaView.setVisibility(View.GONE);
        carSvgaView.setCallback(new SVGACallback() {
            // 当前座驾特效播放完，继续播放队列中的下一个
            @Override
            public void a() {
                // Cleared first, so the playCarEffect call below can set it again.
                isPlayingCar = false;
                if (CollectionUtils.isEmpty(carEffectQueue)) {
                    carSvgaView.setVisibility(View.GONE);
                } else {
                    // With the queue holding [A, B] when A finishes, A is removed and B starts;
                    // when B finishes the queue becomes empty and nothing more starts.
                    carEffectQueue.remove(0);
                    if (!CollectionUtils.isEmpty(carEffectQueue)) {
                        playCarEffect(carEffectQueue.get(0));
                    }
                }

            }

            @Override
            public void onStep(int i, double v) {

            }

            @Override
            public void b() {

            }

            @Override
            public void onPause() {

            }
        });
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Blanks the title and shows the placeholder count with zeros until refreshRoomUi draws
        // the new room's data.
        binding.tvPrice.setText("");
        binding.tvTitle.setText(getString(R.string.room_id_online_number, 0, 0));
        if (childFragment != null)
            childFragment.onNewIntent(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Relies on initiate() having already created the child.
        childFragment.onActivityResult(requestCode, resultCode, data);
    }

    @SuppressLint("CheckResult")
    @Override
    public void initiate() {
        // A new child is built on each initiate() and replaces whatever is in fm_content;
        // commitAllowingStateLoss lets the commit go ahead even after state was saved.
        childFragment = HomePartyFragment.newInstance(isRoomMin);
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.fm_content, childFragment);
        fragmentTransaction.commitAllowingStateLoss();
        refreshRoomUi();

        // Seeds the gift effect flag from the room's setting unless the user has toggled it in the
        // more menu.
        if (AvRoomDataManager.get().mCurrentRoomInfo != null && !AvRoomDataManager.get().haveSelfChange) {
            AvRoomDataManager.get().mIsNeedGiftEffect = AvRoomDataManager.get().mCurrentRoomInfo.isHasAnimationEffect();
        }
        // Bound to the fragment lifecycle, so events stop arriving once it ends.
        IMNetEaseManager.get().getChatRoomEventObservable()
                .compose(bindToLifecycle())
                .subscribe((Consumer<RoomEvent>) (chatRoomEvent) -> {
                    if (chatRoomEvent == null) {
                        return;
                    }
                    switch (chatRoomEvent.getEvent()) {
                        case 1:
                            showScreenStatusTip();
                            refreshRoomUi();
                            break;
                        case 10:
                            refreshRoomUi();
                            break;
                        case 33:
                            CarAttachment roomCarMsgAttachment = chatRoomEvent.mRoomCarMsgAttachment;
                            if (roomCarMsgAttachment != null) {
                                handleCarMessage(null, roomCarMsgAttachment.effect, false);
                            }
                            break;
                        case 49:
                            enqueueNotifyMessage(chatRoomEvent.getChatRoomMessage());
                            break;
                        case 50:
                            // Collects the account of each mic member that has both an account and
                            // a nickname; if none qualifies, no gift is sent.
                            List<Long> uids = new ArrayList<>();
                            SparseArray<RoomQueueInfo> micMemberMap = AvRoomDataManager.get().mMicQueueMemberMap;
                            for (int i = 0; i < micMemberMap.size(); i++) {
                                ChatRoomMember mChatRoomMember = micMemberMap.get(micMemberMap.keyAt(i)).mChatRoomMember;
                                if (mChatRoomMember != null && !TextUtils.isEmpty(mChatRoomMember.getAccount()) && !TextUtils.isEmpty(mChatRoomMember.getNick())) {
                                    uids.add(AccountUtils.parseLong(mChatRoomMember.getAccount()));
                                }
                            }
                            if (uids.size() > 0) {

                                GiftModel.get()
                                        .sendWholeMicroGift(chatRoomEvent.getChatRoomMessage(), uids, UserUtils.getCurrentRoomUid(), "")
                                        .subscribe();
                            }
                            break;
                        default:

                            break;
                    }

                    // Runs after the switch, so for event 1 the header is refreshed before the
                    // current user's own car is fetched and queued.
                    if (chatRoomEvent.getEvent() == 1) {
                        handleCarMessage(String.valueOf(AuthModel.get().getCurrentUid()), null, true);
                    }
                });


        redDotView.setVisibility(DemoCache.readShareRoom() ? View.GONE : View.VISIBLE);
    }


    /**
     * In the isOpenAnimation mode the account is parsed as a long uid and that user's info is
     * fetched; a car that is in use with status 3 has its effect queued, played when idle and
     * announced to the room. In the other mode the effect URL is used directly, and an empty one
     * is ignored.
     */
    @SuppressLint("CheckResult")
    private void handleCarMessage(String account, String effect, boolean isOpenAnimation) {
        if (isOpenAnimation) {
            UserModel.get().getUserInfo(Long.valueOf(account), true)
                    .compose(bindToLifecycle())
                    .subscribe((userInfo) -> {
                        if (userInfo != null && userInfo.getCarInfo() != null
                                && userInfo.getCarInfo().isUsing() && userInfo.getCarInfo().getStatus() == 3) {
                            if (AvRoomDataManager.get().mIsNeedGiftEffect) {
                                // Queued only while effects are on; playCarEffect makes the same
                                // check, so with effects off nothing plays.
                                carEffectQueue.add(userInfo.getCarInfo().getEffect());
                            }
                            // Starts at once only when idle; otherwise the finish callback reaches
                            // this entry later.
                            if (!carSvgaView.a() && !isPlayingCar) {
                                playCarEffect(userInfo.getCarInfo().getEffect());
                            }
                            // The room message does not depend on mIsNeedGiftEffect, so it is sent
                            // even when local effects are off.
                            IMNetEaseManager.get().sendCarPlayRoomMsgBySdk(userInfo.getCarInfo(), userInfo.getUid(), userInfo.getNick()).subscribe();
                        }
                    });
        } else {
            if (TextUtils.isEmpty(effect)) {
                return;
            }

            if (AvRoomDataManager.get().mIsNeedGiftEffect) {
                carEffectQueue.add(effect);
            }

            if (!carSvgaView.a() && !isPlayingCar) {
                playCarEffect(effect);
            }
        }
    }

    private void playCarEffect(String effect) {
        if (!AvRoomDataManager.get().mIsNeedGiftEffect) {
            return;
        }
        if (TextUtils.isEmpty(effect)) {
            return;
        }

        // Set before the asynchronous load so that the callers' idle check sees playback as
        // already started.
        isPlayingCar = true;

        try {
            svgaParser.b(new URL(effect), new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity videoItem) {
                    carSvgaView.setVisibility(View.VISIBLE);
                    // Plays the effect once and clears it afterwards; the finish callback then
                    // moves the queue on.
                    carSvgaView.setLoops(1);
                    carSvgaView.setClearsAfterStop(true);
                    carSvgaView.setImageDrawable(new com.opensource.svgaplayer.SVGADrawable(videoItem));
                    carSvgaView.c();

                }

                @Override
                public void onError() {
                    // A failed load resets the flag and hides the view, so a later message can
                    // start playback again.
                    isPlayingCar = false;
                    carSvgaView.setVisibility(View.GONE);
                }
            });
        } catch (MalformedURLException e) {
            e.printStackTrace();
            isPlayingCar = false;
        }
    }

    /**
     * Fills in the owner ID and the online count, using the cached owner when there is one;
     * otherwise it requests the owner and stores the result in ownerInfo.
     */
    private void refreshRoomInfo() {
        RoomInfo currentRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (currentRoomInfo == null) return;
        if (ownerInfo != null) {
            binding.tvTitle.setText("ID:" + ownerInfo.getErbanNo());
            // ivClose is shown only when the owner has a pretty number.
            binding.ivClose.setVisibility(ownerInfo.isHasPrettyErbanNo() ? View.VISIBLE : View.GONE);
        } else {
            UserModel.get().requestUserInfo(currentRoomInfo.getUid()).subscribe(userInfo -> {
                ownerInfo = userInfo;
                binding.tvTitle.setText("ID:" + userInfo.getErbanNo());
                binding.ivClose.setVisibility(userInfo.isHasPrettyErbanNo() ? View.VISIBLE : View.GONE);
            });
        }
        binding.setRoomInfo(currentRoomInfo);
        binding.setSelected(AvRoomDataManager.get().mIsNeedGiftEffect);
        // For example, an onlineNum of 12 shows 在线12.
        binding.tvCount.setText("在线" + currentRoomInfo.onlineNum);

    }

    @Override
    public void showActionItems(List<ActionDialogInfo> info) {
        Fragment fragment = childFragment;
        // Dropped when the child is missing or not yet added.
        if (fragment != null && fragment.isAdded()) {
            childFragment.showActionDialogs(info);
        }
    }

    public void refreshChildFragment() {
        HomePartyFragment childFragment = this.childFragment;
        if (childFragment != null) {
            // Only closes the child's dialogs, and does nothing before initiate().
            childFragment.dismissDialogs();
        }
    }

    public void exitRoomActivity() {
        ((AVRoomActivity) getActivity()).exitRoom();
    }

    /**
     * Clears the dragon bar, sends the dragons start message once that completes, then exits the
     * room 500 ms later; LeaveRoomCallback's confirm leads here.
     */
    public void exitRoomDelayed() {
        ((AVRoomActivity) getActivity()).clearDragonBar2().subscribe(result -> {
            HomePartyPresenter.sendDragonsStartMessage();
            // Posting on a view keeps the exit on the main thread.
            binding.tvTitle.postDelayed(() -> {
                ((AVRoomActivity) getActivity()).exitRoom();
            }, 500);
        });
    }

    private void showRoomMoreMenu() {
        // Rebuilt each time the menu opens, so labels reflect the current close-screen and effect
        // state. The order is report, gift effect toggle, close screen and settings for an owner
        // or admin, the public chat entry, and exit last.
        List<PopupButton> buttons = new ArrayList<>();
        // 举报房间
        buttons.add(UserCardFactory.blacklistItemReport(mContext, "举报房间", UserUtils.getCurrentRoomUid()));

        // 退出房间
        PopupButton logout = new PopupButton("退出房间", () -> {
            // A KTV owner on the mic gets the KTV warning and the handler returns; any other user
            // falls through to the dragon check.
            if (AvRoomDataManager.get().isKTV) {
                if (AvRoomDataManager.get().isOwnerOnMic()) {
                    getDialogManager().showOkCancelDialog("KTV模式下退出房间会移除您已点的所有歌曲,确定进行此操作?", false, new DialogCancelHandler(this));
                    return;
                }
            }
            if (AvRoomDataManager.get().haveStartDragon) {
                getDialogManager().showOkCancelDialog("你打开了一瓶能量，此操作会导致你打开的能量自动被储存，确定继续此操作？", false, new LeaveRoomCallback(this));
            } else {
                ((AVRoomActivity) getActivity()).exitRoom();
            }
        });

        //房间设置
        PopupButton setting = new PopupButton("房间设置", () ->
                RoomSettingActivity.start(getContext(), AvRoomDataManager.get().mCurrentRoomInfo));


        //房间公屏
        PopupButton roomChat = new PopupButton(AvRoomDataManager.get().mCurrentRoomInfo != null && AvRoomDataManager.get().mCurrentRoomInfo.isCloseScreen() ? "开启房间公屏" : "关闭房间公屏", () -> {
            toggleCloseScreen();
        });

        String uid = String.valueOf(AuthModel.get().getCurrentUid());

        //礼物特效
        PopupButton gifteffect = new PopupButton(AvRoomDataManager.get().mIsNeedGiftEffect ? "关闭我的礼物特效" : "开启我的礼物特效", () -> {
            // Marks the choice as the user's own, so refreshRoomUi and initiate stop overwriting
            // it with the room's setting.
            AvRoomDataManager.get().haveSelfChange = true;
            AvRoomDataManager.get().mIsNeedGiftEffect = !AvRoomDataManager.get().mIsNeedGiftEffect;
            toast(AvRoomDataManager.get().mIsNeedGiftEffect ? "礼物特效已开启" : "礼物特效已关闭");
            binding.setSelected(AvRoomDataManager.get().mIsNeedGiftEffect);
        });
        buttons.add(gifteffect);

        if (AvRoomDataManager.get().isRoomOwner(uid) || AvRoomDataManager.get().isRoomAdmin()) {
            buttons.add(roomChat);
            buttons.add(setting);
        }
        // 广播交友: the public chat hall, over the room (nothing else opens RoomPublicChatActivity)
        buttons.add(new PopupButton("广播交友", () -> startActivity(new Intent(getContext(), RoomPublicChatActivity.class))));
        buttons.add(logout);
        // No popup appears when the activity has no dialog manager.
        ConfirmDialog confirmDialog = ((BaseMvpActivity) getActivity()).getDialogManager();
        if (confirmDialog != null)
            confirmDialog.showCommonPopupDialog(buttons, "取消");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.tiantian.seekdreams.R.id.iv_back:
                // While haveStartDragon is set, finishing waits for confirmation and for the
                // dragon bar to be cleared; otherwise the activity finishes at once.
                if (AvRoomDataManager.get().haveStartDragon) {
                    getDialogManager().showOkCancelDialog("你打开了一瓶能量，此操作会导致你打开的能量自动被储存，确定继续此操作？", false, new ConfirmDialog.ConfirmDialogListener() {
                        @SuppressLint("CheckResult")
                        @Override
                        public void onOk() {
                            ((AVRoomActivity) getActivity()).clearDragonBar2().compose(bindToLifecycle()).subscribe(result -> {
                                HomePartyPresenter.sendDragonsStartMessage();
                                getActivity().finish();
                            });
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
                } else {
                    getActivity().finish();
                }
                break;
            case R.id.iv_share:
                ShareDialog shareDialog = new ShareDialog(getActivity());
                shareDialog.setShareType(1);
                shareDialog.setShareListener(this);
                // The dialog is shown only while the window has focus, but the share is recorded
                // as seen and the red dot hidden either way.
                if (getActivity().hasWindowFocus()) {
                    shareDialog.show();
                }
                DemoCache.saveShareRoom(true);
                redDotView.setVisibility(View.GONE);
                break;
            case R.id.room_more:
                showRoomMoreMenu();
                break;

            case R.id.room_title:
            // The room title and the ID area both open the same info dialog.
            case R.id.ll_id:
                RoomInfoDialog.newInstance(getActivity()).show(getChildFragmentManager());
                break;
            default:
                break;

        }
    }

    @Override
    public void onPlatformShare(Platform platform) {
        StatUtil.onEvent("room_share_click", "语音房_分享");
        // Nothing is shared when there is no current room; otherwise the returned text or the
        // error message is shown as a toast.
        RoomInfo currentRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (currentRoomInfo != null) {
            // The dialog is dismissed after either success or error, and the request stops when
            // the fragment is destroyed.
            ShareModel.get().shareRoom(platform, currentRoomInfo.getUid(), currentRoomInfo.getTitle())
                    .compose(bindUntilEvent(FragmentEvent.DESTROY))
                    .doAfterTerminate(() -> getDialogManager().dismissDialog())
                    .subscribe(new SingleObserver<String>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onSuccess(String s) {
                            toast(s);
                        }

                        @Override
                        public void onError(Throwable e) {
                            toast(e.getMessage());
                        }
                    });
        }
    }

    @Override
    public void onBroadcast() {
        StatUtil.onEvent("room_share_radio", "语音房_分享_广播到首页");
        SendBroadcastDialog sendBroadcastDialog = new SendBroadcastDialog(getActivity());
        sendBroadcastDialog.show();
    }

    @Override
    public void onTabPositionSelected(int position) {
        super.onTabPositionSelected(position);
        // Redraws the owner ID and online count each time a tab is selected.
        refreshRoomInfo();
    }

    @Override
    public void onInAppShare() {
        // These three share callbacks only hand this fragment to ShareHelper.
        ShareHelper.notifyShareFailed(this);
    }

    @Override
    public void onReport() {
        ShareHelper.notifyShareCancelled(this);
    }

    @Override
    public void onDelete() {
        ShareHelper.notifyShareFinished(this);
    }

    public static ChatRoomGameFragment newInstance(long channelId, boolean isRoomMin) {
        ChatRoomGameFragment fragment = new ChatRoomGameFragment();
        Bundle args = new Bundle();
        // Stored as arguments so both values survive recreation; onInitArguments reads back only
        // isRoomMin.
        args.putLong(ROOM_UID, channelId);
        args.putBoolean(IS_ROOM_MIN, isRoomMin);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onDestroy() {
        // Releases the gift view before the superclass teardown, then stops any running notice
        // animation.
        if (giftView != null) {
            giftView.release();
        }
        super.onDestroy();
        if (boxAnimation != null) {
            boxAnimation.cancel();
        }
    }

    /**
     * Shows box prize notices one at a time for six seconds each. M1 added to an empty list starts
     * a timer, and the tick at 0 s keeps M1 and shows it. M2 arriving at 3 s makes the size two,
     * so no new timer starts. At 6 s M1 is removed and M2 shown; at 12 s M2 is removed and
     * takeWhile ends the timer.
     */
    private void enqueueNotifyMessage(ChatRoomMessage message) {
        if (pendingMessages == null) {
            pendingMessages = new ArrayList<>();
        }
        pendingMessages.add(message);
        // A size of one after adding means the list was empty, so a fresh timer is started.
        if (messageTimer == null || pendingMessages.size() == 1) {
            isShowingBox = true;
            // 第一个提示，开启定时
            messageTimer = io.reactivex.Observable.interval(0, 6, TimeUnit.SECONDS)
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .doOnNext((Consumer<Long>) counter -> {// 判断是否需要下一个提示
                        // The first tick after a start skips removal, so the message just added is
                        // shown rather than dropped.
                        if (pendingMessages.size() > 0 && !isShowingBox) {
                            pendingMessages.remove(0);
                        }
                        isShowingBox = false;
                    })
                    .takeWhile((Predicate<Long>) counter -> pendingMessages.size() > 0)
                    .subscribe(io -> {
                        showBoxPrizeNotify(pendingMessages.get(0));
                    });
        }
    }

    /**
     * Needs a RoomBoxPrizeAttachment on the message and does nothing when there is no current
     * room.
     */
    private void showBoxPrizeNotify(ChatRoomMessage chatRoomMessage) {
        RoomInfo currentRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (currentRoomInfo == null) {
            return;
        }

        SuperTextView textView = (SuperTextView) LayoutInflater.from(mContext).inflate(R.layout.layout_box_notify, null);
        RoomBoxPrizeAttachment boxPrizeAttachment = (RoomBoxPrizeAttachment) chatRoomMessage.getAttachment();
        MessageView.SpanBuilder spanBuilder = new MessageView.SpanBuilder(textView);
        // Colours are ARGB, so the 0x80 alpha draws this white at about half opacity.
        spanBuilder.appendSpan("恭喜 ", new ForegroundColorSpan(0x80FFFFFF));
        spanBuilder.appendSpan(boxPrizeAttachment.getNick() + " ", new ForegroundColorSpan(0xFFFFD557));
        // Box type 1 reads 初级 and any other value 高级; for example nick A, type 2 and prize X give
        // 恭喜 A 高级筑梦获得 X.
        spanBuilder.appendSpan(boxPrizeAttachment.getBoxType() == 1 ? "初级筑梦获得 " : "高级筑梦获得 ", new ForegroundColorSpan(0x80FFFFFF));
        spanBuilder.appendSpan(boxPrizeAttachment.getPrizeName(), new ForegroundColorSpan(Color.WHITE));
        textView.setText(spanBuilder.build());

        showNotifyView(textView);
    }

    private void showNotifyView(final TextView view) {
        if (boxAnimation == null) {
            // Loaded once and reused for every notice.
            boxAnimation = AnimationUtils.loadAnimation(mContext, R.anim.anim_box_notify);
        }
        // Emptied before adding, and again with hiding when the animation ends, so only one notice
        // is on screen.
        binding.flContainer.removeAllViews();
        binding.flContainer.setVisibility(View.VISIBLE);
        binding.flContainer.addView(view);
        binding.flContainer.startAnimation(boxAnimation);
        boxAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                binding.flContainer.removeAllViews();
                binding.flContainer.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    private void showScreenStatusTip() {
        // Does nothing without a current room; a closed screen takes precedence over the gift
        // effect tip.
        if (AvRoomDataManager.get().mCurrentRoomInfo != null && AvRoomDataManager.get().mCurrentRoomInfo.isCloseScreen()) {
            ChatRoomMessage chatRoomMessage = ChatRoomMessageBuilder.createTipMessage("房间公屏已关闭");
            ChatRoomMessage firstMessageContent = IMNetEaseManager.get().getFirstMessageContent();
            chatRoomMessage.setContent("房间公屏已关闭");
            // The first message content is added before the closed-screen tip, so the two keep
            // this order.
            IMNetEaseManager.get().addCloseScreenMessages(firstMessageContent);
            IMNetEaseManager.get().addCloseScreenMessages(chatRoomMessage);
        } else if (AvRoomDataManager.get().mCurrentRoomInfo != null && !AvRoomDataManager.get().mCurrentRoomInfo.isHasAnimationEffect()) {
            ChatRoomMessage chatRoomMessage = ChatRoomMessageBuilder.createTipMessage("礼物特效");
            chatRoomMessage.setContent("礼物特效");
            IMNetEaseManager.get().addCloseScreenMessages(chatRoomMessage);
        }
    }


    private void toggleCloseScreen() {
        // Requests the opposite of the current close-screen flag and needs a current room; on
        // success it passes the returned room to closeOpenScreen, and a failed request changes
        // nothing.
        AvRoomModel.get()
                .closeScreen(AvRoomDataManager.get().mCurrentRoomInfo.getRoomId(), !AvRoomDataManager.get().mCurrentRoomInfo.isCloseScreen())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe((roomInfo, throwable) -> {
                    if (throwable == null) {
                        IMNetEaseManager.get().closeOpenScreen(roomInfo.getRoomId(), roomInfo).subscribe();
                    }
                });
    }

    public void refreshRoomUi() {
        RoomInfo currentRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (currentRoomInfo != null) {
            binding.setRoomInfo(currentRoomInfo);
            // The room's effect setting applies only until the user toggles effects themselves.
            if (!AvRoomDataManager.get().haveSelfChange) {
                AvRoomDataManager.get().mIsNeedGiftEffect = AvRoomDataManager.get().mCurrentRoomInfo.isHasAnimationEffect();
            }
            binding.setSelected(AvRoomDataManager.get().mIsNeedGiftEffect);
            // Null when the owner is not cached, in which case refreshRoomInfo requests it.
            ownerInfo = UserModel.get().getCacheUserInfoByUid(currentRoomInfo.getUid());
            binding.tvPrice.setText(currentRoomInfo.getTitle());
            // The end drawable appears only when the room has animation effects turned off.
            binding.tvPrice.setCompoundDrawablesWithIntrinsicBounds(0, 0, currentRoomInfo.isHasAnimationEffect() ? 0 : R.drawable.ic_colse_gift, 0);
            binding.stvAction.setText(currentRoomInfo.getRoomTag());
            // ivGiftIcon is shown only for a room with a password.
            if (!StringUtil.isEmpty(currentRoomInfo.getRoomPwd())) {
                binding.ivGiftIcon.setVisibility(View.VISIBLE);
            } else {
                binding.ivGiftIcon.setVisibility(View.GONE);
            }
            refreshRoomInfo();
        }
    }
}
