/*
 * Hosts the public chat hall screen: it builds a message list panel and an input module on a
 * Container for the hall's chat room id, and reacts to EventBus events for incoming messages, gift
 * animations, @-mention selection, avatar clicks and top-broadcast results. Outgoing messages come
 * back through sendMessage. When mentions have been confirmed, the message is swapped for a custom
 * attachment that carries the mentioned uids and names. After the server accepts it, one private
 * custom message is sent to each mentioned account. Gift animations are queued and shown one
 * dialog at a time, and each dismissal moves on to the next. The lifecycle order matters: onCreate
 * registers for events, onActivityCreated runs init to build the views, and onResume and onPause
 * set and clear the chatting account.
 */
package com.minevo.doudou.public_chat_hall.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.chatroom.ChatRoomSessionCustomization;
import com.netease.nim.uikit.business.ait.AitManager;
import com.netease.nim.uikit.business.ait.event.AitContactAddEvent;
import com.netease.nim.uikit.business.ait.event.AitContactDeleteEvent;
import com.netease.nim.uikit.business.chatroom.helper.ChatRoomHelper;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nim.uikit.common.fragment.TFragment;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.NIMChatRoomSDK;
import com.netease.nimlib.sdk.NIMSDK;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.constant.MemberType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.robot.model.RobotAttachment;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;
import com.minevo.doudou.R;
import com.minevo.doudou.avroom.widget.MuteDialogFragment;
import com.minevo.doudou.keyboard.UserCardFactory;
import com.minevo.doudou.public_chat_hall.event.ChatHallConfig;
import com.minevo.doudou.public_chat_hall.event.PlaceholderInfo;
import com.minevo.doudou.public_chat_hall.event.PublicChatHallSelectFriendEvent;
import com.minevo.doudou.public_chat_hall.event.SelectionEvent;
import com.minevo.doudou.public_chat_hall.event.TopBroadEvent;
import com.minevo.doudou.public_chat_hall.model.TopMsgModel;
import com.minevo.doudou.public_chat_hall.module.PublicChatHallMessageListPanel;
import com.minevo.doudou.public_chat_hall.module.PublicChatInputModule;
import com.minevo.doudou.public_chat_hall.widget.GiftAnimationDialog;
import com.minevo.doudou.radiodating.widget.SeedDialog;
import com.minevo.doudou.ui.widget.UserInfoDialog;
import com.minevo.doudou.utils.PublicChatUtils;
import com.minevo.xchat_android_core.auth.AuthModel;
import com.minevo.xchat_android_core.im.AntiSpamEvent;
import com.minevo.xchat_android_core.im.Container;
import com.minevo.xchat_android_core.im.ModuleProxy;
import com.minevo.xchat_android_core.im.ModuleProxyDefaults;
import com.minevo.xchat_android_core.manager.AvRoomDataManager;
import com.minevo.xchat_android_core.public_chat_hall.attachment.AitFriendsAttachment;
import com.minevo.xchat_android_core.public_chat_hall.attachment.AitMeAttachment;
import com.minevo.xchat_android_core.public_chat_hall.bean.AitFriendsInfo;
import com.minevo.xchat_android_core.public_chat_hall.bean.AitMeInfo;
import com.minevo.xchat_android_core.public_chat_hall.event.PublicChatHallMsgCountingDownEvent;
import com.minevo.xchat_android_core.public_chat_hall.event.PublicChatHallMsgIncomingEvent;
import com.minevo.xchat_android_core.public_chat_hall.event.PublicChatHallPlayGiftAnimationEvent;
import com.minevo.xchat_android_core.public_chat_hall.manager.PublicChatHallDataManager;
import com.minevo.xchat_android_core.public_chat_hall.model.PublicChatHallModel;
import com.minevo.xchat_android_core.statistic.StatUtil;
import com.minevo.xchat_android_core.user.UserModel;
import com.minevo.xchat_android_library.utils.CollectionUtils;
import com.minevo.xchat_android_library.utils.ToastUtil;
import com.minevo.xchat_android_library.widget.ActionItem;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements ModuleProxy so the Container can call back into this fragment: the list panel and
 * input module use sendMessage, onInputPanelExpand, shouldCollapseInputPanel and
 * isLongClickEnabled.
 */
