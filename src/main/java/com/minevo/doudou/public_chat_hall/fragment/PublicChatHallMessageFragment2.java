/*
 * Shows one tab of the public chat hall's personal message list: messages that mention the user
 * (type 0) or messages the user sent (type 1), fixed at creation through the fragment arguments.
 * On every resume it asks the presenter for page 1. When the network is up, each pull-to-refresh
 * asks for the next page number. The presenter answers through onMessagesLoaded, which turns each
 * server record into a NIM ChatRoomMessage so the shared chat-room adapter can render it. It also
 * keeps the original record in the adapter's message map under that message's uuid. Load type 1
 * replaces the list; any other type prepends.
 */
package com.minevo.doudou.public_chat_hall.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.minevo.doudou.R;
import com.minevo.doudou.base.BaseMvpFragment;
import com.minevo.doudou.public_chat_hall.adapter.ChatRoomMsgAdapter;
import com.minevo.doudou.public_chat_hall.presenter.PublicChatHallMyMessagePresenter;
import com.minevo.doudou.chathall.view.MyMessageView;
import com.minevo.doudou.state.StateViews;
import com.minevo.xchat_android_core.auth.AuthModel;
import com.minevo.xchat_android_core.im.Container;
import com.minevo.xchat_android_core.im.custom.bean.CustomAttachment;
import com.minevo.xchat_android_core.im.custom.bean.GiftAttachment;
import com.minevo.xchat_android_core.public_chat_hall.attachment.AitFriendsAttachment;
import com.minevo.xchat_android_core.public_chat_hall.bean.PublicChatHallMessage;
import com.minevo.xchat_android_core.public_chat_hall.manager.PublicChatHallDataManager;
import com.minevo.xchat_android_core.utils.net.NetworkUtil;
import com.minevo.xchat_android_library.base.factory.BindPresenter;
import com.minevo.xchat_android_library.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

/**
 * 我的消息列表
 *
 * key_my_message_type: 0 为@我的消息，1 为我发出的消息
 */
