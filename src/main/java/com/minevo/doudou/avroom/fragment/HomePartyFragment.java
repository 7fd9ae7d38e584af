/*
 * Runs the in-room screen of a voice room: the mic seats, public chat input, quick phrases,
 * banners, gift, emoji and more panels, the energy ball (dragon) button and the gift value switch.
 * Shared room state is read from and written to the AvRoomDataManager singleton, while room events
 * arriving from IMNetEaseManager are dispatched by integer code in initiate to the refresh
 * methods. User actions and view callbacks go through HomePartyPresenter, obtained by casting
 * getMvpPresenter, plus a RoomSettingPresenter that onFindViews attaches by hand. onFindViews
 * creates the binding that nearly every other method dereferences, so it has to run before
 * initiate, onSetListener and any event handling.
 */
package com.minevo.doudou.avroom.fragment;

import android.animation.AnimatorSet;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jude.rollviewpager.f.a_2;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.trello.rxlifecycle3.android.FragmentEvent;
import com.minevo.doudou.R;
import com.minevo.doudou.audio.widget.MusicPlayerView;
import com.minevo.doudou.avroom.activity.AVRoomActivity;
import com.minevo.doudou.avroom.activity.RoomInviteActivity;
import com.minevo.doudou.avroom.activity.RoomMsgActivity;
import com.minevo.doudou.avroom.adapter.ActionDialogPagerAdapter;
import com.minevo.doudou.avroom.adapter.MemberActionListener;
import com.minevo.doudou.avroom.adapter.RoomEntryPagerAdapter;
import com.minevo.doudou.avroom.gift.GiftDialog;
import com.minevo.doudou.avroom.gift.RankGiftDialog;
import com.minevo.doudou.avroom.presenter.HomePartyPresenter;
import com.minevo.doudou.avroom.presenter.RoomSettingPresenter;
import com.minevo.doudou.avroom.redpackage.RedPackageSendDialog;
import com.minevo.doudou.avroom.view.HomePartyView;
import com.minevo.doudou.avroom.view.RoomSettingView;
import com.minevo.doudou.avroom.widget.PageIndicatorView2;
import com.minevo.doudou.avroom.widget.RoomMoreDialog;
import com.minevo.doudou.avroom.widget.WideDotIndicatorDrawables;
import com.minevo.doudou.base.BaseMvpActivity;
import com.minevo.doudou.base.BaseMvpFragment;
import com.minevo.doudou.databinding.KtvRoomBinding;
import com.minevo.doudou.keyboard.BottomBarCallbacks;
import com.minevo.doudou.keyboard.SoftKeyboardHelper;
import com.minevo.doudou.keyboard.UserCardFactory;
import com.minevo.doudou.gift.tips.GiftTipsHelper;
import com.minevo.doudou.ui.webview.CommonWebViewActivity;
import com.minevo.doudou.ui.widget.PopupButton;
import com.minevo.doudou.ui.widget.UserInfoDialog;
import com.minevo.doudou.ui.widget.face.FaceDialog;
import com.minevo.doudou.utils.KeyboardUtils;
import com.minevo.doudou.utils.error.ErrorToastConsumer;
import com.minevo.xchat_android_core.UriProvider;
import com.minevo.xchat_android_core.UserUtils;
import com.minevo.xchat_android_core.auth.AuthModel;
import com.minevo.xchat_android_core.bean.RoomMicInfo;
import com.minevo.xchat_android_core.bean.RoomQueueInfo;
import com.minevo.xchat_android_core.gift.GiftModel;
import com.minevo.xchat_android_core.gift.bean.GiftInfo;
import com.minevo.xchat_android_core.im.AntiSpamEvent;
import com.minevo.xchat_android_core.manager.AudioEngineManager;
import com.minevo.xchat_android_core.manager.AvRoomDataManager;
import com.minevo.xchat_android_core.manager.IMNetEaseManager;
import com.minevo.xchat_android_core.manager.RoomEvent;
import com.minevo.xchat_android_core.redPacket.bean.ActionDialogInfo;
import com.minevo.xchat_android_core.room.bean.DragonBarInfo;
import com.minevo.xchat_android_core.room.bean.RoomInfo;
import com.minevo.xchat_android_core.room.bean.RoomSettingTabInfo;
import com.minevo.xchat_android_core.room.bean.ShowUserInfoDialog;
import com.minevo.xchat_android_core.room.box.GoldBoxHelper;
import com.minevo.xchat_android_core.room.box.ShowGiftDialogEvent;
import com.minevo.xchat_android_core.room.dragonball.DragonBallModel;
import com.minevo.xchat_android_core.room.face.DynamicFaceModel;
import com.minevo.xchat_android_core.room.face.FaceInfo;
import com.minevo.xchat_android_core.room.giftvalue.GiftValueModel;
import com.minevo.xchat_android_core.room.giftvalue.helper.GiftValueMrg;
import com.minevo.xchat_android_core.room.queue.bean.MicMemberInfo;
import com.minevo.xchat_android_core.statistic.StatUtil;
import com.minevo.xchat_android_core.user.UserModel;
import com.minevo.xchat_android_core.user.bean.UserInfo;
import com.minevo.xchat_android_core.utils.CurrentTimeUtils;
import com.minevo.xchat_android_core.utils.net.DontWarnObserver;
import com.minevo.xchat_android_library.base.factory.BindPresenter;
import com.minevo.xchat_android_library.event.RxBus;
import com.minevo.xchat_android_library.utils.NetworkUtils;
import com.minevo.xchat_android_library.utils.AccountUtils;
import com.minevo.xchat_android_library.utils.ClickUtil;
import com.minevo.xchat_android_library.utils.CollectionUtils;
import com.minevo.xchat_android_library.utils.LogUtil;
import com.minevo.xchat_android_library.utils.ToastUtil;
import com.minevo.xchat_android_library.utils.config.BasicConfig;
import com.minevo.xchat_android_library.widget.ActionItem;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Room chat ui fragment.
 *
 */