public class PublicChatHallMessageFragment extends TFragment implements ModuleProxy {

    /**
     * Static, so every instance shares it; while it is null, getActionList returns an empty action
     * list.
     */
    private static ChatRoomSessionCustomization sessionCustomization;
    protected PublicChatHallMessageListPanel messageListPanel;
    protected PublicChatInputModule inputModule;
    protected AitManager aitManager;
    protected View rootView;
    private String roomId;
    // 记录@名单
    private List<String> aitAccounts = new ArrayList<>();
    /**
     * Kept parallel to aitAccounts by index: entries are added and removed in pairs so an account
     * and its nickname always sit at the same position.
     */
    private List<String> aitNicknames = new ArrayList<>();
    /**
     * Holds the accounts confirmed by AitContactAddEvent, mapped to their nicknames; a non-empty
     * map is what makes sendMessage take the mention path.
     */
    private Map<String, String> aitNameMap = new Hashtable<>();
    /**
     * Collects the send subscriptions made in sendMessage and is disposed in onDestroy.
     */
    private CompositeDisposable disposable;
    /**
     * Rebuilt on every findViews call with the current roomId; both the panel and the input module
     * are bound to it.
     */
    private Container container;
    //礼物动画的展示队列
    private volatile LinkedList<PublicChatHallPlayGiftAnimationEvent> giftQueue
            = new LinkedList<>();
    private GiftAnimationDialog giftDialog;
    /**
     * 置顶广播按钮
     */
    private TextView sendTopBroadcastButton;

    /**
     * 弹榜相关
     */
    private SeedDialog topBroadcastDialog;

    /**
     * Refreshed from the server on every resume and set to 100 when that request fails.
     */
    private int topBroadcastAmount;

    /**
     * Takes no arguments; the room id is read from PublicChatHallDataManager in onActivityCreated.
     */
    public static PublicChatHallMessageFragment newInstance() {
        return new PublicChatHallMessageFragment();
    }

    /**
     * 获取置顶广播所需金额
     */
    private void fetchTopBroadcastAmount() {
        // The request is bound to the fragment lifecycle, so a result that arrives after
        // destruction is not delivered.
        TopMsgModel.get()
                .getTopMsg()
                .compose(bindToLifecycle())
                .subscribe((topBroadInfo, throwable) -> {
                    // Falls back to 100 on any error so the amount is never left unset after a
                    // failed request.
                    if (throwable != null) {
                        topBroadcastAmount = 100;
                    } else {
                        topBroadcastAmount = topBroadInfo.getAmount();
                    }
                });
    }

    /**
     * 展示礼物特效动画
     */
    private void showNextGiftAnimation() {
        // Nothing is queued, so no dialog is created and giftDialog keeps its last value.
        if (giftQueue.size() == 0) {
            return;
        }

        {
            // Uses peekFirst rather than poll, so the event stays at the head while it plays;
            // handleGiftAnimation relies on that while the dialog is showing.
            giftDialog = new GiftAnimationDialog(getContext(), giftQueue.peekFirst().getGiftReceiveInfo());
            giftDialog.setOnDismissListener(dialogInterface -> {
                // Drops the animation that just finished; the next head, if any, is the candidate
                // to show.
                giftQueue.pollFirst();
                PublicChatHallPlayGiftAnimationEvent event = giftQueue.peekFirst();
                // The chain stops when the queue is empty or the next event has no receive info; a
                // later handleGiftAnimation call has to start a dialog again.
                if (event == null || event.getGiftReceiveInfo() == null) {
                    return;
                }
                //销毁endActivity终止展示礼物
                if (getActivity() == null || getActivity().isFinishing() || isDestroyed()) {
                    // Clears the queue so no more dialogs are opened for a finishing activity or
                    // destroyed fragment.
                    giftQueue.clear();
                } else {
                    showNextGiftAnimation();
                }
            });
            giftDialog.show();
        }
    }

