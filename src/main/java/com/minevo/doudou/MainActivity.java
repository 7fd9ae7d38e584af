/*
 * Runs the main screen: a tab bar that swaps tagged fragments in one container, a rotating avatar
 * for the voice room the user is in, and chat-kit session setup. onCreate starts auto-login, binds
 * views and listeners, and registers custom message view holders. It then subscribes to the
 * chat-room event stream and to EventBus, and events from both drive the avatar, the daemon
 * service and navigation. AvRoomDataManager's current room info is read each time the avatar is
 * shown or clicked. Intent extras are read on create and on each new intent, but a url/type pair
 * is acted on only when user info is ready within two seconds.
 */
package com.minevo.doudou;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import base.app.config.AppCredentials;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.contact.ContactEventListener;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.api.model.session.SessionEventListener;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nim.uikit.business.session.actions.ImageAction;
import com.netease.nim.uikit.common.ui.drop.DropCover;
import com.netease.nim.uikit.common.ui.drop.DropManager;
import com.netease.nim.uikit.common.util.log.sdk.wrapper.AbsNimLog;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.netease.nim.uikit.impl.cache.DataCacheManager;
import com.netease.nim.uikit.impl.cache.NimUserInfoCache;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.SystemMessageService;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.orhanobut.logger.Logger;
import com.tencent.bugly.Bugly;
import com.minevo.doudou.avroom.activity.AVRoomActivity;
import com.minevo.doudou.base.BaseMvpActivity;
import com.minevo.doudou.common.widget.CircleImageView;
import com.minevo.doudou.community.audio.AudioPlayerManager;
import com.minevo.doudou.community.ui.CommunityFragment;
import com.minevo.doudou.home.callback.HomeRoomView;
import com.minevo.doudou.home.fragment.ContactsFragment;
import com.minevo.doudou.home.fragment.MeFragment;
import com.minevo.doudou.home.fragment.RoomHomeFragment;
import com.minevo.doudou.home.presenter.MainPresenter;
import com.minevo.doudou.image.ImageLoader2;
import com.minevo.doudou.public_chat_hall.msg.viewholder.MsgViewHolderAitMe;
import com.minevo.doudou.service.DaemonService;
import com.minevo.doudou.service.OpenBoxService;
import com.minevo.doudou.share.viewholder.InAppSharingMsgViewHolder;
import com.minevo.doudou.ui.im.UnreadCountChangeEvent;
import com.minevo.doudou.ui.im.actions.DecorationAction;
import com.minevo.doudou.ui.im.actions.GiftAction;
import com.minevo.doudou.ui.im.avtivity.NimP2PMessageActivity;
import com.minevo.doudou.ui.im.chat.MsgViewHolderContent;
import com.minevo.doudou.ui.im.chat.MsgViewHolderGift;
import com.minevo.doudou.ui.im.chat.MsgViewHolderGreet;
import com.minevo.doudou.ui.im.chat.MsgViewHolderLevel;
import com.minevo.doudou.ui.im.chat.MsgViewHolderLottery;
import com.minevo.doudou.ui.im.chat.MsgViewHolderOnline;
import com.minevo.doudou.ui.im.chat.MsgViewHolderRedPackage;
import com.minevo.doudou.ui.im.chat.MsgViewHolderText;
import com.minevo.doudou.ui.im.chat.SysMsgMengShengCommunityViewHolder;
import com.minevo.doudou.ui.im.chat.SysMsgMengShengH5ViewHolder;
import com.minevo.doudou.ui.im.chat.SysMsgMengShengTopicViewHolder;
import com.minevo.doudou.ui.im.chat.SysMsgViewHolder;
import com.minevo.doudou.ui.login.AddUserInfoActivity;
import com.minevo.doudou.ui.login.LoginActivity;
import com.minevo.doudou.ui.login.ThirdLoginBinderActivity;
import com.minevo.doudou.ui.webview.CommonWebViewActivity;
import com.minevo.doudou.ui.widget.LevelUpDialog;
import com.minevo.doudou.ui.widget.LotteryDialog;
import com.minevo.doudou.ui.widget.MainTabLayout;
import com.minevo.doudou.ui.widget.RoomTypeSelectDialog;
import com.minevo.xchat_android_core.UserUtils;
import com.minevo.xchat_android_core.activity.bean.LotteryInfo;
import com.minevo.xchat_android_core.auth.AuthModel;
import com.minevo.xchat_android_core.auth.event.KickOutEvent;
import com.minevo.xchat_android_core.auth.event.LoginEvent;
import com.minevo.xchat_android_core.auth.event.LogoutEvent;
import com.minevo.xchat_android_core.im.custom.bean.CarAttachment;
import com.minevo.xchat_android_core.im.custom.bean.DynamicGreetAttachment;
import com.minevo.xchat_android_core.im.custom.bean.GiftAttachment;
import com.minevo.xchat_android_core.im.custom.bean.InAppSharingRoomAttachment;
import com.minevo.xchat_android_core.im.custom.bean.LevelUpAttachment;
import com.minevo.xchat_android_core.im.custom.bean.LotteryAttachment;
import com.minevo.xchat_android_core.im.custom.bean.MonsterAwardAttachment;
import com.minevo.xchat_android_core.im.custom.bean.NoticeAttachment;
import com.minevo.xchat_android_core.im.custom.bean.OpenRoomNotiAttachment;
import com.minevo.xchat_android_core.im.custom.bean.RedPackageAttachment;
import com.minevo.xchat_android_core.im.custom.bean.SysMsgAttachment;
import com.minevo.xchat_android_core.im.custom.bean.SysMsgMengShengCommunityAttachment;
import com.minevo.xchat_android_core.im.custom.bean.SysMsgMengShengH5Attachment;
import com.minevo.xchat_android_core.im.custom.bean.SysMsgMengShengTopicAttachment;
import com.minevo.xchat_android_core.initial.InitialModel;
import com.minevo.xchat_android_core.level.event.CharmLevelUpEvent;
import com.minevo.xchat_android_core.level.event.LevelUpEvent;
import com.minevo.xchat_android_core.linked.LinkedModel;
import com.minevo.xchat_android_core.linked.bean.LinkedInfo;
import com.minevo.xchat_android_core.manager.AvRoomDataManager;
import com.minevo.xchat_android_core.manager.IMMessageManager;
import com.minevo.xchat_android_core.manager.IMNetEaseManager;
import com.minevo.xchat_android_core.manager.RoomEvent;
import com.minevo.xchat_android_core.public_chat_hall.attachment.AitMeAttachment;
import com.minevo.xchat_android_core.room.bean.RoomInfo;
import com.minevo.xchat_android_core.room.model.AvRoomModel;
import com.minevo.xchat_android_core.statistic.StatUtil;
import com.minevo.xchat_android_core.user.UserModel;
import com.minevo.xchat_android_core.user.bean.UserInfo;
import com.minevo.xchat_android_core.user.event.NeedCompleteInfoEvent;
import com.minevo.xchat_android_core.user.event.UserInfoReadyEvent;
import com.minevo.xchat_android_library.base.factory.BindPresenter;
import com.minevo.xchat_android_library.utils.AccountUtils;
import com.minevo.xchat_android_library.utils.log.LogUtils;