@BindPresenter(PublicChatHallMyMessagePresenter.class)
public class PublicChatHallMessageFragment2 extends BaseMvpFragment<MyMessageView, PublicChatHallMyMessagePresenter>
        implements MyMessageView {

    /**
     * Bundle key under which newInstance stores the message type and onInitArguments reads it
     * back.
     */
    private static final String KEY_MY_MESSAGE_TYPE = "key_my_message_type";

    private ChatRoomMsgAdapter adapter;
    /**
     * Created empty in initiate and passed to the adapter as its initial data; the fragment itself
     * does not touch it afterwards.
     */
    private LinkedList<ChatRoomMessage> mMMessageInfos;

    private RecyclerView recyclerView;

    private SwipeRefreshLayout refreshLayout;



    /**
     * Which list to load, 0 or 1. It is passed unchanged to every loadMessages call and also picks
     * the empty-state hint text. It stays 0 when no arguments were set, and getInt also yields 0
     * if the key is absent.
     */
    private int messageType = 0;

    /**
     * 页码
     */
    private volatile int page = 1;

    public static PublicChatHallMessageFragment2 newMyMessageFragment() {
        return newInstance(0);
    }

    public static PublicChatHallMessageFragment2 newSentMessageFragment() {
        return newInstance(1);
    }

    /**
     * The type goes into the argument bundle rather than straight into a field, so it is still
     * there when the system recreates the fragment and is read again in onInitArguments.
     */
    public static PublicChatHallMessageFragment2 newInstance(int messageType){
        PublicChatHallMessageFragment2 messageFragment = new PublicChatHallMessageFragment2();
        Bundle args = new Bundle();
        args.putInt(KEY_MY_MESSAGE_TYPE, messageType);
        messageFragment.setArguments(args);

        return messageFragment;
    }

    @Override
    protected void onInitArguments(Bundle arguments) {
        super.onInitArguments(arguments);
        if(arguments != null){
            messageType = arguments.getInt(KEY_MY_MESSAGE_TYPE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class inflates getRootLayoutId; the two views are looked up here so initiate
        // and onResume can use them, and a null root leaves both fields null.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (view != null) {
            recyclerView = view.findViewById(com.tiantian.seekdreams.R.id.recycler_view);
            refreshLayout = view.findViewById(com.tiantian.seekdreams.R.id.swipe_refresh);
        }
        return view;
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_public_chat_hall_message_view;
    }

    @Override
    public void showToast(String msg) {

    }

    @Override
    public void onFindViews() {

    }

    @Override
    public void onMessagesLoaded(List<PublicChatHallMessage> datas, int loadType) {
        // A null or empty page only stops the spinner; the list and the page counter stay as they
        // are.
        if (!CollectionUtils.isEmpty(datas)) {
            refreshLayout.setRefreshing(false);
            // Reverses the presenter's list in place before conversion, so the adapter's hall
            // messages and the IM list share one order; for example, [c, b, a] becomes [a, b, c].
            Collections.reverse(datas);
            List<IMMessage> imMessageList = new ArrayList<>();
            for (PublicChatHallMessage data : datas) {
                ChatRoomMessage chatRoomMessage = convertToChatRoomMessage(data);
                imMessageList.add(chatRoomMessage);
                // Keying by the uuid generated for each converted message lets the adapter find
                // the source record behind any rendered item.
                adapter.getMessageMap().put(chatRoomMessage.getUuid(), data);
            }
            adapter.setHallMessages(datas, true, true);
            // Type 1 is a fresh load: replace the data, clear the status view and jump to the
            // bottom item. Any other type is a further page from pull-to-refresh, added in front
            // and scrolled to position 0 where the new items appear.
            if (loadType == 1) {
                adapter.setNewData(imMessageList);
                hideStatus();
                recyclerView.scrollToPosition(adapter.getBottomDataPosition());
            } else {
                adapter.addFrontData(imMessageList);
                recyclerView.scrollToPosition(0);

            }
        } else {
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onSetListener() {

    }

    @Override
    public void initiate() {
        Container imContainer = new Container(getActivity(), String.valueOf(PublicChatHallDataManager.get().getPublicChatHallId()), SessionTypeEnum.ChatRoom, null);
        recyclerView.setLayoutManager(new LinearLayoutManager(imContainer.activity));


        mMMessageInfos = new LinkedList<>();

        adapter = new ChatRoomMsgAdapter(recyclerView, mMMessageInfos, imContainer);

        View emptyView = StateViews.createHintViewNoIcon(mContext, "暂无数据");
        emptyView.setBackgroundColor(0xFFF0F0F0);
        TextView hint = emptyView.findViewById(R.id.tv_hint);
        hint.setText(messageType == 0 ? "还没有人@你哦!" : "暂无聊天记录哦!\n快去和好友聊天吧!");
        adapter.setEmptyView(emptyView);


        recyclerView.setAdapter(adapter);

        // Paging runs only through pull-to-refresh at the top, not through the adapter's load-more
        // at the bottom.
        adapter.setEnableLoadMore(false);

        refreshLayout.setOnRefreshListener(() -> {
            if (NetworkUtil.getNetworkConnectionStatus(getContext())) {
                // The page is raised only when a request is actually sent. Offline, the spinner is
                // just cleared so it does not keep spinning.
                page = page + 1;
                getMvpPresenter().loadMessages(messageType, page);
            } else {
                refreshLayout.setRefreshing(false);
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // The spinner is turned on before the network check and is turned off either in the
        // offline branch or by onMessagesLoaded.
        refreshLayout.setRefreshing(true);
        if (NetworkUtil.getNetworkConnectionStatus(getContext())) {
            // This runs on every resume and starts again from page 1, so returning to the
            // screen reloads the newest page.
            page = 1;
            getMvpPresenter().loadMessages(messageType, page);
        } else {
            refreshLayout.setRefreshing(false);
            showNetworkErr();
        }
    }

    /**
     * 转化消息
     */
    private ChatRoomMessage convertToChatRoomMessage(PublicChatHallMessage message) {
        ChatRoomMessage chatRoomMessage;
        // Picks the message body from the server's type string. CUSTOM gets an attachment parsed
        // from the attach JSON. TEXT and any other type get the attach string as plain text.
        switch (message.getMsgType()) {
            case "CUSTOM":
                CustomAttachment customMessageAttachment = JSON.parseObject(message.getAttach(), CustomAttachment.class);
                // Only first value 28 is looked at further. Second value 281 rebuilds the data as
                // a GiftAttachment and 282 as an AitFriendsAttachment. Any other pair, such as
                // 28/283 or 5/51, reuses the generically parsed CustomAttachment.
                if (customMessageAttachment.getFirst() == 28) {
                    switch (customMessageAttachment.getSecond()) {
                        case 281:
                            CustomAttachment giftAttachment = new GiftAttachment(28, 281);
                            giftAttachment.fromJson(customMessageAttachment.getData());
                            chatRoomMessage = ChatRoomMessageBuilder.createChatRoomCustomMessage(String.valueOf(message.getRoomId()), giftAttachment);
                            break;
                        case 282:
                            CustomAttachment aitFriendsAttachment = new AitFriendsAttachment();
                            aitFriendsAttachment.fromJson(customMessageAttachment.getData());
                            chatRoomMessage = ChatRoomMessageBuilder.createChatRoomCustomMessage(String.valueOf(message.getRoomId()), aitFriendsAttachment);
                            break;
                        default:
                            chatRoomMessage = ChatRoomMessageBuilder.createChatRoomCustomMessage(String.valueOf(message.getRoomId()), customMessageAttachment);
                            break;
                    }
                } else {
                    chatRoomMessage = ChatRoomMessageBuilder.createChatRoomCustomMessage(String.valueOf(message.getRoomId()), customMessageAttachment);
                }
            break;
            case "TEXT":
            default:
                // 非自定义消息都按文本消息处理
                chatRoomMessage = ChatRoomMessageBuilder.createChatRoomTextMessage(String.valueOf(message.getRoomId()), message.getAttach());
                break;
        }
        // Copies sender and extension from the stored record onto the built message and sets its
        // status to success.
        chatRoomMessage.setFromAccount(String.valueOf(message.getFromAccount()));
        chatRoomMessage.setRemoteExtension(JSON.parseObject(message.getFromExt()));
        chatRoomMessage.setStatus(MsgStatusEnum.success);
        // Direction compares the ids as numbers: with fromAccount 1001 and current uid 1001 the
        // message is Out; with 1002 it is In.
        chatRoomMessage.setDirect(Objects.equals(Long.valueOf(message.getFromAccount()), Long.valueOf(AuthModel.get().getCurrentUid()))
                ? MsgDirectionEnum.Out
                : MsgDirectionEnum.In);
        return chatRoomMessage;
    }
}
