/*
 * Shows the discover tab: a refreshable page with an ad banner, a horizontal strip of recommended
 * rooms, a pinned top broadcast and a capped list of public chat hall messages. loadData fetches
 * one bundle of find data and fills each section, hiding the recommend strip or banner when its
 * list is empty, then requests the top broadcast. Hall messages arrive two ways: as history in
 * that bundle, converted by convertToHallMsgs, and live through EventBus events built by
 * buildHallMsgInfo. Both ways use applyUserExtension for per-user fields. On the first load part
 * of the history is queued in pendingMsgs and released by pendingMsgHandler, and while that runs
 * isDelayingMsgs sends live messages into the same queue.
 */
package com.minevo.doudou.home.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nimlib.sdk.NIMChatRoomSDK;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.chatroom.constant.MemberType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.minevo.doudou.R;
import com.minevo.doudou.avroom.activity.AVRoomActivity;
import com.minevo.doudou.avroom.widget.MuteDialogFragment;
import com.minevo.doudou.base.LazyLoadFragment;
import com.minevo.doudou.keyboard.UserCardFactory;
import com.minevo.doudou.home.adapter.FindAdvPagerAdapter;
import com.minevo.doudou.home.adapter.HomeHallAdapter;
import com.minevo.doudou.public_chat_hall.event.TopBroadEvent;
import com.minevo.doudou.public_chat_hall.msg.viewholder.ChatRoomViewHolderHelper;
import com.minevo.doudou.radiodating.RadioDatingActivity;
import com.minevo.doudou.radiodating.widget.ActionCallback;
import com.minevo.doudou.radiodating.widget.TopBroadcast;
import com.minevo.doudou.room.adapter.RoomRecommendAdapter;
import com.minevo.doudou.banner.indicator.DotIndicatorDrawable;
import com.minevo.doudou.ui.widget.Banner;
import com.minevo.doudou.ui.widget.RectLayout;
import com.minevo.doudou.ui.widget.UserInfoDialog;
import com.minevo.doudou.utils.PublicChatUtils;
import com.minevo.xchat_android_core.DemoCache;
import com.minevo.xchat_android_core.UserUtils;
import com.minevo.xchat_android_core.auth.AuthModel;
import com.minevo.xchat_android_core.dating.DatingModel;
import com.minevo.xchat_android_core.dating.bean.BroadCastMessage;
import com.minevo.xchat_android_core.find.FindModel;
import com.minevo.xchat_android_core.im.Container;
import com.minevo.xchat_android_core.initial.bean.InitInfo;
import com.minevo.xchat_android_core.public_chat_hall.bean.HomeHallMsgInfo;
import com.minevo.xchat_android_core.public_chat_hall.bean.PublicChatHallMessage;
import com.minevo.xchat_android_core.public_chat_hall.event.PublicChatHallMsgIncomingEvent;
import com.minevo.xchat_android_core.public_chat_hall.manager.PublicChatHallDataManager;
import com.minevo.xchat_android_core.statistic.StatUtil;
import com.minevo.xchat_android_library.utils.CollectionUtils;
import com.minevo.xchat_android_library.utils.LogUtil;
import com.minevo.xchat_android_library.widget.ActionItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 发现页
 */
public class FindFragment extends LazyLoadFragment {