    private void findViews() {
        // A blacklisted user gets no container, panel or input module, so those fields stay null;
        // several handlers below return early on a null inputModule or messageListPanel for that
        // reason.
        if (PublicChatHallDataManager.get().isInBlacklist()) {
            return;
        }
        container = new Container(getActivity(), roomId, SessionTypeEnum.ChatRoom, this);

        /**
         * 消息列表
         */
        if (messageListPanel == null) {
            // Built only once; later init calls keep the same panel and reload it with the new
            // container.
            messageListPanel = new PublicChatHallMessageListPanel(container, rootView);
        } else {
            messageListPanel.reload(container);
        }
        /**
         * 输入模块
         */

        if (inputModule == null) {
            // Same pattern as the panel: a new module on first init, otherwise the existing one is
            // rebound to the new container.
            inputModule = new PublicChatInputModule(container, rootView, getActionList(), false);
        } else {
            inputModule.bindSession(container, null);
        }

        inputModule.refreshInput();


        // 设置@回调
        if (NimUIKitImpl.getOptions().aitEnable) {
            // Mentions are wired only when both options are on; the manager is created once, and
            // the input module and the manager are linked both ways so typed text reaches the
            // manager and inserted mentions reach the input.
            if (NimUIKitImpl.getOptions().aitChatRoomRobot) {
                if (aitManager == null) {
                    aitManager = new AitManager(getContext(), null, true);
                }
                inputModule.setTextWatcher(aitManager);
                aitManager.setTextChangeListener(inputModule);
            }
        }

        sendTopBroadcastButton = rootView.findViewById(R.id.tv_send_top_broad);
        sendTopBroadcastButton.setOnClickListener(v -> {
            // Only non-null text that is empty after trimming is rejected here; a null input text
            // passes this check.
            if (inputModule.getInputText() != null && TextUtils.isEmpty(inputModule.getInputText().trim())) {
                Toast.makeText(getContext(), "消息内容不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            // A null current room info means the user is not in a voice room, and the broadcast
            // dialog is not opened.
            if (AvRoomDataManager.get().mCurrentRoomInfo == null) {
                ToastUtil.show("在房间内才可以发广播信息哦");
                return;
            }
            // Logs a click statistic for the hall page or the in-room window; any other scene logs
            // nothing.
            switch (PublicChatUtils.getCurrentScene()) {
                case HALL_INDEX:
                    StatUtil.onEvent("radiodatingpage_topbutton", "广播交友主页-点击置顶发送按钮");
                    break;
                case ROOM:
                    StatUtil.onEvent("radiodatingwindow_topbutton", "广播交友窗口-点击置顶发送按钮");
                    break;
                default:
                    break;
            }
            topBroadcastAmount = 100;
            // The SeedDialog is given the container's activity and the amount set just above.
            topBroadcastDialog = new SeedDialog(container.activity, topBroadcastAmount);
            topBroadcastDialog.show();
        });
    }

    /**
     * Returns a fresh list on each call, so callers may change it without touching
     * sessionCustomization.
     */
    protected List<BaseAction> getActionList() {
        List<BaseAction> actions = new ArrayList<>();
        if (sessionCustomization != null) {
            actions.addAll(sessionCustomization.actions);
        }
        return actions;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleAitAddCotact(AitContactAddEvent event) {
        String account = event.getAccount();
        if (account != null) {
            int index = aitAccounts.indexOf(account);
            if (index != -1) {
                String aitNick = aitNicknames.get(index);
                aitNameMap.put(account, aitNick);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleAitDeleteCotact(AitContactDeleteEvent event) {
        String account = event.getAccount();
        aitNameMap.remove(account);
        if (account != null) {
            int index = aitAccounts.indexOf(account);
            if (index != -1) {
                aitAccounts.remove(index);
                aitNicknames.remove(index);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleAitFriends(PublicChatHallSelectFriendEvent event) {
        // getUids and getUserNames are read as parallel lists, so the i-th name belongs to the
        // i-th uid.
        for (int i = 0; i < event.getUids().size(); i++) {
            String account = event.getUids().get(i);
            String nickName = event.getUserNames().get(i);
            // Skips a friend whose nickname is already mentioned in the input or whose account is
            // already collected, which stops duplicate mentions when the same friend is picked
            // again.
            if (!inputModule.containsAitName(nickName)) {
                if (!aitAccounts.contains(account)) {
                    aitAccounts.add(account);
                    aitNicknames.add(nickName);
                    aitManager.insertAitMember(account, nickName);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleAvatarClick(ChatHallConfig config) {
        List<String> uids = new ArrayList<>();
        uids.add(String.valueOf(AuthModel.get().getCurrentUid())); // currentUid
        // The value from getTimeMillis is used as the clicked user's account id, both here and in
        // showMuteDialog.
        uids.add(String.valueOf(config.getTimeMillis())); // timeMillis

        NIMChatRoomSDK.getChatRoomService()
                .fetchRoomMembersByIds(String.valueOf(PublicChatHallDataManager.get().getPublicChatHallId()), uids)
                .setCallback(new RequestCallbackWrapper<List<ChatRoomMember>>() {

                    // These flags belong to this anonymous callback, so each avatar click starts
                    // with both set to false.
                    private boolean isSelfAdmin, isTargetAdmin;

                    @Override
                    public void onResult(int code, List<ChatRoomMember> result, Throwable exception) {
                        // An empty or missing result shows the card without admin options.
                        if (CollectionUtils.isEmpty(result)) {
                            showMuteDialog(config, false);
                            return;
                        }

                        for (ChatRoomMember member : result) {
                            if (member.getAccount().equals(String.valueOf(AuthModel.get().getCurrentUid()))) {
                                isSelfAdmin = member.getMemberType() == MemberType.ADMIN;
                            }
                            if (member.getAccount().equals(config.getTimeMillis())) {
                                isTargetAdmin = member.getMemberType() == MemberType.ADMIN;
                            }
                        }

                        // The admin options appear only when the current user is an admin and the
                        // target is not; admin on admin gets the plain card.
                        if (isSelfAdmin && !isTargetAdmin) {
                            showMuteDialog(config, true);
                        } else {
                            showMuteDialog(config, false);
                        }
                    }
                });
    }

    /////////////////////////////////////////////////////监听/////////////////////////////////////
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleGiftAnimation(PublicChatHallPlayGiftAnimationEvent event) {
        // The event is queued first, so it is not lost when it cannot be shown right away.
        giftQueue.add(event);

        if (giftDialog != null && giftDialog.isShowing()) {
            // The head is the animation playing now; if it has receive info, the new event just
            // waits until the dismiss chain reaches it.
            if (giftQueue.peekFirst().getGiftReceiveInfo() != null) {
                return;
            }
            if (getActivity() == null || getActivity().isFinishing() || isDestroyed()) {
                return;
            } else {
                try {
                    // Dismissing runs the dismiss listener, which removes the head and goes on to
                    // the next queued event; any exception from dismiss is swallowed.
                    giftDialog.dismiss();
                } catch (Exception e) {
                }
            }
        } else {
            // No dialog is on screen, so playback starts with the queue head, which is this event
            // if the queue was empty.
            showNextGiftAnimation();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleSendMessageButton(PublicChatHallMsgCountingDownEvent event) {
        // The module is null before init or for blacklisted users.
        if (inputModule == null) {
            return;
        }
        inputModule.updateSendButton();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("CheckResult")
    public void handleSendTopBroadcast(PlaceholderInfo placeholderInfo) {
        placeholderInfo.getTitle();
        throw null;
    }

    /**
     * 置顶广播 发送成功
     *
     * @param topBroadEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleTopBroadcastData(TopBroadEvent topBroadEvent) {
        if (inputModule != null) {
            // Resets the input module only after the top broadcast is reported as sent.
            inputModule.resetInput(true, true);
        }
        // Logs a top-broadcast success statistic for the hall page or the room window.
        switch (PublicChatUtils.getCurrentScene()) {
            case HALL_INDEX:
                StatUtil.onEvent("radiodatingpage_topradio", "广播交友主页-发送置顶广播成功");
                break;
            case ROOM:
                StatUtil.onEvent("radiodatingwindow_topradio", "广播交友窗口-发送置顶广播成功");
                break;
            default:
                break;
        }
    }

    public void init(String anchor) {
        // roomId must be set before findViews, since the container and the mention attachment in
        // sendMessage both use it.
        roomId = anchor;
        findViews();
    }

    @Override
    public boolean isLongClickEnabled() {
        // Long clicks on messages are turned off while a voice recording is in progress.
        return !inputModule.isRecording();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // init runs here rather than in onCreateView, so rootView already exists when findViews
        // looks up its children.
        init(String.valueOf(PublicChatHallDataManager.get().getPublicChatHallId()));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The mention manager sees the result first, and then the input module receives it too.
        if (aitManager != null) {
            aitManager.onActivityResult(requestCode, resultCode, data);
        }
        inputModule.dispatchActivityResult(requestCode, resultCode, data);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAntiSpamEvent(AntiSpamEvent event) {
        // Any anti-spam rejection shows the same fixed toast, whatever message was sent.
        Toast.makeText(getContext(), "发送失败，晴空提醒您文明用语~", Toast.LENGTH_SHORT).show();
    }

    public boolean onBackPressed() {
        // The input panel is checked first and then the list panel; true means the back press was
        // consumed here.
        if (inputModule != null && inputModule.hidePanelIfVisible(true)) {
            return true;
        }
        if (messageListPanel != null && messageListPanel.onBackPressed()) {
            return true;
        }

        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        disposable = new CompositeDisposable();
        // Registered in onCreate; onCreateView registers again only when onDestroyView has
        // unregistered it, which happens when the view is rebuilt while the fragment lives on.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_public_chat_hall_message, container, false);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The panel is destroyed and the mention manager reset here, at fragment destruction.
        EventBus.getDefault().unregister(this);
        if (messageListPanel != null) {
            messageListPanel.onDestroy();
        }
        if (aitManager != null) {
            aitManager.reset();
        }

        // Disposes any sends still pending so their callbacks do not reach a destroyed fragment.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        // Drops queued animations that were never shown.
        giftQueue.clear();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering here stops handlers from touching views that no longer exist; onCreateView
        // registers again for a new view.
        EventBus.getDefault().unregister(this);
        if (inputModule != null) {
            inputModule.onDestroy();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Only forwards to the superclass and adds nothing.
        super.onHiddenChanged(hidden);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIncomingMsg(PublicChatHallMsgIncomingEvent event) {
        // The panel takes a list, so the single incoming message is wrapped in one.
        List<ChatRoomMessage> l = new ArrayList<ChatRoomMessage>();
        l.add(event.getChatRoomMessage());
        // The panel is absent before init or when the user is blacklisted, so the message is
        // dropped.
        if (messageListPanel == null) {
            return;
        }
        messageListPanel.onIncomingMessage(l);
    }

    @Override
    public void onInputPanelExpand() {
        // Keeps the newest message visible when the input panel opens.
        messageListPanel.scrollToBottom();
    }

    @Override
    public void onItemFooterClick(IMMessage message) {
        if (aitManager != null) {
            // The attachment is cast to RobotAttachment, so a footer click is expected only on
            // robot messages; the robot is inserted as a mention at the current cursor position.
            RobotAttachment attachment = (RobotAttachment) message.getAttachment();
            UserInfo userInfo = NimUIKit.getRobotInfoProvider().getRobotByAccount(attachment.getFromRobotAccount());
            aitManager.insertAitRobot(userInfo.getAccount(), userInfo.getName(), inputModule.getCursorPosition());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginUserInfoUpdateEvent(com.minevo.xchat_android_core.user.bean.UserInfo loginUserInfo) {
        if (inputModule == null) {
            return;
        }
        // Refreshes the input when the logged-in user's info changes.
        inputModule.refreshInput();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (inputModule != null) {
            // Any recording in progress is finished when the fragment leaves the foreground.
            inputModule.finishRecording();
        }
        if (messageListPanel != null) {
            messageListPanel.onPause();
        }
        // Clears the chatting account; onResume sets it back to the hall's chat room.
        NIMSDK.getMsgService().setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE, SessionTypeEnum.None);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (messageListPanel != null) {
            messageListPanel.onResume();
        }
        NIMSDK
                .getMsgService()
                .setChattingAccount(String.valueOf(PublicChatHallDataManager.get()
                        .getPublicChatHallId()), SessionTypeEnum.ChatRoom);
        // The amount is fetched again on every resume rather than cached.
        fetchTopBroadcastAmount();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSetTopViewAppearEvent(SelectionEvent selectionEvent) {
        if (sendTopBroadcastButton == null) {
            return;
        }
        // A selected state shows the top-broadcast button, otherwise it is removed from layout
        // with GONE.
        if (selectionEvent.isSelected()) {
            sendTopBroadcastButton.setVisibility(View.VISIBLE);
        } else {
            sendTopBroadcastButton.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean sendMessage(IMMessage msg) {
        // Messages in this session are chat room messages, so the cast holds for messages built
        // for this container.
        ChatRoomMessage imMessage = (ChatRoomMessage) msg;
        // With confirmed mentions, the typed message is replaced by a custom attachment message;
        // the original text goes into the info as content, along with every collected account and
        // nickname and the new message's uuid.
        if (aitNameMap.size() > 0) {
            AitFriendsAttachment aitFriendsAttachment = new AitFriendsAttachment();
            aitFriendsAttachment.setFirst(28);
            aitFriendsAttachment.setSecond(282);
            imMessage = ChatRoomMessageBuilder.createChatRoomCustomMessage(roomId, aitFriendsAttachment);

            AitFriendsInfo aitFriendsInfo = new AitFriendsInfo();
            aitFriendsInfo.setRoomId(roomId);
            aitFriendsInfo.setAtUids(aitAccounts);
            aitFriendsInfo.setAtNames(aitNicknames);
            aitFriendsInfo.setContent(msg.getContent());
            aitFriendsInfo.setMessageId(imMessage.getUuid());
            aitFriendsAttachment.setAitFriendsInfo(aitFriendsInfo);
        }
        // Adds the sender's member type for this room to the message's remote extension before it
        // is sent.
        ChatRoomHelper.buildMemberTypeInRemoteExt(imMessage, roomId);

        // send message to server
        disposable.add(PublicChatHallModel.get()
                .sendChatRoomMessage(imMessage, false)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((data, throwable) -> {
                    // On failure the toast shows the error text, and the mention lists are kept.
                    if (throwable != null) {
                        String errMsg = throwable.getMessage();
                        Toast.makeText(NimUIKit.getContext(), errMsg, Toast.LENGTH_SHORT).show();
                    } else {
                        // After a successful send with mentions, each collected account gets its
                        // own private custom message naming the current user, the hall room id and
                        // fixed content.
                        if (aitNameMap.size() > 0) {
                            com.minevo.doudou.public_chat_hall.statistic.AitStatistics.onAitSent();
                            for (String account : aitAccounts) {
                                AitMeAttachment aitMeAttachment = new AitMeAttachment();

                                AitMeInfo aitMeInfo = new AitMeInfo();
                                com.minevo.xchat_android_core.user.bean.UserInfo cacheLoginUserInfo = UserModel.get().getCacheLoginUserInfo();
                                aitMeInfo.setAtUid(String.valueOf(AuthModel.get().getCurrentUid()));
                                // Falls back to an empty name when no cached login info exists.
                                aitMeInfo.setAtName(cacheLoginUserInfo != null ? cacheLoginUserInfo.getNick() : "");
                                aitMeInfo.setRoomId(String.valueOf(PublicChatHallDataManager.get().getPublicChatHallId()));
                                aitMeInfo.setContent("我在公聊大厅发现好玩的东西！@你了 快点过来看看~");
                                aitMeInfo.setRouterType(15);
                                aitMeAttachment.setAitMeInfo(aitMeInfo);
                                CustomMessageConfig config = new CustomMessageConfig();

                                IMMessage oneAitFriendMsg = MessageBuilder.createCustomMessage(account, SessionTypeEnum.P2P, "", aitMeAttachment, config);
                                // The message id is set after creation because the uuid only
                                // exists once the private message is built.
                                aitMeInfo.setMessageId(oneAitFriendMsg.getUuid());

                                NIMSDK.getMsgService().sendMessage(oneAitFriendMsg, false);
                            }
                        }
                        // Mention state is cleared only after a successful send, so a failed send
                        // leaves the mentions for the next attempt.
                        aitAccounts.clear();
                        aitNicknames.clear();
                        aitNameMap.clear();
                    }
                }));
        // The message is added to the list right away, before the server answers; on the mention
        // path this is the replacement custom message.
        messageListPanel.onMsgSend(imMessage);
        if (aitManager != null) {
            aitManager.reset();
        }
        // The sent statistic is logged as soon as the send starts, whether or not the server later
        // accepts it.
        switch (PublicChatUtils.getCurrentScene()) {
            case HALL_INDEX:
                StatUtil.onEvent("radiodatingpage_radio", "广播交友主页-发送普通广播成功");
                break;
            case ROOM:
                StatUtil.onEvent("radiodatingwindow_radio", "广播交友窗口-发送普通广播成功");
                break;
            default:
                break;
        }
        // Always returns true; failures are only reported through the toast in the callback.
        return true;
    }

    @Override
    public List<IMMessage> filterMessage(List<IMMessage> messages) {
        // Uses the shared default filtering for this proxy.
        return ModuleProxyDefaults.filterMessage(this, messages);
    }

    @Override
    public void shouldCollapseInputPanel() {
        inputModule.hidePanelIfVisible(false);
    }

    private void showMuteDialog(ChatHallConfig config, boolean isInChatRoom) {
        // isInChatRoom decides which card items are built; the mute action opens a mute dialog for
        // the hall uid and the target, shown only when a fragment manager is available.
        List<ActionItem> data = UserCardFactory.buildItems(config.getContext(), Long.valueOf(config.getTimeMillis()),
                isInChatRoom, null, () -> {
                    DialogFragment muteDialogFragment = MuteDialogFragment.newInstance(Long.parseLong(PublicChatHallDataManager.get().getPublicChatHallUid()), Long.valueOf(config.getTimeMillis()));
                    if (getFragmentManager() != null)
                        muteDialogFragment.show(getFragmentManager(), "public_chat_hall_mute_dialog");
                });

        // The member lookup is asynchronous, so the card is shown only if the fragment is still
        // resumed when the result arrives.
        if (isResumed()) {
            UserInfoDialog infoDialog = new UserInfoDialog(config.getContext(), Long.valueOf(config.getTimeMillis()), data, false);
            infoDialog.show();
        }
    }

}