@BindPresenter(HomePartyPresenter.class)
public class HomePartyFragment extends BaseMvpFragment<HomePartyView, HomePartyPresenter>
        implements android.view.View.OnClickListener, GiftDialog.OnSendGiftListener, HomePartyView, MemberActionListener, RoomSettingView {

    /**
     * The more dialog from openGiftValueSwitch. It is kept so that dismissDialogs and room event
     * 12 can close it. It is replaced on each open and never reset to null.
     */
    private RoomMoreDialog charmPopup;

    /**
     * Current user id, set at the start of initiate. It stays 0 until then, so refreshMicView,
     * updateView and openEmojiPanel only see the real user after initiate has run.
     */
    private long myUid;

    /**
     * Cached profile of the room's uid, reloaded on every refreshMicView. While it is null the
     * music player is never inflated and showRoomRankDialog does nothing.
     */
    private UserInfo roomOwnerInfo;
    /**
     * Last audio quality that was seen. It is seeded in initiate so that updateAudioQuality resets
     * the audio channel only when a later room update really changes the value.
     */
    private int audioQuality;

    /**
     * Inflated lazily from musicPlayerStub and null until the user is first on a mic while the
     * owner profile is cached. Every use therefore checks for null.
     */
    private MusicPlayerView musicPlayerView;
    /**
     * Set by setMember, so dismissDialogs can close the most recent red package dialog.
     */
    private RedPackageSendDialog redPackageDialog;

    /**
     * Kept after showRoomTitleDialog, both for dismissDialogs and so onActivityResult can forward
     * results to it.
     */
    private RoomTitleDialogFragment roomTitleDialog;
    /**
     * Recreated on each openGiftPanel and set back to null by its dismiss listener.
     */
    private GiftDialog giftDialog;
    /**
     * Created once and reused until dismissed; its dismiss listener nulls it so the next open
     * builds a fresh dialog.
     */
    private FaceDialog emojiDialog;
    /**
     * Nulled by its dismiss listener in showMemberActionDialog, so dismissDialogs only touches a
     * dialog that is still open.
     */
    private UserInfoDialog micMenuDialog;

    /**
     * Data binding for the root view, created in onFindViews. Almost every method reads it without
     * a null check.
     */
    private KtvRoomBinding binding;
    private ViewStub musicPlayerStub;
    /**
     * Attached manually with this fragment as its view, outside the BindPresenter mechanism. In
     * the code shown, only onAudioQualityChanged uses it.
     */
    private RoomSettingPresenter roomSettingPresenter;

    private AnimatorSet animatorSet;
    /**
     * Last known closed-public-screen flag, seeded in initiate and compared in syncCloseScreen so
     * that work runs only on a change.
     */
    private boolean closeScreen;
    /**
     * Time of the last quick phrase that was sent. It starts at 0, and the quick phrase click
     * handler compares it against a 30000 ms window.
     */
    private long lastQuickChatTime;

    /**
     * Read from the "is_room_min" argument in onInitArguments. When true, initiate asks for a
     * fresh gift value update.
     */
    private boolean isRoomMin;
    /**
     * Last gift value on/off state that refreshGiftValue acted on. It lets non-forced calls skip
     * work and chat tips when nothing changed.
     */
    private boolean giftValueOpen;

    /**
     * 同步音频质量
     */
    private void updateAudioQuality() {
        // Without a current room there is nothing to compare, so the cached quality is left as it
        // is.
        if (AvRoomDataManager.get().mCurrentRoomInfo == null) return;
        if (audioQuality != AvRoomDataManager.get().mCurrentRoomInfo.getAudioQuality()) {
            // Only a real change reaches resetAudioChannel. For example, a cached 1 and a room
            // value of 2 trigger one reset, and repeated room updates carrying 2 trigger none.
            audioQuality = AvRoomDataManager.get().mCurrentRoomInfo.getAudioQuality();
            // 重置音频质量
            ((HomePartyPresenter) getMvpPresenter()).resetAudioChannel();
        }
    }

    /****
     * 重置能量球
     */
    @SuppressLint("CheckResult")
    private void resetDragon() {
        //确认房间能量球状态
        if (AvRoomDataManager.get().haveStartDragon) {
            // The flag is cleared immediately, before clearDragonBar2 completes. A second call made
            // while the cancel is still pending therefore does nothing.
            AvRoomDataManager.get().haveStartDragon = false;
            ((AVRoomActivity) getActivity()).clearDragonBar2().subscribe(result -> {
                // Runs only once clearDragonBar2 emits. It puts the button back to the
                // closed-bottle image and hides the top image; on an error nothing here runs.
                binding.ivSpeedy.setImageResource(R.drawable.dragon_three);
                binding.ivTopImage.setVisibility(View.GONE);
            });
        }
    }

    /*****
     * 下麦前确认能量球
     */
    private void confirmEnergyBottle() {
        //如果离开时麦位上存在能量球需要弹框确认
        if (AvRoomDataManager.get().haveStartDragon) {
            // Confirming runs onRoomDragonStop, which clears the energy ball and then leaves the
            // mic. Cancelling does nothing, so the user stays on the mic.
            getDialogManager().showOkCancelDialog("你打开了一瓶能量，此操作会导致你打开的能量自动被储存，确定继续此操作？", false, () -> onRoomDragonStop());
        } else {
            // With no energy ball running, leaving the mic only passes through the gift value tip
            // check.
            checkGiftValueThenDownMic();
        }
    }

    /********
     * 自己下麦
     */
    void downSelfMic() {
        // Leaves the mic seat that AvRoomDataManager currently reports for the logged-in uid. No
        // completion callback is passed, so the UI is refreshed only by later room events.
        long currentUid = AuthModel.get().getCurrentUid();
        IMNetEaseManager.get().downMicroPhoneBySdk(AvRoomDataManager.get().getMicPosition(currentUid), null);
    }

    /*********checkGiftValue*********/

    private void checkGiftValueThenDownMic() {
        // When gift values are shown and tip 2 is enabled, leaving the mic happens only in the
        // tip's callback. This call passes a null dialog manager, unlike the tip calls elsewhere
        // in this class.
        if (AvRoomDataManager.get().isShowGiftValue() && GiftTipsHelper.getInstance().isTipEnabled(2)) {
            GiftTipsHelper.getInstance().showTip(mContext, null, 2, () -> downSelfMic());
        } else {
            downSelfMic();
        }
    }

    /**
     * 初始化轮播图
     */
    private void initBanner() {
        // A new entry adapter is set every time. The GoldBoxHelper flags then decide which hint
        // view is used and whether auto-play is turned on.
        binding.bannerLuck.setAdapter(new RoomEntryPagerAdapter(getActivity()));
        if (!GoldBoxHelper.isHindBox() && GoldBoxHelper.isShowTarot()) {
            // The dot colours are opaque white for the current page and white at 0x4d alpha (77 of
            // 255, about 30 percent) for the others; the banner rotates every 5000 ms.
            binding.bannerLuck.setHintView(new WideDotIndicatorDrawables(mContext, 0xffffffff, 0x4dffffff));
            binding.bannerLuck.setPlayDelay(5000);
        } else {
            binding.bannerLuck.setHintView(new a_2(getContext(), 0, 0));
        }
    }

    /**********************************************
     * speedy common message start
     ************************/

    private void initPhraseList() {
        // The list is shared from AvRoomDataManager and read once here. A null or empty list hides
        // the whole quick phrase strip, and no adapter is attached.
        List<String> phrases = AvRoomDataManager.get().phrases;
        if (CollectionUtils.isEmpty(phrases)) {
            binding.flSpeedyMessage.setVisibility(View.GONE);
            return;
        }
        // Each item layout root is cast straight to TextView, so item_speedy_message must have a
        // TextView as its root.
        BaseQuickAdapter<String, com.chad.library.adapter.base.BaseViewHolder> adapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_speedy_message) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                TextView tv = (TextView) helper.itemView;
                tv.setText(item);
            }
        };
        binding.rvSpeedyMessage.setAdapter(adapter);
        binding.rvSpeedyMessage.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        adapter.setNewData(phrases);
        // Taps are throttled to one per 30000 ms. With the last send at 100000, a tap at 120000
        // (gap 20000) shows the busy toast, while a tap at 130001 sends. The timestamp is updated
        // even when sendChatMessage then rejects the text, for example because the user is muted.
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            if (CurrentTimeUtils.getCurrentTime() - lastQuickChatTime > 30000) {
                sendChatMessage(phrases.get(position));
                lastQuickChatTime = CurrentTimeUtils.getCurrentTime();
                StatUtil.onEvent("room_quickchat", "语音房_快捷发言");
            } else {
                ToastUtil.show("你发送的太频繁啦，寻梦岛忙不过来~");
            }
        });

        // Hiding here changes only the view's visibility, so the strip returns whenever
        // initPhraseList runs again with phrases.
        binding.ivCloseSpeedyMessage.setOnClickListener(v -> binding.flSpeedyMessage.setVisibility(View.GONE));
    }

    /***********************************************
     * speedy common message end
     ************************/

    /**
     * 能量球游戏
     */
    @SuppressLint("CheckResult")
    private void playDragon() {
        // Toggles the energy ball game. If one is running it is cleared through DragonBallModel;
        // otherwise a value is fetched and sent as a face message.
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) return;
        // A null list means the room's faces have not been loaded yet, so the user is told the
        // bottle is still being prepared.
        List<FaceInfo> faceInfos = DynamicFaceModel.get().getFaceInfos(roomInfo.getUid());
        if (faceInfos == null) {
            toast("能量瓶正在准备");
            return;
        }
        FaceInfo faceInfo = null;
        // The loop does not break, so if several faces have type 2 the last one wins. When none
        // has it, the method returns silently.
        for (FaceInfo info : faceInfos
        ) {
            if (info.getFaceType() == 2) {
                faceInfo = info;
            }
        }
        if (faceInfo == null) {
            return;
        }
        // The shared flag alone picks the branch, so it has to match the server state for the
        // button to act as a toggle.
        if (AvRoomDataManager.get().haveStartDragon) {
            //游戏已经开始执行
            DragonBallModel.get().clearDragonBar(roomInfo.getUid() + "").compose(bindToLifecycle())
                    .doOnError(new ErrorToastConsumer(true))
                    .subscribe(result -> {
                        // Runs on success only. The ErrorToastConsumer toasts on failure and
                        // leaves haveStartDragon set, so a later tap tries the clear again.
                        binding.ivSpeedy.setImageResource(R.drawable.dragon_three);
                        binding.ivTopImage.setVisibility(View.GONE);
                        ((HomePartyPresenter) getMvpPresenter()).sendDragonsEndMessage();
                        AvRoomDataManager.get().haveStartDragon = false;
                    });
        } else {
            // A final local copy lets the anonymous Consumer below capture the chosen face.
            FaceInfo dragonFace = faceInfo;
            DragonBallModel.get().getDragonBar(roomInfo.getUid() + "").compose(bindToLifecycle())
                    .doOnError(new ErrorToastConsumer(true))
                    .subscribe(new Consumer<DragonBarInfo>() {
                        @Override
                        public void accept(DragonBarInfo dragonBarInfo) {
                            ((HomePartyPresenter) getMvpPresenter()).sendFaceMessage(dragonFace, dragonBarInfo.getValue(), dragonBarInfo.isIsGen());
                            // After the face message has been sent with the server's value and
                            // isGen flag, the button switches to the open image and the flag is
                            // set. The flag is set only on success.
                            binding.ivSpeedy.setImageResource(R.drawable.dragon_open);
                            binding.ivTopImage.setVisibility(View.VISIBLE);
                            AvRoomDataManager.get().haveStartDragon = true;
                        }
                    });
        }
    }

    ////////////////////////////////////LOGIC  METHOD////////////////////////////////////////////////

    /**
     * 退出房间时的资源释放
     */
    private void releaseResources() {
        // Called from onDestroyView, from event 2 when the kick reason is CHAT_ROOM_INVALID, and
        // from onNewIntent for a different room uid. It can therefore run more than once for the
        // same view.
        binding.bannerLuck.a();
        binding.bannerActivities.a();
        // Clears the chat message list and any face animations shown on the mic seats.
        binding.messageView.refresh();
        binding.microView.clearAllFaces();
        if (musicPlayerView != null) {
            musicPlayerView.release();
        }

        // GiftValue
        if (AvRoomDataManager.get().isShowGiftValue()) {
            // Gift value observers are cleared only while gift values are shown; otherwise they
            // are left alone.
            GiftValueMrg.get().clearObsever();
        }
    }

    private void initGiftValueState(boolean showToast) {
    }

    /**
     * 发送公屏消息内容
     */
    private void sendPublicMessage() {
        // The raw text is passed on unchanged; sendChatMessage does all the checks. The box is
        // emptied only through clearInputText.
        String content = binding.inputEdit.getText().toString();
        sendChatMessage(content);
        StatUtil.onEvent("room_chat", "语音房_公屏发言");
    }

    /**
     * 刷新上麦后的播放器与能量球视图
     */
    private void refreshMicView() {
        // Despite its name, isOwner is true whenever myUid sits on any mic seat, not only when the
        // user is the room owner.
        boolean isOwner = AvRoomDataManager.get().isOnMic(myUid);
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) return;
        // The profile comes only from cache. On a cache miss the player is not created on this
        // pass, but an existing player still follows the mic state below.
        roomOwnerInfo = UserModel.get().getCacheUserInfoByUid(roomInfo.getUid());
        //播放器处理
        if (roomOwnerInfo != null && isOwner) {
            if (musicPlayerView == null) {
                // A ViewStub can be inflated only once, so the inflated view is kept and reused on
                // later calls.
                musicPlayerView = (MusicPlayerView) musicPlayerStub.inflate();

            }
            musicPlayerView.setVisibility(View.VISIBLE);
            musicPlayerView.setImageBg(roomOwnerInfo.getAvatar());
        }
        if (musicPlayerView != null) {
            // The player is shown exactly while the user is on a mic. The dragon button is handled
            // only once a player exists and the room has the dragon game.
            musicPlayerView.setVisibility(isOwner ? View.VISIBLE : View.GONE);
            if (roomInfo.hasDragonGame) {
                // The button is hidden in check mode or off the mic, e.g. isCheck false and on a
                // mic gives VISIBLE, and isCheck true gives GONE.
                binding.ivSpeedy.setVisibility(BasicConfig.INSTANCE.isCheck() || !isOwner ? View.GONE : View.VISIBLE);
                if (!isOwner) {
                    binding.ivTopImage.setVisibility(View.GONE);
                } else {
                    // The image mirrors haveStartDragon: open bottle while a game runs, closed
                    // bottle otherwise.
                    if (AvRoomDataManager.get().haveStartDragon) {
                        binding.ivSpeedy.setImageResource(R.drawable.dragon_open);
                    } else {
                        binding.ivSpeedy.setImageResource(R.drawable.dragon_three);
                    }
                }
            }
        }
        // 更新下麦按钮状态
        if (isOwner) {
            // The leave-mic button in the bottom bar follows the same on-mic test as the player.
            binding.bottomView.showDownMicButton();
        } else {
            binding.bottomView.hideDownMicButton();
        }
    }

    /**
     * 获取软键盘弹起的回调
     */
    private void registerKeyboardListener() {
        // Attaches this fragment's keyboard callback to the host activity. Hiding the keyboard
        // also hides the input layout; showing it does nothing.
        SoftKeyboardHelper.attach(getActivity(), keyboardListener);
    }

    private SoftKeyboardHelper.KeyboardCallback keyboardListener = new SoftKeyboardHelper.KeyboardCallback() {
        @Override
        public void onKeyboardHidden(int height) {
            // Keeps the input row from staying visible after the user dismisses the keyboard with
            // the system controls.
            binding.inputLayout.setVisibility(View.GONE);
        }

        @Override
        public void onKeyboardShown(int keyboardHeight) {
        }
    };

    /**
     * 刷新麦克风开启状态
     */
    private void refreshMicButton() {

        // 更新上麦情况下按钮状态
        if (AvRoomDataManager.get().mCurrentRoomInfo == null) {
            // Without a room the mic button is disabled and shown off. With a room it is enabled,
            // and its open state is the inverse of AudioEngineManager.isMute.
            binding.bottomView.setMicBtnEnable(false);
            binding.bottomView.setMicBtnOpen(false);
        } else {
            if (AudioEngineManager.get().isMute) {
                binding.bottomView.setMicBtnEnable(true);
                binding.bottomView.setMicBtnOpen(false);

            } else {
                binding.bottomView.setMicBtnEnable(true);
                binding.bottomView.setMicBtnOpen(true);
            }
        }
    }


    /**
     * 同步房间公屏状态
     */
    private void syncCloseScreen() {
        if (AvRoomDataManager.get().mCurrentRoomInfo == null)
            return;

        // Acts only on a change from the cached flag. Closing also empties the message list;
        // reopening does not restore the cleared messages.
        if (closeScreen != AvRoomDataManager.get().mCurrentRoomInfo.isCloseScreen()) {
            closeScreen = AvRoomDataManager.get().mCurrentRoomInfo.isCloseScreen();

            ((HomePartyPresenter) getMvpPresenter()).setPublicScreenClosed(closeScreen);

            if (closeScreen) {
                binding.messageView.clear2();
            }
        }
    }

    /**
     * update Room View
     */
    private void updateView() {
        LogUtil.print("updateView");
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo != null) {
            // The leave-mode flag is copied into the manager on every update. If the room is in
            // leave mode and the current user is the room owner and already on a seat (position
            // not -1), the presenter is asked to move myUid to seat -1 with checks.
            AvRoomDataManager.get().isLeaveMode = roomInfo.isLeaveMode();
            if (roomInfo.isLeaveMode() && AvRoomDataManager.get().isRoomOwner() && AvRoomDataManager.get().getMicPosition(UserUtils.getUserUid()) != -1) {
                ((HomePartyPresenter) getMvpPresenter()).upMicWithChecks(-1, String.valueOf(myUid), false, false, true);
            }
        }
        // Each update redraws every seat, re-registers this fragment as the gift button listener
        // and then refreshes the player and dragon views.
        binding.microView.getAdapter().notifyDataSetChanged();
        binding.messageView.setGiftDialogBtnClickListener(this);
        refreshMicView();
    }

    /**
     * The flag is stored under "is_room_min", the key onInitArguments reads back.
     */
    public static HomePartyFragment newInstance(boolean isRoomMin) {
        HomePartyFragment homePartyFragment = new HomePartyFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_room_min", isRoomMin);
        homePartyFragment.setArguments(bundle);
        return homePartyFragment;
    }

    /**
     * 发送消息
     *
     * @param content 发送的内容
     */
    @SuppressLint("CheckResult")
    private void sendChatMessage(String content) {
        // The checks run in order: IM login, non-empty text, user mute, then room presence and
        // closed screen. The first failure stops the send.
        if (!AuthModel.get().isImLogin()) {
            ToastUtil.show("网络异常，请重试！");
            return;
        }
        if (TextUtils.isEmpty(content)) {
            ToastUtil.show("请输入要发送的内容哦~");
            return;
        }

        if (UserUtils.getUserInfo().isMute()) {
            ToastUtil.show("您已被禁言，请稍后再试~");
            return;
        }

        // With no current room the text is dropped without any toast.
        if (AvRoomDataManager.get().mCurrentRoomInfo != null) {
            if (AvRoomDataManager.get().mCurrentRoomInfo.isCloseScreen()) {
                toast("房间公屏已关闭");
                return;
            }

            ((HomePartyPresenter) getMvpPresenter()).sendTextMessage(content);

            // 发送后按钮倒计时 3 秒
            Observable.interval(0, 1000, TimeUnit.MILLISECONDS).take(4).compose(bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doAfterTerminate(() -> {
                        // The send button text is set back to the send label and made clickable
                        // again once the countdown ends or the lifecycle disposes it.
                        binding.tvKtvTitle.setText("发送");
                        binding.tvKtvTitle.setClickable(true);
                    })
                    .doOnSubscribe(disposable -> binding.tvKtvTitle.setClickable(false))
                    .flatMap(aLong -> Observable.just(3 - aLong))
                    .subscribe(aLong -> {
                        // interval emits 0, 1, 2 and 3 at 0, 1, 2 and 3 s and take(4) stops after
                        // that; 3 - aLong turns these into 3, 2, 1, 0 shown on the button, which
                        // is not clickable meanwhile.
                        binding.tvKtvTitle.setText(String.valueOf(aLong));
                    });
        }
    }

    /////////////////////////////HOME PARTY VIEW METHOD ////////////////////////////////////////////
    @Override
    public void refreshMicList() {
        // Presenter callback that redraws all seats without touching the player or the mic button.
        binding.microView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onKickedFromMic() {
        // After being kicked the mic button state is recomputed from the room and mute flags
        // before the toast.
        refreshMicButton();
        toast(R.string.kick_mic);
    }

    /**
     * 关闭所有弹框
     */
    public void dismissDialogs() {
        // Each dialog is null-checked. The title and red package dialogs are closed with
        // dismissAllowingStateLoss, so closing them after state has been saved does not throw.
        if (giftDialog != null) {
            giftDialog.dismiss();
        }

        if (roomTitleDialog != null) {
            roomTitleDialog.dismissAllowingStateLoss();
        }

        if (charmPopup != null) {
            charmPopup.dismiss();
        }

        if (emojiDialog != null) {
            emojiDialog.dismiss();
        }

        if (micMenuDialog != null) {
            micMenuDialog.dismiss();
        }

        if (redPackageDialog != null) {
            redPackageDialog.dismissAllowingStateLoss();
        }
    }

    /**
     * 隐藏软键盘
     */
    public void hideKeyboard() {
        // Hides the keyboard using the chat input field as the focused view.
        KeyboardUtils.hideSoftInput(getActivity(), binding.inputEdit);
    }

    /*****
     * 停止能量球后下麦
     */
    public void onRoomDragonStop() {
        ((AVRoomActivity) getActivity()).clearDragonBar2().subscribe(result -> {
            // The message is sent only after clearDragonBar2 emits; the call then fails silently
            // on error, since no error handler is given.
            HomePartyPresenter.sendDragonsStartMessage();
        });
        // Leaving the mic starts straight away, outside the subscription, so it can happen before
        // the energy ball clear finishes.
        checkGiftValueThenDownMic();
    }

    /**
     * 显示房间排行榜弹框
     */
    public void showRoomRankDialog() {
        // The tag lookup stops a second rank dialog from stacking on top of the first after rapid
        // taps.
        if (getChildFragmentManager().findFragmentByTag("dialog_fragment_room_rank") != null)
            return;

        if (roomOwnerInfo != null) {
            StatUtil.onEvent("room_list_click", "房间内榜单点击次数");
            // Any exception from creating or showing the dialog is caught and printed, so a failed
            // show leaves the screen unchanged.
            try {
                RoomRankDialogFragment dialog = RoomRankDialogFragment.newInstance(roomOwnerInfo.getUid());
                dialog.show(getChildFragmentManager(), "dialog_fragment_room_rank");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Public wrapper so callers outside this class can trigger the private refreshMicButton.
     */
    public void refreshMicButtonState() {
        refreshMicButton();
    }

    /**
     * 展示房间标题Dialog
     */
    public void showRoomTitleDialog() {
        // Without a room nothing is shown. The dialog is hosted by the activity's fragment
        // manager, not the child manager used for the rank dialog.
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) return;
        roomTitleDialog = RoomTitleDialogFragment.newInstance(roomInfo.getRoomDesc(), roomInfo.getIntroduction());
        roomTitleDialog.show(getActivity().getSupportFragmentManager(), "roomTitle");
    }

    /**
     * 延迟弹出软键盘
     */
    public void showInputBoxDelayed() {
        // The keyboard is requested 80 ms later, which gives the just-shown input layout time to
        // take focus first.
        binding.inputLayout.postDelayed(() -> KeyboardUtils.showSoftInput(getActivity(), binding.inputEdit), 80);
    }

    @Override
    public void checkPermission(UI.CheckPermListener listener, int title, String... permissions) {
        // Permission checks are handled by the host activity; this fragment only passes the
        // request on.
        getBaseActivity().checkPermission(listener, title, permissions);
    }

    @SuppressLint("CheckResult")
    @Override
    public void initiate() {
        // The cached audio quality and screen flag are seeded from the room before any event
        // arrives, so event 10 reacts only to later changes.
        myUid = AuthModel.get().getCurrentUid();
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo != null) {
            audioQuality = roomInfo.getAudioQuality();
            closeScreen = roomInfo.isCloseScreen();
            initGiftValueState(true);
        }
        initPhraseList();
        initBanner();
        updateView();
        refreshMicButton();
        binding.microView.setOnMicroItemClickListener(this);
        IMNetEaseManager.get().getChatRoomEventObservable().compose(bindToLifecycle())
                .subscribe((Consumer<RoomEvent>) roomEvent -> {
                    // Events are dispatched by their integer code. Codes not listed below are
                    // ignored, and a null event is dropped.
                    if (roomEvent == null) return;
                    int event = roomEvent.getEvent();
                    LogUtil.print("RoomEvent=" + event);
                    switch (event) {
                        case 1:
                            // Event 1 hides the top image for the owner's account, redraws the
                            // room, forces a gift value sync and requests a room gift value
                            // update.
                            refreshOwnerVisibility(roomEvent);
                            updateView();
                            refreshGiftValue(true);
                            GiftValueMrg.get().updateRoomGiftValue(false);
                            break;
                        case 2:
                            // Event 2 releases resources only when the kick reason is
                            // CHAT_ROOM_INVALID; other reasons and a missing reason do nothing
                            // here.
                            ChatRoomKickOutEvent chatRoomKickOutEvent = roomEvent.getReason();
                            if (chatRoomKickOutEvent != null &&
                                    chatRoomKickOutEvent.getReason() ==
                                            ChatRoomKickOutEvent.ChatRoomKickOutReason.CHAT_ROOM_INVALID) {
                                releaseResources();
                            }
                            break;
                        case 4:
                            // Event 4 resets any running energy ball before the kicked-from-mic
                            // toast.
                            resetDragon();
                            ToastUtil.show(mContext.getResources().getString(R.string.kick_mic));
                            break;
                        case 5:
                            // Event 5 carries the seat the user is being put on.
                            onMicUpRequest(roomEvent.getMicPosition());
                            break;
                        case 6:
                            // Event 6 passes the seat to onMicItemChanged, which also clears that
                            // seat's faces.
                            onMicItemChanged(roomEvent.getMicPosition());
                            break;
                        case 7:
                            // Event 7 passes the position and its state to onMicItemRefresh, which
                            // does not add one to the position.
                            onMicItemRefresh(roomEvent.getMicPosition(), roomEvent.getPosState());
                            break;
                        case 8:
                            // Event 8 carries the account of the user who was kicked out.
                            onUserKickedOut(roomEvent.getAccount());
                            break;
                        case 9:
                            refreshOwnerVisibility(roomEvent);
                            // Event 9 refreshes one seat without clearing its faces, unlike event
                            // 6.
                            onMicItemUpdated(roomEvent.getMicPosition());
                            break;
                        case 10: {
                            // Event 10 redraws the room and then syncs the screen flag, the audio
                            // quality and the gift value, each acting only on change.
                            updateView();
                            syncCloseScreen();
                            this.updateAudioQuality();
                            refreshGiftValue(false);
                        }
                        break;
                        case 11:
                        case 12:
                            // Events 11 and 12 both redraw the room. Only event 12 for the owner's
                            // account also closes an open more dialog.
                            if (AvRoomDataManager.get().isOwner(roomEvent.getAccount()) && roomEvent.getEvent() == 12) {
                                if (charmPopup != null && charmPopup.isShowing()) {
                                    charmPopup.dismiss();
                                }
                            }
                            updateView();
                            break;
                        case 20:
                            if (binding.messageView != null) {
                                // Event 20 empties the public message list.
                                binding.messageView.clear2();
                            }
                            break;
                        case 24:
                            // Event 24 reports entry, rebuilds the mic queue from the event's
                            // queue info and, when the network is up and the owner is off the mic,
                            // tells GiftValueMrg to handle a reconnect.
                            refreshOwnerVisibility(roomEvent);
                            ((HomePartyPresenter) getMvpPresenter()).reportRoomIn();
                            ((HomePartyPresenter) getMvpPresenter()).refreshMicQueue(roomEvent.roomQueueInfo);
                            if (NetworkUtils.isNetworkAvailable(mContext) && !AvRoomDataManager.get().isOwnerOnMic()) {
                                GiftValueMrg.get().handleReconnect(false);
                            }
                            break;
                        case 25:
                            if (AvRoomDataManager.get().isOwner(roomEvent.getAccount())) {
                                // Event 25 acts only for the owner's account: it resets the energy
                                // ball and shows the crowded-off toast.
                                resetDragon();
                                toast(R.string.crowded_down);
                            }
                            break;
                        case 34:
                        case 35:
                            // Events 34 and 35 rebuild the seat views unless the mic point map
                            // holds exactly 9 entries.
                            if (AvRoomDataManager.get().mMicPointMap == null || AvRoomDataManager.get().mMicPointMap.size() !=
                                    9) {
                                binding.microView.newMicViews();
                            }
                            break;
                        default:
                            break;
                    }
                });
        // 点击事件监听
        RxBus.getInstance().toObservable(ShowUserInfoDialog.class).compose(bindToLifecycle())
                .subscribe((Consumer<ShowUserInfoDialog>) event -> {
                    ((HomePartyPresenter) getMvpPresenter()).showMicMenu(event.micPosition, event.acount, false);
                });

        // Both RxBus subscriptions are bound to the lifecycle. The gift dialog is shown only while
        // an activity is attached, and each event creates a new RankGiftDialog.
        RxBus.getInstance().toObservable(ShowGiftDialogEvent.class).compose(bindToLifecycle())
                .subscribe((Consumer<ShowGiftDialogEvent>) event -> {
                    if (getActivity() != null)
                        new RankGiftDialog(getActivity()).show();
                });


        // 从最小化恢复时刷新魅力值
        if (isRoomMin) {
            // After restoring from the minimised state, gift values are refreshed once without
            // forcing.
            GiftValueMrg.get().updateRoomGiftValue(false);
        }
    }

    /**
     * 更新麦位状态
     *
     * @param position 关注的麦位
     */
    void onMicItemChanged(int position) {
        // The adapter is notified at position + 1, so seat 0 maps to adapter item 1; the seat's
        // faces are cleared first.
        refreshMicView();
        refreshMicButton();
        binding.microView.clearFaceAt(position);
        binding.microView.getAdapter().notifyItemChanged(position + 1);
    }

    /**
     * 被抱上麦
     *
     * @param position 麦位
     */
    void onMicUpRequest(int position) {
        // The open-mic flag is cleared before taking the seat, then an OK-only dialog tells the
        // user they were put on the mic.
        AvRoomDataManager.get().mIsNeedOpenMic = false;
        ((HomePartyPresenter) getMvpPresenter()).takeMic(position, String.valueOf(AuthModel.get().getCurrentUid()), true);
        ((BaseMvpActivity) getActivity()).getDialogManager().showOkDialog(getString(R.string.tip_tips), getString(R.string.embrace_on_mic), true, null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are forwarded to the title dialog first, whatever the request code.
        super.onActivityResult(requestCode, resultCode, data);
        if (roomTitleDialog != null) {
            roomTitleDialog.onActivityResult(requestCode, resultCode, data);
        }

        // Only request 200 with result 100 and extras is handled. A blank account or a position
        // left at the Integer.MIN_VALUE sentinel stops before the invite.
        if (requestCode == 200 && resultCode == 100 && data != null && data.getExtras() != null) {
            String uid = data.getExtras().getString("account");
            if (TextUtils.isEmpty(uid)) return;
            int position = data.getExtras().getInt("position", Integer.MIN_VALUE);
            if (position == Integer.MIN_VALUE) return;
            ((HomePartyPresenter) getMvpPresenter()).inviteToMic(AccountUtils.toLong(uid), position);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAntiSpamEvent(AntiSpamEvent event) {
        // Delivered on the main thread through EventBus, which this fragment registers in
        // onCreate.
        Toast.makeText(getContext(), "发送失败，寻梦岛提醒您文明用语~", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View v) {
        // Clicks come from the binding's click listener, which onFindViews sets to this fragment.
        switch (v.getId()) {
            case R.id.play_dragon:
                //真人游戏按钮
                if (ClickUtil.isFastClick(500)) return;
                // Taps within 500 ms of the previous one are dropped before playDragon runs.
                playDragon();
                break;
            case R.id.cancel_dragon:
                //点击能量球移除按钮
                ((AVRoomActivity) getActivity()).clearDragonBar2().subscribe(result -> {
                    // This path clears the energy ball through the activity but leaves
                    // haveStartDragon unchanged.
                    binding.ivSpeedy.setImageResource(R.drawable.dragon_three);
                    binding.ivTopImage.setVisibility(View.GONE);
                    HomePartyPresenter.sendDragonsStartMessage();
                });
                break;
            case R.id.iv_ktv_contribute_list:
                //排行榜
                showRoomRankDialog();

                break;
            case R.id.input_send:
                sendPublicMessage();
                break;
            case R.id.iv_notice:
                showRoomTitleDialog();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and unregistered in onDestroy, so anti-spam events reach the
        // fragment for its whole life, including while no view exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The animator set is cancelled and ended only if one was ever assigned.
        EventBus.getDefault().unregister(this);
        if (animatorSet != null) {
            animatorSet.cancel();
            animatorSet.end();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Resources are released with the view, since they all belong to views in the binding.
        releaseResources();
    }

    @Override
    public void onFindViews() {
        // Binds the inflated root and looks up the music player stub, which refreshMicView
        // inflates later.
        binding = DataBindingUtil.bind(mView);
        musicPlayerStub = mView.findViewById(R.id.vs_music_player);
        binding.setClickListener(this);
        // Created and attached by hand with this fragment as its RoomSettingView.
        roomSettingPresenter = new RoomSettingPresenter();
        roomSettingPresenter.attachMvpView(this);
    }

    @Override
    protected void onInitArguments(Bundle bundle) {
        super.onInitArguments(bundle);
        if (bundle != null) {
            // A missing bundle leaves isRoomMin at false.
            isRoomMin = bundle.getBoolean("is_room_min", false);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A ROOM_UID of 0 is treated as absent. Resources are released only when a different,
        // non-zero room uid arrives.
        long uid = intent.getLongExtra("ROOM_UID", 0);
        if (uid != 0 && uid != AvRoomDataManager.get().mCurrentRoomInfo.getUid()) {
            releaseResources();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (musicPlayerView != null) {
            // Refreshes the player's volume display each time the fragment resumes, once the
            // player exists.
            musicPlayerView.refreshVolume();
        }
    }

    @Override
    public void onSendGiftBtnClick(GiftInfo giftInfo, long targetUid, int giftNum, String desc, boolean isPackGiftType) {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null || giftInfo == null) return;
        GiftModel.get().sendRoomGift(giftInfo, targetUid, roomInfo.getUid(), giftNum,
                (targetUid == roomInfo.getUid()) ? 1 : 3, desc, isPackGiftType)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }

    @Override
    public void onSendGiftBtnClick(GiftInfo giftInfo, List<MicMemberInfo> micMemberInfos, int giftNum, String desc, boolean isPackGiftType) {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) return;
        // Target uids are collected in the order of micMemberInfos.
        List<Long> targetUids = new ArrayList<>();
        for (int i = 0; i < micMemberInfos.size(); i++) {
            targetUids.add(micMemberInfos.get(i).getUid());
        }
        // Gift type 3 goes to sendLuckyBagToWholeMicro. That call is not bound to the lifecycle
        // and keeps the source's default schedulers.
        if (giftInfo.getGiftType() == 3) {
            GiftModel.get().sendLuckyBagToWholeMicro(giftInfo.getGiftId(), targetUids, roomInfo.getUid(), giftNum,
                    giftInfo.getGoldPrice()).subscribe();
            return;
        }
        GiftModel.get().sendRoomMultiGift(giftInfo.getGiftId(), targetUids, roomInfo.getUid(), giftNum,
                giftInfo.getGoldPrice(), desc, isPackGiftType)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onSetListener() {
        // The bottom bar is wired to the inner BottomBarListener, which reads the fragment's
        // fields directly.
        binding.bottomView.setBottomViewListener(new BottomBarListener());
        // A touch on the input layout clears focus and hides both the row and the keyboard.
        // Returning false lets the event keep propagating.
        binding.inputLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                binding.inputEdit.clearFocus();
                binding.inputLayout.setVisibility(View.GONE);
                hideKeyboard();
                return false;
            }
        });

        // Registered here, so keyboard hiding is tracked only after onSetListener has run.
        registerKeyboardListener();
    }

    /**
     * 更新麦位状态
     *
     * @param position 关注的麦位
     */
    void onMicItemUpdated(int position) {
        // Like onMicItemChanged but without clearing faces: seat n maps to adapter item n + 1.
        refreshMicView();
        refreshMicButton();
        binding.microView.getAdapter().notifyItemChanged(position + 1);
    }

    void onMicItemRefresh(int position, int posState) {
        // Unlike onMicItemChanged and onMicItemUpdated, the position is used as the adapter index
        // without adding one.
        binding.microView.getAdapter().notifyItemChanged(position);
        refreshMicButtonState();
    }

    /**
     * 用户被踢出房间
     *
     * @param account 被踢出的用户的Uid
     */
    void onUserKickedOut(String account) {
        // A kicked user on a mic is taken off the seat they hold before the manager list is
        // cleaned up.
        if (AvRoomDataManager.get().isOnMic(AccountUtils.toLong(account))) {
            int position = AvRoomDataManager.get().getMicPosition(AccountUtils.toLong(account));
            ((HomePartyPresenter) getMvpPresenter()).downMic(position, true);
        }
        // 将被踢出的用户从管理员列表中移除
        ListIterator<ChatRoomMember> iterator = AvRoomDataManager.get().mRoomManagerList.listIterator();
        // Every entry with a matching account is removed, including duplicates, because the loop
        // continues after each removal; removing through the iterator avoids
        // ConcurrentModificationException.
        while (iterator.hasNext()) {
            if (Objects.equals(iterator.next().getAccount(), account)) {
                iterator.remove();
            }
        }
        // If the kicked account is the room owner, the cached creator member is cleared.
        if (AvRoomDataManager.get().isRoomOwner(account)) {
            AvRoomDataManager.get().mRoomCreateMember = null;
        }
    }

    private void refreshOwnerVisibility(RoomEvent roomEvent) {
        // Only events about the owner's account hide the top image; other accounts leave it as it
        // is.
        if (AvRoomDataManager.get().isOwner(roomEvent.getAccount())) {
            binding.ivTopImage.setVisibility(View.GONE);
        }
    }

    /**
     * 选中红包功能
     *
     * @param position position
     * @param item     当前item
     */
    @Override
    public void setMember(int position, ChatRoomMember item) {
        // A new red package dialog is created on each call; position and item are not used.
        redPackageDialog = new RedPackageSendDialog();
        redPackageDialog.show(getActivity());
    }

    /**
     * Opens the mic menu for the seat with an empty account string.
     */
    @Override
    public void removeMember(int position) {
        ((HomePartyPresenter) getMvpPresenter()).showMicMenu(position, "", false);
    }

    /**
     * This callback unlocks the given seat.
     */
    @Override
    public void clearMember(int position) {
        ((HomePartyPresenter) getMvpPresenter()).unlockMic(position);
    }

    /**
     * Routes straight to takeMicInRoom. The tip callback in takeMicWithGiftCheck uses it after the
     * user confirms.
     */
    public void sendMicCommand(int position, String json, boolean needOpenMic, RoomInfo roomInfo) {
        ((HomePartyPresenter) getMvpPresenter()).takeMicInRoom(position, json, needOpenMic, roomInfo);
    }

    /**
     * 展示活动轮播
     */
    public void showActionDialogs(List<ActionDialogInfo> dialogInfo) {
        // A null or empty list leaves the activity banner unchanged. More than one item adds
        // coloured dots and a 10000 ms auto-play; exactly one gets a zero-colour indicator and no
        // auto-play.
        if (dialogInfo != null && dialogInfo.size() > 0) {
            binding.bannerActivities.setAdapter(new ActionDialogPagerAdapter(getActivity(), dialogInfo));
            if (dialogInfo != null && dialogInfo.size() > 1) {
                binding.bannerActivities.setHintView(new PageIndicatorView2(mContext, 0xffffffff, 0x4dffffff));
                binding.bannerActivities.setPlayDelay(10000);
            } else {
                binding.bannerActivities.setHintView(new PageIndicatorView2(mContext, 0, 0));
            }
        }
    }

    @Override
    public void refreshMicViewIfReady() {
        // Redraws the seats only when the seat view and its adapter exist, so it is harmless
        // before the views are ready.
        if (binding.microView != null && binding.microView.getAdapter() != null) {
            binding.microView.getAdapter()
                    .notifyDataSetChanged();
        }
    }

    @Override
    public void onRoomTabsLoaded(List<RoomSettingTabInfo> tabInfos) {

    }

    @Override
    public void onRoomInfoLoaded(RoomInfo roomInfo) {

    }

    /**
     * Adding a member opens their charm page, or the owner's page when the member is null.
     */
    @Override
    public void addMember(int position, ChatRoomMember member) {
        openCharmPage(position, member);
    }

    /**
     * Seat clicks are handed to the presenter with the seat's member.
     */
    @Override
    public void updateMember(int position, ChatRoomMember member) {
        ((HomePartyPresenter) getMvpPresenter()).onMicClick(position, member);
    }

    @Override
    public void takeMicWithGiftCheck(int position, String json, boolean needOpenMic,
            RoomInfo roomInfo) {
        // When shouldShowGiftValue is false the seat is taken at once. Otherwise it is taken only
        // in the callback of tip 4.
        if (!GiftTipsHelper.getInstance().shouldShowGiftValue()) {
            ((HomePartyPresenter) getMvpPresenter()).takeMicInRoom(position, json, needOpenMic, roomInfo);
            return;
        }

        GiftTipsHelper.getInstance()
                .showTip(
                        mContext,
                        getDialogManager(),
                        4,
                        () -> sendMicCommand(position, json, needOpenMic, roomInfo));
    }

    @Override
    public void confirmTakeMicWithDragon(int position, String json, boolean needOpenMic,
            RoomInfo roomInfo) {
        // Confirming clears the energy ball and takes the seat; cancelling leaves both as they
        // are.
        getDialogManager().showOkCancelDialog("你打开了一瓶能量，此操作会导致你打开的能量自动被储存，确定继续此操作？", false,
                () -> takeMicAfterDragonStop(position, json, needOpenMic, roomInfo));
    }

    @Override
    public void onTakeMicRequest(int position, String json, boolean needOpenMic, RoomInfo roomInfo) {
    }

    @Override
    public SparseArray<ActionItem> getMemberActions(int position, ChatRoomMember member, RoomInfo roomInfo) {
        // Returns null when the member or the room is missing. Otherwise every key from 0 to 16 is
        // filled, each with the item built by the factory call for that key.
        if (member != null && roomInfo != null) {
            SparseArray<ActionItem> actions = new SparseArray<>(10);
            ActionItem sendGiftItem = UserCardFactory.giftItem(getContext(), member, this);
            ActionItem closeMicItem = UserCardFactory.forbidMicItem(position,
                    () -> ((HomePartyPresenter) getMvpPresenter()).closeMic(position));
            ActionItem userInfoItem = UserCardFactory.downMicItem(mContext, member.getAccount(), member.getNick());
            ActionItem kickOutRoomItem = UserCardFactory.kickItem(String.valueOf(roomInfo.getRoomId()),
                    member.getAccount(), getDialogManager(), member.getNick());
            ActionItem kickDownMicItem = UserCardFactory.viewProfileItem(getContext(), member.getAccount());
            // The item stored under key 5 leads through confirmEnergyBottle, so leaving the mic
            // from the card goes through the energy ball and gift value checks.
            ActionItem downMicItem = UserCardFactory.downMicActionItem(() -> confirmEnergyBottle());
            ActionItem openMicItem = UserCardFactory.unforbidMicItem(position,
                    () -> ((HomePartyPresenter) getMvpPresenter()).openMic(position));
            ActionItem markManagerItem = UserCardFactory.managerItem(String.valueOf(roomInfo.getRoomId()),
                    member.getAccount(), true);
            ActionItem unmarkManagerItem = UserCardFactory.managerItem(String.valueOf(roomInfo.getRoomId()),
                    member.getAccount(), false);
            ActionItem blacklistItem = UserCardFactory.blacklistItem(getContext(), member,
                    String.valueOf(roomInfo.getRoomId()), member.getNick());
            ActionItem reportItem = UserCardFactory.decorationItem(getContext(),
                    AccountUtils.toLong(member.getAccount()));
            ActionItem redPacketItem = UserCardFactory.magicItem(getContext(), member, this);
            ActionItem followItem = UserCardFactory.upMicItem(member.getAccount());
            // The room uid is read at click time, so the lock targets whichever room is current
            // when the item is tapped.
            ActionItem lockMicItem = UserCardFactory.lockPositionItem(getActivity(),
                    () -> ((HomePartyPresenter) getMvpPresenter())
                            .lockMic(position, AvRoomDataManager.get().mCurrentRoomInfo.getUid()));
            ActionItem unlockMicItem = UserCardFactory.unlockPositionItem(getActivity(),
                    () -> ((HomePartyPresenter) getMvpPresenter()).unlockMic(position));
            ActionItem userPageItem = UserCardFactory.followItem(getContext(),
                    AccountUtils.toLong(member.getAccount()));
            ActionItem privateChatItem = UserCardFactory.clearGiftItem(getContext(),
                    AccountUtils.toLong(member.getAccount()));
            // The keys follow the factory calls above, not the local variable names, which do not
            // always describe the item they hold.
            actions.put(0, sendGiftItem);
            actions.put(1, closeMicItem);
            actions.put(2, userInfoItem);
            actions.put(3, kickOutRoomItem);
            actions.put(4, kickDownMicItem);
            actions.put(5, downMicItem);
            actions.put(6, openMicItem);
            actions.put(7, markManagerItem);
            actions.put(8, unmarkManagerItem);
            actions.put(9, blacklistItem);
            actions.put(10, reportItem);
            actions.put(11, redPacketItem);
            actions.put(12, followItem);
            actions.put(13, lockMicItem);
            actions.put(14, unlockMicItem);
            actions.put(15, userPageItem);
            actions.put(16, privateChatItem);
            return actions;
        }
        return null;
    }

    @Override
    public void showMemberActionDialog(List<ActionItem> actions, String account) {
        // The dialog is nulled on dismiss, so dismissDialogs never closes a dialog that has
        // already gone.
        micMenuDialog = new UserInfoDialog(mContext, AccountUtils.toLong(account), actions);
        micMenuDialog.setOnDismissListener(dialog -> micMenuDialog = null);
        micMenuDialog.show();
    }

    @Override
    public void showMicOperations(RoomMicInfo micInfo, int position, long uid) {
        // Without a room no popup is shown. The list holds at most four buttons.
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) return;
        List<PopupButton> buttons = new ArrayList<>(4);
        PopupButton inviteButton = new PopupButton(getString(R.string.embrace_up_mic),
                () -> RoomInviteActivity.start(getActivity(), position));
        // The label is chosen when the popup is built and the action at click time, both from the
        // same micInfo: a muted seat shows the unmute label and opens the mic.
        PopupButton muteButton = new PopupButton(getString(micInfo.isMicMute() ? R.string.no_forbid_mic : R.string.forbid_mic), () -> {
            if (micInfo.isMicMute()) {
                ((HomePartyPresenter) getMvpPresenter()).openMic(position);
            } else {
                ((HomePartyPresenter) getMvpPresenter()).closeMic(position);
            }
        });
        // Works like the mute button: a locked seat offers unlock, and an unlocked seat is locked
        // under the current room's uid.
        PopupButton lockButton = new PopupButton(micInfo.isMicLock() ? getString(R.string.unlock_mic) : getString(R.string.lock_mic), () -> {
            if (micInfo.isMicLock()) {
                ((HomePartyPresenter) getMvpPresenter()).unlockMic(position);
            } else {
                ((HomePartyPresenter) getMvpPresenter()).lockMic(position, roomInfo.getUid());
            }
        });
        // Moves uid to this seat by calling takeMic with false as its last argument.
        PopupButton moveButton = new PopupButton("移到此座位",
                () -> ((HomePartyPresenter) getMvpPresenter()).takeMic(position, "" + uid, false));
        buttons.add(inviteButton);
        buttons.add(muteButton);
        buttons.add(lockButton);
        // The move button is left out only when the room is in leave mode and uid is the room's
        // uid.
        if (!roomInfo.isLeaveMode() || uid != roomInfo.getUid()) {
            buttons.add(moveButton);
        }
        getDialogManager().showCommonPopupDialog(buttons, getString(R.string.cancel));
    }

    @Override
    public void openCharmPage(int position, ChatRoomMember member) {
        // With a member, their own charm page opens. With no member, a page opens only for
        // position -1 in leave mode and shows the room owner; every other case does nothing.
        if (member != null) {
            CommonWebViewActivity.start(mContext,
                    UriProvider.JAVA_WEB_URL + "/seekdreams/modules/person-charisma/index.html?targetUid="
                            + member.getAccount());
        } else {
            RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
            if (roomInfo == null) return;
            if (roomInfo.isLeaveMode() && position == -1) {
                CommonWebViewActivity.start(mContext,
                        UriProvider.JAVA_WEB_URL + "/seekdreams/modules/person-charisma/index.html?targetUid="
                                + roomInfo.getUid());
            }
        }
    }

    @Override
    public int getRootLayoutId() {
        // The layout inflated for this fragment, whose root onFindViews binds.
        return R.layout.fragment_av_room_game;
    }

    @Override
    public void onRoomNoticeChanged(String msg) {
    }

    @Override
    public void clearInputText() {
        // Empties the chat input field. sendPublicMessage itself never clears it.
        binding.inputEdit.setText("");
    }

    @Override
    public void onRoomTagChanged(String tag) {
    }

    /**
     * Called from the confirm action of confirmTakeMicWithDragon after the user agrees to store
     * the energy.
     */
    public void takeMicAfterDragonStop(int position, String json, boolean needOpenMic,
            RoomInfo roomInfo) {
        ((AVRoomActivity) getActivity()).clearDragonBar2().subscribe(result -> {
            // As with onRoomDragonStop, takeMicInRoom is called without waiting for clearDragonBar2
            // to finish.
            HomePartyPresenter.sendDragonsStartMessage();
        });
        ((HomePartyPresenter) getMvpPresenter()).takeMicInRoom(position, json, needOpenMic, roomInfo);
    }

    @Override
    public void onAudioQualityChanged(RoomInfo roomInfo) {
        // Only audio quality 2 is passed to the settings presenter; other values are ignored.
        if (roomInfo.getAudioQuality() == 2) {
            roomSettingPresenter.updateAudioQuality(roomInfo);
        }
    }

    /**
     * The gift value switch of the more dialog; openGiftValue2 turns the value on or off.
     */
    abstract static class GiftValueSwitchListener implements RoomMoreDialog.OnGiftValueClickListener {

        abstract void openGiftValue2();

        /**
         * Static helper that runs a listener's openGiftValue2 directly, without the tip check in
         * onGiftValueClick.
         */
        static void onGiftValueClick(GiftValueSwitchListener listener) {
            listener.openGiftValue2();
        }
    }

    /**
     * Inner, non-static class, so its callbacks reach the fragment's binding, dialogs and
     * presenter.
     */
    class BottomBarListener extends BottomBarCallbacks {
        private BottomBarListener() {
        }

        @Override
        public void toggleMute() {
            // Looks up the current user's queue entry. Toggling needs that entry with mic info and
            // a seat that is not muted; in every other case nothing happens.
            RoomQueueInfo myRoomQueueInfo = AvRoomDataManager.get()
                    .getRoomQueueMemberInfoByAccount(String.valueOf(AuthModel.get().getCurrentUid()));
            if (myRoomQueueInfo != null && myRoomQueueInfo.mRoomMicInfo != null) {
                if (!myRoomQueueInfo.mRoomMicInfo.isMicMute()) {
                    // The open-mic wish and the engine mute are flipped together, and then the
                    // button is redrawn to match the new mute state.
                    AvRoomDataManager.get().mIsNeedOpenMic = !AvRoomDataManager.get().mIsNeedOpenMic;
                    AudioEngineManager.get().setMute(!AudioEngineManager.get().isMute);
                    refreshMicButton();
                }
            }
        }

        @Override
        public void openRoomMsg() {
            RoomMsgActivity.start(mContext);
        }

        @Override
        public void openEmojiPanel() {
            // Rebuilds the seat views unless the mic point map has exactly 9 entries, in the same
            // way as events 34 and 35.
            if (AvRoomDataManager.get().mMicPointMap == null || AvRoomDataManager.get().mMicPointMap.size() != 9) {
                binding.microView.newMicViews();
            }
            //Emoji
            if (AvRoomDataManager.get().isOnMic(myUid) || AvRoomDataManager.get().isRoomOwner()) {
                // Emojis are allowed only for a user on a mic or the room owner. The dialog is
                // reused while it is still open.
                if (emojiDialog == null) {
                    emojiDialog = new FaceDialog(getContext());
                    emojiDialog.setOnDismissListener(dialog -> emojiDialog = null);
                }
                if (!emojiDialog.isShowing()) {
                    emojiDialog.show();
                }
            } else {
                toast("上麦才能发表情哦!");
            }
        }

        @Override
        public void openGiftPanel() {
            if (AvRoomDataManager.get().mMicPointMap == null || AvRoomDataManager.get().mMicPointMap.size() != 9) {
                binding.microView.newMicViews();
            }
            // A new gift dialog is built on every open, replacing the previous reference. Its send
            // callbacks come back to this fragment's onSendGiftBtnClick methods.
            giftDialog = new GiftDialog(mContext, 0, false);
            giftDialog.setOnSendGiftListener(HomePartyFragment.this);
            giftDialog.setOnDismissListener(dialog -> giftDialog = null);
            giftDialog.setPresenter((HomePartyPresenter) getMvpPresenter());
            giftDialog.show();
        }


        @Override
        public void openInputBox() {
            // No room or a closed public screen stops the input box from opening.
            if (AvRoomDataManager.get().mCurrentRoomInfo == null) {
                return;
            }

            if (AvRoomDataManager.get().mCurrentRoomInfo.isCloseScreen()) {
                toast("房间公屏已关闭");
                return;
            }

            StatUtil.onEvent("room_input_box_click", "语音房_底部文字输入框点击");

            // Shows the input row, makes the field focusable by touch and focuses it, then raises
            // the keyboard after a short delay.
            binding.inputLayout.setVisibility(View.VISIBLE);
            binding.inputEdit.setFocusableInTouchMode(true);
            binding.inputEdit.requestFocus();
            showInputBoxDelayed();
        }

        @Override
        public void openGiftValueSwitch() {
            // Each open builds a new more dialog, and charmPopup always points to the newest one.
            charmPopup = new RoomMoreDialog(mContext);

            charmPopup.setGiftValueListener(new GiftValueSwitchListener() {
                @Override
                public void onGiftValueClick() {
                    // Turning the value on skips the tip. Turning it off shows tip 1 first, unless
                    // that tip is disabled.
                    if (!AvRoomDataManager.get().isShowGiftValue()) {
                        openGiftValue2();
                        return;
                    }

                    if (!GiftTipsHelper.getInstance().isTipEnabled(1)) {
                        openGiftValue2();
                        return;
                    }

                    GiftTipsHelper.getInstance().showTip(mContext, getDialogManager(), 1,
                            () -> openGiftValue2());
                }

                @Override
                void openGiftValue2() {
                    // The target state is the opposite of the current one, read at call time; for
                    // example, off gives open = true. The request stops when the view is
                    // destroyed.
                    final boolean open = !AvRoomDataManager.get().isShowGiftValue();
                    GiftValueModel.get().openGiftValue(open)
                            .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                            .subscribe(new DontWarnObserver<String>() {
                                @Override
                                public void accept(String data, String msg) {
                                    super.accept(data, msg);
                                    // A non-null msg is shown as a toast. A null msg counts as
                                    // success and records the open or close statistic.
                                    if (msg != null) {
                                        ToastUtil.show(msg);
                                    } else {
                                        if (open) {
                                            StatUtil.onEvent("open_charm", "语音房_开启魅力值");
                                        } else {
                                            StatUtil.onEvent("close_charm", "语音房_关闭魅力值确定");
                                        }
                                    }
                                }
                            });
                }
            });

            charmPopup.show();
        }
    }

    /**
     * Non-forced calls return early with no room or when the cached state already matches. Forced
     * calls skip both checks and post no chat tip.
     */
    private void refreshGiftValue(boolean forceSync) {
        if (!forceSync
                && (AvRoomDataManager.get().mCurrentRoomInfo == null
                || giftValueOpen == AvRoomDataManager.get().isShowGiftValue())) {
            return;
        }
        boolean open = AvRoomDataManager.get().isShowGiftValue();
        // Example: cached false, manager true and no forcing means the cache becomes true, the
        // opened tip is posted and GiftValueMrg switches on.
        giftValueOpen = open;
        if (!forceSync) {
            // 在公屏提示魅力值开关变化
            String tip;
            if (open) {
                tip = "消息：房间已开启麦上魅力值，快来送礼物吧!";
            } else {
                tip = "消息：房间已关闭麦上魅力值";
            }
            // The tip is only added to the local message list; nothing here sends it to the chat
            // room.
            ChatRoomMessage chatRoomMessage = ChatRoomMessageBuilder.createTipMessage(tip);
            chatRoomMessage.setContent(tip);
            IMNetEaseManager.get()
                    .addMessages(chatRoomMessage);
        }
        GiftValueMrg.get().openOrCloseGiftValue();
    }

}