    /**
     * Messages waiting to be inserted at the top of the hall list. pendingMsgHandler takes them
     * from index 0, and live events append to the end while isDelayingMsgs is true.
     */
    private List<HomeHallMsgInfo> pendingMsgs = new ArrayList<>();
    @BindView(com.tiantian.seekdreams.R.id.top_broadcast)
    TopBroadcast topBroadcast;
    @BindView(R.id.rv_recommend_room)
    RecyclerView rvRecommendRoom;
    @BindView(R.id.rect_layout)
    RectLayout rectLayout;
    @BindView(R.id.fl_chat)
    FrameLayout flChat;
    @BindView(R.id.rv_hall_msg_list)
    RecyclerView rvHallMsgList;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.banner)
    Banner banner;
    private RoomRecommendAdapter recommendAdapter;
    private FindAdvPagerAdapter bannerAdapter;
    private HomeHallAdapter hallMsgAdapter;
    /**
     * Upper bound on items kept in the hall list. trimHallMsgs enforces it, and onFindViews
     * replaces the default 30 with the init info's broadcast limit when that limit is nonzero.
     */
    private int maxHallMsgCount = 30;
    // Moves buffered messages into the list one at a time, every 2 seconds
    private Handler pendingMsgHandler = new Handler() {
        public void handleMessage(Message msg) {
            // Each message 101 moves one queued item to the top and reschedules itself 2 s later,
            // so a queue of 5 places its last item about 8 s after the first. When the queue is
            // found empty it stops and clears isDelayingMsgs, and after that live messages go
            // straight into the list.
            if (msg.what == 101) {
                if (pendingMsgs.size() > 0) {
                    hallMsgAdapter.addData(0, pendingMsgs.get(0));
                    pendingMsgs.remove(0);
                    trimHallMsgs();
                    this.sendEmptyMessageDelayed(101, 2000);
                } else {
                    pendingMsgHandler.removeCallbacksAndMessages(null);
                    isDelayingMsgs = false;
                }
            }

        }
    };
    /**
     * Stays true until a load brings more than 15 history records; only that load staggers the
     * history.
     */
    private boolean firstLoad = true;
    /**
     * Holds the host activity, which the top broadcast click uses to open a room.
     */
    private Container container;
    /**
     * While true, incoming live messages wait behind the staggered history instead of showing at
     * once, so they still appear after the backlog in arrival order.
     */
    private boolean isDelayingMsgs = false;
    Unbinder unbinder;


    /**
     * Builds the trailing "more" footer for the recommend strip, 32 by 135 dp. Tapping it logs a
     * stat event and switches the parent to another tab.
     */
    private ImageView createMoreRecommendIcon() {
        ImageView imageView = new ImageView(mContext);
        imageView.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtil.dip2px(32), ScreenUtil.dip2px(135)));
        imageView.setOnClickListener(v -> {
            StatUtil.onEvent("home_find_TJroom_moreicon", "首页-发现-更多推荐房间icon入口");
            openMoreRecommendRoom();
        });
        imageView.setImageResource(R.drawable.ic_more_recommend_room);
        return imageView;
    }


    /**
     * Acts only when this fragment sits inside RoomHomeFragment, where it asks the parent to
     * select item index 1; otherwise the tap does nothing.
     */
    private void openMoreRecommendRoom() {
        if (getParentFragment() instanceof RoomHomeFragment) {
            ((RoomHomeFragment) getParentFragment()).onItemSelected(1);
        }
    }

    /**
     * Sets up the hall message list. Tapping the chat frame opens the radio dating screen, tapping
     * an avatar opens that sender's user card, and tapping a message body enters the sender's hall
     * room.
     */
    private void initHallMsgList() {
        flChat.setOnClickListener(v -> {
            StatUtil.onEvent("home_find_radiodatingpage", "首页-发现-进入广播交友主页");
            RadioDatingActivity.Starter.start(mContext);
        });
        hallMsgAdapter = new HomeHallAdapter();
        rvHallMsgList.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                HomeHallMsgInfo item = (HomeHallMsgInfo) hallMsgAdapter.getItem(position);
                if (item == null) {
                    return;
                }
                String uid = String.valueOf(item.getFromAccount());
                LogUtil.print(uid);
                switch (view.getId()) {
                    case R.id.send_avatar:
                        fetchMemberRolesAndShow(uid);
                        break;
                    case R.id.rl_item_message:
                        // Items without a hall id have no room to open, and the id must be present
                        // for Long.parseLong below.
                        if (TextUtils.isEmpty(item.getHallId())) {
                            return;
                        }
                        StatUtil.onEvent("home_find_radiodatingroom", "首页-发现-进入广播交友普通房间");
                        // Passes 4 here, where the top broadcast click passes 3.
                        AVRoomActivity.start(getActivity(), Long.parseLong(item.getHallId()), 4, item.getNick());
                        break;
                }
            }
        });
        // Vertical scrolling is turned off, so the list shows only the items that fit and leaves
        // drags to the surrounding layout.
        rvHallMsgList.setLayoutManager(new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        rvHallMsgList.setFocusable(false);
        rvHallMsgList.setAdapter(hallMsgAdapter);
    }

    /**
     * Configures the auto-playing banner (3 s per page, 500 ms transitions, white dot indicator)
     * and the horizontal recommend strip with an overscroll effect. It also sets pull-to-refresh
     * to rerun loadData.
     */
    private void initBannerAndRecommend() {
        banner.setHintView(new DotIndicatorDrawable(mContext, 0xffffffff, 0x4dffffff));
        banner.setHintPadding(0, 0, ScreenUtil.dip2px(25), ScreenUtil.dip2px(10));
        bannerAdapter = new FindAdvPagerAdapter(mContext);
        banner.setAdapter(bannerAdapter);
        banner.setPlayDelay(3000);
        banner.setAnimationDurtion(500);
        recommendAdapter = new RoomRecommendAdapter(mContext);
        rvRecommendRoom.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        rvRecommendRoom.setAdapter(recommendAdapter);
        OverScrollDecoratorHelper.setUpOverScroll(rvRecommendRoom, 1);

        refreshLayout.setOnRefreshListener(this::loadData);
    }

    /**
     * Removes from the tail, which is the oldest end because new items go in at index 0, until the
     * count is within maxHallMsgCount. With a limit of 30 and 32 items, positions 31 and then 30
     * are removed. The loop relies on data being the adapter's live list, so each remove shrinks
     * it.
     */
    private void trimHallMsgs() {
        List<HomeHallMsgInfo> data = hallMsgAdapter.getData();
        while (data.size() > maxHallMsgCount) {
            hallMsgAdapter.remove(data.size() - 1);
        }
    }

    /**
     * Fetches the pinned broadcast, bound to the fragment lifecycle. On failure the widget is
     * hidden, and the null check covers a failure that arrives after the views were unbound.
     */
    @SuppressLint("CheckResult")
    private void subscribeTopBroadcast() {
        DatingModel.get().getTopMessage()
                .compose(bindToLifecycle())
                .subscribe(this::bindTopBroadcast,
                        e -> {
                            if (topBroadcast != null) {
                                topBroadcast.setVisibility(View.GONE);
                            }
                        });
    }

    /**
     * Maps history records to list items in order and alternates theme color by index (index 0
     * gets 2, 1 gets 1, 2 gets 2). It parses each record's ext JSON and reads the sender's
     * sub-map, keyed by their account id.
     */
    private List<HomeHallMsgInfo> convertToHallMsgs(List<PublicChatHallMessage> publicChatHallMessages) {
        List<HomeHallMsgInfo> homeHallMsgs = new ArrayList<>();
        for (int i = 0; i < publicChatHallMessages.size(); i++) {
            PublicChatHallMessage publicChatHallMessage = publicChatHallMessages.get(i);
            HomeHallMsgInfo msgInfo = new HomeHallMsgInfo();
            msgInfo.setThemeColor(i % 2 == 0 ? 2 : 1);
            msgInfo.setFromAccount(String.valueOf(publicChatHallMessage.getFromAccount()));
            msgInfo.setItemType(1);
            msgInfo.setSenderAvatar(publicChatHallMessage.getFromAvator());
            msgInfo.setNick(publicChatHallMessage.getFromNick());
            msgInfo.setContent(publicChatHallMessage.getAttach());
            Map<String, Object> extensionMap = JSON.parseObject(publicChatHallMessage.getExt());
            if (extensionMap != null) {
                applyUserExtension(msgInfo, (Map<String, Object>) extensionMap.get(String.valueOf(publicChatHallMessage.getFromAccount())));
            }
            homeHallMsgs.add(msgInfo);
        }
        return homeHallMsgs;
    }

    /**
     * Asks the chat room service about both the current user and the target in the public hall,
     * then opens the user card. Admin actions are offered only when the current user is an admin
     * and the target is not. An empty result falls back to no admin actions.
     */
    private void fetchMemberRolesAndShow(final String uid) {
        List<String> uids = new ArrayList<>();
        uids.add(String.valueOf(AuthModel.get().getCurrentUid()));
        uids.add(uid);
        NIMChatRoomSDK.getChatRoomService()
                .fetchRoomMembersByIds(String.valueOf(PublicChatHallDataManager.get().getPublicChatHallId()), uids)
                .setCallback(new RequestCallbackWrapper<List<ChatRoomMember>>() {

                    // Both start false, so a member missing from the result counts as not an
                    // admin.
                    private boolean isSelfAdmin;
                    private boolean isTargetAdmin;

                    @Override
                    public void onResult(int code, List<ChatRoomMember> result, Throwable exception) {
                        if (CollectionUtils.isEmpty(result)) {
                            showMemberOperateDialog(uid, false);
                            return;
                        }

                        for (ChatRoomMember member : result) {
                            if (member.getAccount().equals(String.valueOf(AuthModel.get().getCurrentUid())))
                                isSelfAdmin = member.getMemberType() == MemberType.ADMIN;
                            if (member.getAccount().equals(uid))
                                isTargetAdmin = member.getMemberType() == MemberType.ADMIN;
                        }
                        showMemberOperateDialog(uid, isSelfAdmin && !isTargetAdmin);
                    }
                });
    }

    /**
     * Refreshes the pinned broadcast each time a TopBroadEvent is posted. It runs on the main
     * thread because it ends in view updates.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleTopBroadcastData(TopBroadEvent topBroadEvent) {
        subscribeTopBroadcast();
    }

    @SuppressLint("CheckResult")
    @Override
    public void loadData() {
        // Shows the spinner for both pull-to-refresh and programmatic loads; doFinally hides it
        // after success or error.
        refreshLayout.setRefreshing(true);
        FindModel.get().loadFindData()
                .compose(bindToLifecycle())
                .doFinally(() -> refreshLayout.setRefreshing(false))
                .subscribe(findInfo -> {
                    if (CollectionUtils.isEmpty(findInfo.getRecommendRooms())) {
                        rvRecommendRoom.setVisibility(View.GONE);
                    } else {
                        rvRecommendRoom.setVisibility(View.VISIBLE);
                        recommendAdapter.setNewData(findInfo.getRecommendRooms());
                        // The "more" footer is added only for more than 3 rooms: 4 rooms get it, 3
                        // do not. With 3 or fewer, any footer from an earlier load is removed.
                        if (findInfo.getRecommendRooms().size() > 3) {
                            recommendAdapter.setFooterView(createMoreRecommendIcon(), 0, LinearLayout.HORIZONTAL);
                        } else {
                            recommendAdapter.removeAllFooterView();
                        }
                    }
                    if (CollectionUtils.isEmpty(findInfo.getAdvList())) {
                        rectLayout.setVisibility(View.GONE);
                    } else {
                        bannerAdapter.setData(findInfo.getAdvList());
                        rectLayout.setVisibility(View.VISIBLE);
                    }
                    // An empty history leaves the current hall list as it is.
                    if (!CollectionUtils.isEmpty(findInfo.getChatroomMsgRecords())) {
                        List<HomeHallMsgInfo> homeHallMsgs = convertToHallMsgs(findInfo.getChatroomMsgRecords());
                        // On the first load show the last 15 at once and feed the rest in one by one
                        if (firstLoad && homeHallMsgs.size() > 15) {
                            // With 20 records, indices 5 to 19 are shown now. Indices 0 to 4 are
                            // reversed to 4, 3, 2, 1, 0, and the handler inserts one at the top
                            // every 2 s, so index 0 ends up first.
                            List<HomeHallMsgInfo> firstMsgs = homeHallMsgs.subList(homeHallMsgs.size() - 15, homeHallMsgs.size());
                            hallMsgAdapter.setNewData(firstMsgs);
                            List<HomeHallMsgInfo> lastMsgs = homeHallMsgs.subList(0, homeHallMsgs.size() - 15);
                            Collections.reverse(lastMsgs);
                            // Drops any leftovers from an earlier queue before the new backlog is
                            // added.
                            pendingMsgs.clear();
                            pendingMsgs.addAll(lastMsgs);
                            isDelayingMsgs = true;
                            pendingMsgHandler.sendEmptyMessageDelayed(101, 2000);
                            firstLoad = false;
                        } else {
                            // Later loads, and a first load with 15 or fewer records, replace the
                            // list outright and stop any staggering in progress.
                            isDelayingMsgs = false;
                            pendingMsgHandler.removeCallbacksAndMessages(null);
                            hallMsgAdapter.setNewData(homeHallMsgs);
                        }
                    }

                }, throwable -> toast(throwable.getMessage()));
        // Requested on every load, whether or not the find data call succeeds.
        subscribeTopBroadcast();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts until onDestroy and covers both @Subscribe handlers.
        EventBus.getDefault().register(this);
        container = new Container(getActivity(), null, null, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Stops the queued message drain so it does not keep posting after the fragment is gone.
        pendingMsgHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields; async callbacks that run later must check them for null,
        // as bindTopBroadcast does.
        unbinder.unbind();
    }

    @Override
    public void initiate() {

    }

    @Override
    public void onFindViews() {
        // Binding comes first because both init methods use the bound views.
        unbinder = ButterKnife.bind(this, mView);
        PublicChatUtils.setEnterFrom(PublicChatUtils.EnterFrom.DISCOVER);
        initHallMsgList();
        initBannerAndRecommend();
        InitInfo initInfo = DemoCache.readInitInfo();
        // A broadcast limit of 0 counts as unset and keeps the default 30.
        if (initInfo != null && initInfo.getBroadLimit() != 0) {
            maxHallMsgCount = initInfo.getBroadLimit();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogUtil.print("onHiddenChanged=" + hidden);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPublicChatHallMsgIncomingEvent(PublicChatHallMsgIncomingEvent event) {
        // The item is built before choosing where it goes, so its theme color comes from the
        // current top item even when the item is queued.
        HomeHallMsgInfo homeHallMsgInfo = buildHallMsgInfo(event.getChatRoomMessage());
        if (isDelayingMsgs) {
            pendingMsgs.add(homeHallMsgInfo);
        } else {
            hallMsgAdapter.addData(0, homeHallMsgInfo);
            trimHallMsgs();
        }
    }

    @Override
    public void onReloadData() {
        super.onReloadData();
        loadData();
    }

    /**
     * Fills the pinned widget and wires its clicks. The body opens the broadcaster's room when
     * roomId is positive, and the dismiss action opens that user's card through the admin check.
     */
    private void bindTopBroadcast(final BroadCastMessage broadcast) {
        // The result can arrive after onDestroyView has cleared the bound views.
        if (topBroadcast == null) {
            return;
        }
        topBroadcast.setTopBroadCast(broadcast);
        topBroadcast.setClickListener(new ActionCallback() {
            @Override
            public void onAction() {
                StatUtil.onEvent("home_find_radiodatingtoproom", "首页-发现-进入广播交友置顶房间");
                if (broadcast.roomId > 0) {
                    AVRoomActivity.start(container.activity, broadcast.roomId, 3, broadcast.nick);
                }
            }

            @Override
            public void onDismiss() {
                fetchMemberRolesAndShow(broadcast.uid + "");
            }
        });

    }

    /**
     * Builds the user card actions, including a mute action that opens MuteDialogFragment for the
     * public hall. The card is shown only while the fragment is resumed, so a late chat room
     * callback does not open it over another screen.
     */
    private void showMemberOperateDialog(String uid, boolean isAdmin) {
        List<ActionItem> actionItems = UserCardFactory.buildItems(mContext, Long.valueOf(uid), isAdmin, null,
                () -> {
                    DialogFragment muteMemberDialogFragment = MuteDialogFragment.newInstance(Long.parseLong(PublicChatHallDataManager.get().getPublicChatHallUid()),
                            Long.valueOf(uid));
                    // getFragmentManager returns null once the fragment is detached, and the mute
                    // dialog is skipped in that case.
                    if (null != getFragmentManager()) {
                        muteMemberDialogFragment.show(getFragmentManager(), "public_chat_hall_mute_dialog");
                    }
                });
        if (isResumed()) {
            new UserInfoDialog(mContext, Long.valueOf(uid), actionItems, false).show();
        }
    }

    /**
     * Converts a live chat room message. Its theme color is the opposite of the current top item:
     * a top item of 2 gives 1, any other value gives 2, and an empty list gives 2. This keeps
     * colors alternating as items stack at index 0.
     */
    private HomeHallMsgInfo buildHallMsgInfo(ChatRoomMessage roomMessage) {
        HomeHallMsgInfo homeHallMsgInfo = new HomeHallMsgInfo();
        HomeHallMsgInfo lastMessage = hallMsgAdapter.getItem(0);
        if (lastMessage != null) {
            homeHallMsgInfo.setThemeColor(lastMessage.getThemeColor() == 2 ? 1 : 2);
        } else {
            homeHallMsgInfo.setThemeColor(2);
        }
        homeHallMsgInfo.setFromAccount(roomMessage.getFromAccount());
        homeHallMsgInfo.setItemType(1);
        homeHallMsgInfo.setNick(ChatRoomViewHolderHelper.getNameText(roomMessage));
        // Without the message extension, the avatar is known only for the current user's own
        // messages, taken from the cached user info; otherwise it stays unset.
        if (roomMessage.getChatRoomMessageExtension() != null) {
            homeHallMsgInfo.setSenderAvatar(roomMessage.getChatRoomMessageExtension().getSenderAvatar());
        } else {
            if (roomMessage.getFromAccount().equals(String.valueOf(UserUtils.getUserUid()))) {
                if (UserUtils.getUserInfo() != null) {
                    homeHallMsgInfo.setSenderAvatar(UserUtils.getUserInfo().getAvatar());
                }
            }
        }
        homeHallMsgInfo.setContent(roomMessage.getContent());
        Map<String, Object> extensionMap = roomMessage.getRemoteExtension();
        if (extensionMap != null) {
            applyUserExtension(homeHallMsgInfo, (Map<String, Object>) extensionMap.get(roomMessage.getFromAccount()));
        }
        return homeHallMsgInfo;
    }

    /**
     * Copies per-user fields from the ext map. level, gender, hallId and onlineNumber are accepted
     * as either Integer or String: level 5 becomes "5", and gender "1" becomes 1. Values of other
     * types leave the field unset, while experUrl, charmUrl and roomTag are cast straight to
     * String.
     */
    private void applyUserExtension(HomeHallMsgInfo homeHallMsgInfo, Map<String, Object> userExtMap) {
        if (userExtMap != null) {
            if (userExtMap.get("level") instanceof Integer) {
                homeHallMsgInfo.setNobleLevel("" + userExtMap.get("level"));
            } else if (userExtMap.get("level") instanceof String) {
                homeHallMsgInfo.setNobleLevel((String) userExtMap.get("level"));
            }
            homeHallMsgInfo.setUserLevelUrl((String) userExtMap.get("experUrl"));
            homeHallMsgInfo.setUserCharmLevelUrl((String) userExtMap.get("charmUrl"));
            if (userExtMap.get("gender") instanceof Integer) {
                homeHallMsgInfo.setGender((Integer) userExtMap.get("gender"));
            } else if (userExtMap.get("gender") instanceof String) {
                homeHallMsgInfo.setGender(Integer.valueOf((String) userExtMap.get("gender")));
            }
            if (userExtMap.get("hallId") instanceof Integer) {
                homeHallMsgInfo.setHallId("" + userExtMap.get("hallId"));
            } else if (userExtMap.get("hallId") instanceof String) {
                homeHallMsgInfo.setHallId((String) userExtMap.get("hallId"));
            }
            if (userExtMap.get("onlineNumber") instanceof Integer) {
                homeHallMsgInfo.setOnLineNum("" + userExtMap.get("onlineNumber"));
            } else if (userExtMap.get("onlineNumber") instanceof String) {
                homeHallMsgInfo.setOnLineNum((String) userExtMap.get("onlineNumber"));
            }
            homeHallMsgInfo.setRoomTag((String) userExtMap.get("roomTag"));
        }
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_find;
    }
}