import java.util.ArrayList;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The presenter bound here backs getMvpPresenter(), which this activity uses to exit rooms and
 * load a recommended room; HomeRoomView callbacks such as onRoomSelected and onRoomId flow back
 * from it.
 */
@BindPresenter(MainPresenter.class)
public class MainActivity extends BaseMvpActivity<HomeRoomView, MainPresenter>
        implements MainTabLayout.OnTabClickListener, HomeRoomView {
    /**
     * Starts at -1 so the first switchTab call never matches and always shows a fragment; it is
     * saved and restored under "key_main_position" across recreation.
     */
    private int currentPosition = -1;
    private MainTabLayout tabLayout;
    private ImageView avatarCloseImage;
    private View avatarLayout;
    private CircleImageView avatarImage;
    private ImageView fab;
    /*房间动画*/
    private ImageView animImage;
    /**
     * Set once the url/type extras have been acted on, so later UserInfoReadyEvents fall through
     * to the linked-room path instead of reopening the same target.
     */
    private boolean urlHandled;
    /**
     * Recorded only when the intent carries both url and type; if never set it stays 0, so now
     * minus startTime is far above 2000 and the url branch in onUserInfoGetReady is skipped.
     */
    private long startTime;

    /**
     * Clears the rotation before hiding; INVISIBLE keeps the layout's space, so surrounding views
     * do not shift.
     */
    private void hideAvatar() {
        avatarImage.clearAnimation();
        avatarLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * The avatar starts hidden and only showRoomAvatar makes it visible, so it appears only while
     * a current room exists.
     */
    private void setupClickListeners() {
        avatarLayout.setVisibility(View.INVISIBLE);
        avatarLayout.setOnClickListener(view -> {
            RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
            if (roomInfo != null) {
                AVRoomActivity.start(this, roomInfo.getUid());
            }
        });
        avatarCloseImage.setOnClickListener(view -> {
            hideAvatar();
            long myUid = AuthModel.get().getCurrentUid();
            RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
            // Only the room owner with a room type other than 3 is asked to confirm closing; the
            // avatar is already hidden before the dialog, whatever the answer.
            if (roomInfo != null && roomInfo.getUid() == myUid && roomInfo.getType() != 3) {
                getDialogManager()
                        .showOkCancelDialog("当前正在开播，是否要关闭直播？",
                        true, new CloseLiveDialogListener(this));
            } else {
                // Everyone else leaves the room straight away through the presenter, with no
                // confirmation.
                getMvpPresenter().exitRoom();
            }
        });
        // The floating button opens the room type picker; the dialog itself decides what happens
        // next.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new RoomTypeSelectDialog(MainActivity.this).show();
            }
        });
    }

    /**
     * Gives one-to-one chats image, gift and decoration input actions plus stickers, then maps
     * each custom attachment class to the view holder that draws it; CarAttachment and
     * MonsterAwardAttachment share MsgViewHolderText.
     */
    private void setupP2PSession() {
        SessionCustomization p2pCustomization = new SessionCustomization();
        ArrayList<BaseAction> actions = new ArrayList<>();
        actions.add(new ImageAction());
        actions.add(new GiftAction());
        actions.add(new DecorationAction()); //装扮
        p2pCustomization.actions = actions;
        p2pCustomization.withSticker = true;
        NimUIKit.setCommonP2PSessionCustomization(p2pCustomization);
        NimUIKit.registerMsgItemViewHolder(OpenRoomNotiAttachment.class, MsgViewHolderOnline.class);
        NimUIKit.registerMsgItemViewHolder(GiftAttachment.class, MsgViewHolderGift.class);
        NimUIKit.registerMsgItemViewHolder(NoticeAttachment.class, MsgViewHolderContent.class);
        NimUIKit.registerMsgItemViewHolder(LotteryAttachment.class, MsgViewHolderLottery.class); //幸运礼物
        NimUIKit.registerMsgItemViewHolder(CarAttachment.class, MsgViewHolderText.class); //坐骑
        NimUIKit.registerMsgItemViewHolder(MonsterAwardAttachment.class, MsgViewHolderText.class);//捕虫中奖通知
        NimUIKit.registerMsgItemViewHolder(LevelUpAttachment.class, MsgViewHolderLevel.class); //用户升级
        NimUIKit.registerMsgItemViewHolder(InAppSharingRoomAttachment.class, InAppSharingMsgViewHolder.class); //内部分享
        NimUIKit.registerMsgItemViewHolder(SysMsgAttachment.class, SysMsgViewHolder.class); //系统消息
        NimUIKit.registerMsgItemViewHolder(SysMsgMengShengCommunityAttachment.class, SysMsgMengShengCommunityViewHolder.class); //系统消息 社区萌神贴
        NimUIKit.registerMsgItemViewHolder(SysMsgMengShengTopicAttachment.class, SysMsgMengShengTopicViewHolder.class); //系统消息 社区萌神贴
        NimUIKit.registerMsgItemViewHolder(SysMsgMengShengH5Attachment.class, SysMsgMengShengH5ViewHolder.class); //系统消息 社区萌神贴
        NimUIKit.registerMsgItemViewHolder(AitMeAttachment.class, MsgViewHolderAitMe.class); //公聊大厅@我
        NimUIKit.registerMsgItemViewHolder(RedPackageAttachment.class, MsgViewHolderRedPackage.class);//红包
        // The two listener setters below use the same objects as setupTeamSession, so calling both
        // setups leaves one shared pair of listeners whichever runs last.
        NimUIKit.registerMsgItemViewHolder(DynamicGreetAttachment.class, MsgViewHolderGreet.class);
        //注册点击事件（聊天页面的Item）
        NimUIKit.setSessionListener(sessionListener);
        //注册头像点击事件（如：会话列表，群聊天的Item）
        NimUIKit.setContactEventListener(contactListener);
    }

    /**
     * Group chats get only the image action and stickers; the in-app sharing holder is registered
     * again with the same class as in setupP2PSession.
     */
    private void setupTeamSession() {
        SessionCustomization p2pCustomization = new SessionCustomization();
        ArrayList<BaseAction> actions = new ArrayList<>();
        actions.add(new ImageAction());
        p2pCustomization.actions = actions;
        p2pCustomization.withSticker = true;
        NimUIKit.setCommonTeamSessionCustomization(p2pCustomization);
        NimUIKit.registerMsgItemViewHolder(InAppSharingRoomAttachment.class, InAppSharingMsgViewHolder.class); //内部分享
        //注册点击事件（聊天页面的Item）
        NimUIKit.setSessionListener(sessionListener);
        //注册头像点击事件（如：会话列表，群聊天的Item）
        NimUIKit.setContactEventListener(contactListener);
    }

    /**
     * Kept in a field so onDestroy can null it and unregister it from the kit.
     */
    private SessionEventListener sessionListener = new SessionEventListener() {
        @Override
        public void onAvatarClicked(Context context, IMMessage message) {
            // Clicks on messages from the DEFAULT_DOUDOU_ACCOUNT account are ignored; the id is
            // compared as a string because getFromAccount returns the account as text.
            if (String.valueOf(AppCredentials.DEFAULT_DOUDOU_ACCOUNT).equals(message.getFromAccount())) {
                return;
            }
            // The account string is parsed to a long uid before opening that user's profile.
            ActivityLauncher.startUserInfoActivity(MainActivity.this, AccountUtils.parseLong(message.getFromAccount()));
        }

        @Override
        public void onAvatarLongClicked(Context context, IMMessage message) {

        }
    };


    /**
     * Used for conversation lists and group items: avatar opens the profile, a tap opens a
     * one-to-one chat, and long-press does nothing.
     */
    private ContactEventListener contactListener = new ContactEventListener() {
        @Override
        public void onAvatarClick(Context context, String account) {
            ActivityLauncher.startUserInfoActivity(MainActivity.this, AccountUtils.parseLong(account));
        }

        @Override
        public void onItemClick(Context context, String contactId) {
            NimP2PMessageActivity.start(context, contactId);
        }

        @Override
        public void onItemLongClick(Context context, String contactId) {
        }
    };

    /**
     * Drag-to-dismiss for unread badges: the callback runs with the dragged item's id and whether
     * the drag ended in an explosion; a cancelled drag or null id changes nothing.
     */
    private void initDropCover() {
        DropManager.getInstance().init(this, (DropCover) findView(R.id.drop_cover_view), (id, explosive) -> {
            if (id == null || !explosive) {
                return;
            }
            // A RecentContact id clears unread counts for that single conversation only.
            if (id instanceof RecentContact) {
                RecentContact r = (RecentContact) id;
                NIMClient.getService(MsgService.class).clearUnreadCount(r.getContactId(), r.getSessionType());
                AbsNimLog.i("HomeFragment", "clearUnreadCount, sessionId=" + r.getContactId());
            } else if (id instanceof String) {
                String sid = (String) id;
                // String ids act as markers: "0" clears every conversation's unread count, "1"
                // resets the system message count, and any other string is ignored.
                if (sid.contentEquals("0")) {
                    NIMClient.getService(MsgService.class).clearAllUnreadCount();
                    AbsNimLog.i("HomeFragment", "clearAllUnreadCount");
                } else if (sid.contentEquals("1")) {
                    NIMClient.getService(SystemMessageService.class).resetSystemMessageUnreadCount();
                    AbsNimLog.i("HomeFragment", "clearAllSystemUnreadCount");
                }
            }
        });
    }

    /**
     * Must run before setupClickListeners, handleIntent and showRoomAvatar, which all use these
     * fields; the tab listener is attached here so tab clicks reach onTabSelected.
     */
    private void findViews() {
        tabLayout = findViewById(R.id.main_tab_layout);
        avatarCloseImage = findViewById(R.id.avatar_close_image);
        avatarLayout = findViewById(R.id.avatar_image_layout);
        avatarImage = findViewById(R.id.avatar_image);
        fab = findViewById(R.id.fab);
        animImage = findViewById(R.id.iv_anim);
        tabLayout.setOnTabClickListener(this);
    }

    /**
     * Branches are checked in order and only the first matching extra acts, so an intent with both
     * APP_QUIT and url extras only logs out.
     */
    private void handleIntent() {
        Intent intent = getIntent();
        if (intent.hasExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT")) {
            // 通知栏消息不在此处理
        } else if (intent.hasExtra("APP_QUIT")) {
            onLogout();
        } else if (intent.hasExtra("EXTRA_JUMP_P2P")) {
            Intent data = intent.getParcelableExtra("data");
            String account = data.getStringExtra("account");
            if (!TextUtils.isEmpty(account)) {
                NimP2PMessageActivity.start(this, account);
            }
        } else {
            //url jump
            if (intent.hasExtra("url") && intent.hasExtra("type")) {
                startTime = System.currentTimeMillis();
            }
        }
    }

    /**
     * With no current room the avatar state is left unchanged.
     */
    private void showRoomAvatar() {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return;
        }
        // The avatar URL is resolved from three sources in order: the app's user cache, the chat
        // kit's user cache, then a remote fetch.
        UserInfo userInfo = UserModel.get().getCacheUserInfoByUid(roomInfo.getUid());
        if (userInfo != null) {
            startAvatarAnimation(userInfo.getAvatar());
        } else {
            com.netease.nimlib.sdk.uinfo.model.UserInfo tmp = NimUserInfoCache.getInstance().getUserInfo(roomInfo.getUid() + "");
            if (tmp == null) {
                // The remote result arrives later through the callback; a null user leaves the
                // avatar hidden, and no retry is made.
                NimUserInfoCache.getInstance().getUserInfoFromRemote(roomInfo.getUid() + "", new RequestCallbackWrapper<NimUserInfo>() {
                    @Override
                    public void onResult(int code, NimUserInfo user, Throwable exception) {
                        if (user != null) {
                            startAvatarAnimation(user.getAvatar());
                        }
                    }
                });
            } else {
                startAvatarAnimation(tmp.getAvatar());
            }
        }
    }

    /**
     * Called only once an avatar URL is known, so the avatar never shows without an image request.
     */
    private void startAvatarAnimation(String url) {

        // The cast assumes animImage's drawable is an AnimationDrawable; setOneShot(false) makes
        // it loop until something replaces or stops it.
        AnimationDrawable m = (AnimationDrawable) animImage.getDrawable();
        m.setOneShot(false);
        m.start();

        avatarLayout.setVisibility(View.VISIBLE);
        // A linear interpolator keeps the rotation speed constant instead of easing in and out
        // each turn.
        Animation anim = (Animation) AnimationUtils.loadAnimation(this, R.anim.rotate_anim);
        anim.setInterpolator(new LinearInterpolator());
        avatarImage.startAnimation(anim);
        ImageLoader2.loadDefault(this, url, avatarImage);
    }

    /**
     * Runs on each LoginEvent: ties the uid to crash reporting and the chat kit's account, builds
     * caches, then refreshes the message badge.
     */
    public void onLoginSuccess(long uid) {
        Logger.e("MainActivity", "onLogin Success ~~~~");

        Bugly.setUserId(this, String.valueOf(uid));
        NimUIKit.setAccount(String.valueOf(uid));

        DataCacheManager.buildDataCacheAsync();
        // 构建缓存
        NimUIKit.getImageLoaderKit().buildImageCache();
        // The badge is set from a fresh unread query rather than a cached count, so it matches the
        // new account.
        int queryUnreadMsg = IMMessageManager.get().queryUnreadMsg();
        tabLayout.setMsgNum(queryUnreadMsg);
    }

    /**
     * Unlike onRoomSelected, the room info is passed to DaemonService here, and only while
     * isValid() holds.
     */
    public void onCurrentRoomUpdate(RoomInfo roomInfo) {
        showRoomAvatar();
        if (isValid()) {
            DaemonService.start(this, roomInfo);
        }
    }

    /**
     * Shared by LogoutEvent and the APP_QUIT extra: leaves the room, stops community audio if
     * playing, then opens the login screen.
     */
    public void onLogout() {
        Logger.e("MainActivity", "onLogout Success ~~~~");
        getMvpPresenter().exitRoom();
        if (AudioPlayerManager.isPlaying()) {
            AudioPlayerManager.stop();
        }
        LoginActivity.start(this);
    }

    /**
     * Back does not finish this activity; it sends the task to the background, so the room and tab
     * state stay as they were.
     */
    @Override
    public void onBackPressed() {
        // Without window focus the press is dropped entirely.
        if (!hasWindowFocus()) {
            return;
        }
        moveTaskToBack(true);
    }

    /**
     * Order matters: the saved tab is read first, views are found before any code that uses them,
     * and EventBus registration comes last, after every field its handlers touch is set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            currentPosition = savedInstanceState.getInt("key_main_position");
        }
        setContentView(R.layout.activity_main);
        setSwipeBackEnable(false);
        // Only failures are handled here, by going to login; the doOnError result is subscribed so
        // the auto-login actually runs.
        AuthModel.get().autoLogin().doOnError((Consumer<Throwable>) throwable -> {
            goToLogin();
        }).subscribe();
        initTitleBar(getString(R.string.app_name));
        findViews();
        setupClickListeners();
        handleIntent();
        showRoomAvatar();
        setupP2PSession();
        setupTeamSession();
        initDropCover();
        // Chat-room events are handled by numeric code; the subscription is added to
        // mCompositeDisposable with the activity's other subscriptions.
        Disposable disposable = IMNetEaseManager.get().getChatRoomEventObservable()
                .subscribe(new Consumer<RoomEvent>() {
                    @Override
                    public void accept(RoomEvent roomEvent) throws Exception {
                        // A null event or code 0 is ignored before the switch.
                        if (roomEvent == null || roomEvent.getEvent() == 0) {
                            return;
                        }
                        // Code 1 refreshes the avatar and daemon from the current room, 20 resets
                        // room UI, 24 redisplays the avatar, and other codes do nothing.
                        switch (roomEvent.getEvent()) {
                            case 1:
                                onCurrentRoomUpdate(AvRoomDataManager.get().mCurrentRoomInfo);
                                break;
                            case 2:
                                ChatRoomKickOutEvent reason = roomEvent.getReason();
                                if (reason == null) {
                                    return;
                                }
                                ChatRoomKickOutEvent.ChatRoomKickOutReason kickOutReason = reason.getReason();
                                // After a kick-out, room UI is reset only for these four reasons;
                                // any other reason, or a null reason, leaves it alone.
                                if (kickOutReason == ChatRoomKickOutEvent.ChatRoomKickOutReason.KICK_OUT_BY_MANAGER ||
                                        kickOutReason == ChatRoomKickOutEvent.ChatRoomKickOutReason.KICK_OUT_BY_CONFLICT_LOGIN ||
                                        kickOutReason == ChatRoomKickOutEvent.ChatRoomKickOutReason.BE_BLACKLISTED ||
                                        kickOutReason == ChatRoomKickOutEvent.ChatRoomKickOutReason.CHAT_ROOM_INVALID) {
                                    onRoomSelected(roomEvent.getRoomInfo());
                                }
                                break;
                            case 20:
                                onRoomSelected(roomEvent.getRoomInfo());
                                break;
                            case 24:
                                showRoomAvatar();
                                break;
                        }
                    }
                });
        mCompositeDisposable.add(disposable);

        EventBus.getDefault().register(this);
    }

    /**
     * Any UserInfo posted on EventBus triggers a full unread recount for the badge, whichever user
     * it describes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCurrentUserInfoUpdate(UserInfo userInfo) {
        int queryUnreadMsg = IMMessageManager.get().queryUnreadMsg();
        Log.e("MainActivity", "onCurrentUserInfoUpdate: " + queryUnreadMsg);
        tabLayout.setMsgNum(queryUnreadMsg);
    }

    /**
     * Undoes onCreate's registrations: EventBus, the kit's session and contact listeners, and the
     * DropManager set up in initDropCover.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Nulling the fields and passing null to the kit leaves no listener that calls into this
        // destroyed activity.
        sessionListener = null;
        contactListener = null;
        DropManager.getInstance().destroy();
        NimUIKit.setSessionListener(null);
        NimUIKit.setContactEventListener(null);
        LogUtils.log("MainActivity", "MainActivity : destroyed");
    }

    /**
     * Mirrors onBackPressed for the back key and returns true to consume it; other keys, or any
     * key while the window lacks focus, get default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (!hasWindowFocus()) {
            return super.onKeyDown(keyCode, event);
        }

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            moveTaskToBack(true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onKickedOutEvent(KickOutEvent event) {
        // Shows only a toast; this handler starts no logout.
        toast("您已被踢下线，若非正常行为，请及时修改密码");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        // The uid comes from AuthModel at event time, not from the event object.
        onLoginSuccess(AuthModel.get().getCurrentUid());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutEvent(LogoutEvent event) {
        onLogout();
    }

    /**
     * Dismisses any open dialog first so the next screen is not covered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNeedCompleteInfo(NeedCompleteInfoEvent event) {
        getDialogManager().dismissDialog();
        UserInfo userInfo = UserUtils.getUserInfo();
        // The bind screen is chosen only when user info is missing or has no bound phone and the
        // cached init info enables third-party binding; otherwise the profile-completion screen
        // opens.
        if ((userInfo == null || !userInfo.isBindPhone()) && InitialModel.get().getCacheInitInfo().isThirdLoginBind()) {
            ThirdLoginBinderActivity.start2(context);
        } else {
            AddUserInfoActivity.start(context);
        }
    }

    /**
     * setIntent is needed so handleIntent and the later getIntent() calls in onUserInfoGetReady
     * read the new extras, not the ones from creation.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveCharmLevelUpActivity(CharmLevelUpEvent event) {
        // The final false marks a charm level-up; onReceiveLevelUpActivity passes true for the
        // ordinary level.
        LevelUpDialog.start(this, event.getLevelName(), false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveLevelUpActivity(LevelUpEvent event) {
        LevelUpDialog.start(this, event.getLevelName(), true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveLotteryActivity(LotteryInfo lotteryInfo) {
        LotteryDialog.start(this, lotteryInfo);
    }

    /**
     * Restores the tab index as well as onCreate; both read the same key written in
     * onSaveInstanceState.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            currentPosition = savedInstanceState.getInt("key_main_position");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("key_main_position", currentPosition);
    }

    /**
     * The badge takes the event's count as is, with no new query.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUnreadCountChange(UnreadCountChangeEvent event) {
        tabLayout.setMsgNum(event.getCount());
    }

    /**
     * Runs each time user info is ready, and the first call decides between a pending url/type
     * intent and a saved linked room.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfoGetReady(UserInfoReadyEvent event) {
        // All four checks must hold: not yet handled, within 2000 ms of handleIntent, and both
        // extras present; for example, with startTime set 1500 ms earlier, type 2 and url "1234"
        // open room 1234, but at 2500 ms this branch is skipped.
        if (!urlHandled && System.currentTimeMillis() - startTime <= 2000 && getIntent().hasExtra("url") && getIntent().hasExtra("type")) {
            urlHandled = true;
            int type = getIntent().getIntExtra("type", 0);
            String url = getIntent().getStringExtra("url");
            // Type 3 opens the url in the web view and type 2 reads the url as a room uid; any
            // other type is marked handled and opens nothing.
            if (type == 3) {
                Intent intent = new Intent(this, CommonWebViewActivity.class);
                intent.putExtra("url", url);
                startActivity(intent);
            } else if (type == 2) {
                AVRoomActivity.start(this, Long.valueOf(url));
            }
            return;
        }
        LinkedInfo linkedInfo = LinkedModel.get().getLinkedInfo();
        // A linked room is opened only when it has a non-empty room uid and type "2"; it is then
        // cleared so it opens once.
        if (linkedInfo != null && !StringUtil.isEmpty(linkedInfo.getRoomUid()) && linkedInfo.getType().equals("2")) {
            AVRoomActivity.start(this, Long.valueOf(linkedInfo.getRoomUid()));
            LinkedModel.get().setLinkedInfo(null);
        } else {
            // Without a usable link, the presenter picks a recommended room and reports it through
            // onRoomId.
            getMvpPresenter().loadRecommendRoom();
        }
    }

    public void goToLogin() {
        LoginActivity.start(this);
    }

    public static void start(Context context) {
        start(context, null);
    }

    /**
     * CLEAR_TOP plus SINGLE_TOP reuse a running instance through onNewIntent instead of stacking a
     * new one; extras are copied only when given.
     */
    public static void start(Context context, Intent extras) {
        Intent intent = new Intent();
        intent.setClass(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.startActivity(intent);
    }


    @Override
    @SuppressLint("RestrictedApi")
    public void onTabSelected(int position) {
        switchTab(position);
    }

    /**
     * Fragments are looked up by tag, so ones restored after recreation are reused instead of
     * duplicated.
     */
    @SuppressLint("CheckResult")
    private void switchTab(int position) {
        // Choosing the tab already shown does nothing, so no empty transaction reaches the back
        // stack.
        if (currentPosition == position) {
            return;
        }
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        Fragment roomFragment = supportFragmentManager.findFragmentByTag("RoomHomeFragment");
        Fragment msgFragment = supportFragmentManager.findFragmentByTag("MsgFragment");
        Fragment meFragment = supportFragmentManager.findFragmentByTag("MeFragment");
        Fragment communityFragment = supportFragmentManager.findFragmentByTag("CommunityFragment");
        if (communityFragment != null && communityFragment.isVisible()) {
            transaction.hide(communityFragment);
        }
        if (roomFragment != null && roomFragment.isVisible()) {
            transaction.hide(roomFragment);
        }
        // The message fragment is always created, added hidden, on the first switch even when
        // another tab is chosen; the rest are created only when their tab is picked.
        if (msgFragment == null) {
            msgFragment = new ContactsFragment();
            transaction.add(R.id.main_fragment, msgFragment, "MsgFragment");
            transaction.hide(msgFragment);
        }
        if (msgFragment.isVisible()) {
            transaction.hide(msgFragment);
        }
        if (meFragment != null && meFragment.isVisible()) {
            transaction.hide(meFragment);
        }
        // Position 1 shows rooms, 0 messages, 6 community (also logged as a stat event), and 4 me;
        // any other position hides everything and shows none.
        if (position == 1) {
            if (roomFragment == null) {
                roomFragment = new RoomHomeFragment();
                transaction.add(R.id.main_fragment, roomFragment, "RoomHomeFragment");
            }
            transaction.show(roomFragment);
        } else if (position == 0) {
            transaction.show(msgFragment);
        } else if (position == 6) {
            if (communityFragment == null) {
                communityFragment = new CommunityFragment();
                transaction.add(R.id.main_fragment, communityFragment, "CommunityFragment");
            }
            transaction.show(communityFragment);
            StatUtil.onEvent("dongtaipage", "动态页");
        } else if (position == 4) {
            if (meFragment == null) {
                meFragment = new MeFragment();
                transaction.add(R.id.main_fragment, meFragment, "MeFragment");
            }
            transaction.show(meFragment);
        }
        // Each switch goes onto the back stack, and commitAllowingStateLoss lets a switch made
        // after onSaveInstanceState go through without throwing.
        transaction.addToBackStack((String) null);
        transaction.commitAllowingStateLoss();
        // Updated after commit; for example, a first call with 4 from -1 adds messages hidden,
        // adds and shows me, then stores 4.
        currentPosition = position;
    }

    /**
     * Hides the avatar, stops a running countdown and OpenBoxService, then starts DaemonService
     * with no room info while the activity is valid.
     */
    @Override
    public void onRoomSelected(RoomInfo roomInfo) {
        hideAvatar();
        if (AvRoomDataManager.get().isStartCountdown()) {
            AvRoomModel.get().stopCountdown().subscribe();
        }
        if (OpenBoxService.running) {
            OpenBoxService.stop(this);
        }
        if (isValid()) {
            DaemonService.start(this);
        }
    }

    /**
     * The presenter's room id is opened directly, with no check on its value.
     */
    @Override
    public void onRoomId(long roomId) {
        AVRoomActivity.start(this, roomId);
    }
}
