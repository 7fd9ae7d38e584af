/*
 * Abstract list-row binder for chat hall messages. It fills the shared header (nickname, level
 * icons, room tag, online count, avatar, gender) and leaves the message body to subclasses.
 * convert stores the row's view, context and message, and inflate looks up the shared views and
 * inflates the subclass layout into the content container once. refresh then binds the header,
 * send status and click listeners, and calls bindContentView last. Because one holder is reused
 * for many rows, setView clears every optional header view and hallId before reading the sender's
 * entry in the message's remote extension.
 */
package com.minevo.doudou.public_chat_hall.msg.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;
import com.minevo.doudou.R;
import com.minevo.doudou.avroom.activity.AVRoomActivity;
import com.minevo.doudou.base.adapter.AdapterViewHolderBase;
import com.minevo.doudou.base.adapter.BaseMsgAdapter;
import com.minevo.doudou.base.adapter.ConvertViewHolder;
import com.minevo.doudou.public_chat_hall.event.ChatHallConfig;
import com.minevo.doudou.public_chat_hall.adapter.ChatRoomMsgAdapter;
import com.minevo.doudou.image.ImageLoader2;
import com.minevo.doudou.utils.PublicChatUtils;
import com.minevo.xchat_android_core.statistic.StatUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.Map;

/**
 * describe： 组合实现消息项
 * <p/>
 */
public abstract class ChatRoomMsgViewHolderBase extends AdapterViewHolderBase<BaseMsgAdapter, ConvertViewHolder, ChatRoomMessage> {


    /**
     * Held as the base type, but getMsgAdapter casts it to ChatRoomMsgAdapter, so the holder must
     * be built with that adapter for the click and long-click handlers to work.
     */
    protected BaseMsgAdapter adapter;
    /**
     * Key into the sender's nested remote map. Its value is parsed as an int: 1 picks the man icon
     * and any other number picks the woman icon.
     */
    private static final String GENDER = "gender";
    private static final String AVATAR = "avatar";


    protected View view; // view container
    protected Context context;

    protected View alertButton; // 发送失败
    protected ProgressBar progressBar; // 发送中，进度条
    protected FrameLayout contentContainer; // 内容容器
    protected TextView nameTextView; // 呢称
    private HeadImageView avatar;

    protected ChatRoomMessage message;

    protected LinearLayout nameContainer;
    /**
     * Created anew on each refresh before bindContentView runs, so subclasses can attach it to
     * their own views.
     */
    protected View.OnLongClickListener longClickListener;

    protected TextView readReceiptTextView; // 已读回执
    public ImageView charmIconView;//魅力等级图标
    public ImageView expIconView;//经验等级图标
    private TextView tvOnlineNum;//在线人数
    /**
     * Cleared on every bind and filled only from the sender's remote "hallId" entry; the row click
     * opens a room only when it is set.
     */
    private String hallId;//进入房间id
    private RelativeLayout rlItemMessage;//消息项背景
    private LinearLayout rootItemMsg;//消息项根布局
    private ImageView ivGender;
    private TextView tvContent;//文本
    private TextView tvRoomTag;//房间标签


    public ChatRoomMsgViewHolderBase(BaseMsgAdapter adapter) {
        super(adapter);
        this.adapter = adapter;
    }

    private int manBorderColor() {
        return context.getResources().getColor(R.color.border_avatar_man);
    }


    // 设置内容区域
    private void setContent() {
        if (!isShowBubble() && !isMiddleItem()) {
        }
    }

    // 长按触发事件处理
    private void setLongClickListener() {
        // The listener reads the message field at click time, so it acts on whatever message the
        // holder was last bound to. It consumes the event only when the subclass does not handle
        // long clicks itself and the adapter has an event listener. Otherwise it returns false so
        // other handlers can run.
        longClickListener = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (!onItemLongClick() && getMsgAdapter().getEventListener() != null) {
                    getMsgAdapter().getEventListener().onViewHolderLongClick(contentContainer, view, message);
                    return true;
                } else {
                    return false;
                }
            }
        };

        // The avatar long-click handler is installed only when a session listener is registered.
        if (NimUIKitImpl.getSessionListener() != null) {
            View.OnLongClickListener avatarLongClickListener = new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    NimUIKitImpl.getSessionListener().onAvatarLongClicked(context, message);
                    return true;
                }
            };
            avatar.setOnLongClickListener(avatarLongClickListener);
        }

    }

    // 设置所有点击事件的处理
    private void setOnClickListener() {

        // The retry button forwards the failed message to the adapter's event listener; without
        // that listener no handler is set on the button.
        if (getMsgAdapter().getEventListener() != null) {
            alertButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    getMsgAdapter().getEventListener().onFailedBtnClick(message);
                }
            });
        }

        if (NimUIKitImpl.getSessionListener() != null) {
            View.OnClickListener avatarClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus bus = EventBus.getDefault();
                    ChatHallConfig info = new ChatHallConfig();
                    info.setContext(context);
                    // The sender's account is parsed as a long when the avatar is tapped, so a
                    // non-numeric account makes the click throw NumberFormatException.
                    info.setTimeMillis(Long.parseLong(message.getFromAccount()));
                    bus.post(info);
                    // Logs a different statistics event depending on whether the hall is shown as
                    // its main page or inside a room; other scenes log nothing.
                    switch (PublicChatUtils.getCurrentScene()) {
                        case HALL_INDEX:
                            StatUtil.onEvent("radiodatingpage_userwindow", "广播交友主页-点击用户头像弹窗");
                            break;
                        case ROOM:
                            StatUtil.onEvent("radiodatingwindow_userwindow", "广播交友窗口-点击用户头像弹窗");
                            break;
                    }
                }
            };
            avatar.setOnClickListener(avatarClickListener);
        }
        rlItemMessage.setOnClickListener(v -> {
            // Rows whose sender entry had no hallId do nothing when tapped. For the others, the
            // hall id is parsed as a long, so it must be numeric, and the room opens with the
            // sender's display name.
            if (hallId == null || TextUtils.isEmpty(hallId)) return;
            AVRoomActivity.start(context, Long.parseLong(hallId), 2, getNameText());
            switch (PublicChatUtils.getCurrentScene()) {
                case HALL_INDEX:
                    StatUtil.onEvent("radiodatingpage_room", "广播交友主页-进入广播交友普通房间");
                    break;
                case ROOM:
                    StatUtil.onEvent("radiodatingwindow_room", "广播交友窗口-进入广播交友普通房间");
                    break;
            }

        });
    }

    // 设置消息发送状态
    private void setStatus() {
        MsgStatusEnum status = message.getStatus();
        // A failed send shows the retry button and a send in progress shows the spinner; success
        // or any other status hides both.
        switch (status) {
            case fail:
                progressBar.setVisibility(View.GONE);
                alertButton.setVisibility(View.VISIBLE);
                break;
            case sending:
                progressBar.setVisibility(View.VISIBLE);
                alertButton.setVisibility(View.GONE);
                break;
            case success:
                progressBar.setVisibility(View.GONE);
                alertButton.setVisibility(View.GONE);
                break;
            default:
                progressBar.setVisibility(View.GONE);
                alertButton.setVisibility(View.GONE);
                break;
        }
    }


    private int womanBorderColor() {
        return context.getResources().getColor(R.color.border_avatar_woman);
    }

    private int manItemBackground() {
        return R.drawable.shap_bg_item_message_man;
    }

    private int womanItemBackground() {
        return R.drawable.shap_bg_item_message_woman;
    }

    private int manIcon() {
        return R.drawable.icon_man;
    }

    private int womanIcon() {
        return R.drawable.icon_women;
    }


    private void setView() {
        // Every optional header view is hidden and hallId is cleared first, so values from the row
        // this recycled holder showed before never carry over.
        nameContainer.setPadding(ScreenUtil.dip2px(6), 0, 0, 0);
        expIconView.setVisibility(View.GONE);
        charmIconView.setVisibility(View.GONE);
        tvRoomTag.setVisibility(View.GONE);
        tvOnlineNum.setVisibility(View.GONE);
        hallId = null;
        nameTextView.setText(getNameText());
        setStyleOfNameTextView(nameTextView);
        Map<String, Object> map = message.getRemoteExtension();
        // The remote extension is keyed by the sender's account, and the per-user values sit in a
        // nested map. If that map is missing, the avatar and gender icon are not updated at all
        // and the message has no hallId.
        if (map != null && map.get(message.getFromAccount()) != null) {
            Map<String, Object> remote = (Map<String, Object>) map.get(message.getFromAccount());
            if (remote.get("experUrl") != null) {
                String experUrl = String.valueOf(remote.get("experUrl"));
                ImageLoader2.loadSimple(context, experUrl, expIconView);
                expIconView.setVisibility(View.VISIBLE);
            }
            if (remote.get("charmUrl") != null) {
                String charmUrl = String.valueOf(remote.get("charmUrl"));
                ImageLoader2.loadSimple(context, charmUrl, charmIconView);
                charmIconView.setVisibility(View.VISIBLE);
            }
            if (remote.get("roomTag") != null) {
                tvRoomTag.setText(String.valueOf(remote.get("roomTag")));
                tvRoomTag.setVisibility(View.VISIBLE);
            }
            if (remote.get("onlineNumber") != null) {
                tvOnlineNum.setText(String.valueOf(remote.get("onlineNumber")));
                tvOnlineNum.setVisibility(View.VISIBLE);
            }
            if (remote.get("hallId") != null) {
                hallId = String.valueOf(remote.get("hallId"));
            }
            HeadImageView headImageView = avatar;
            // The avatar comes from the chat room extension's sender avatar when that is
            // non-empty. Otherwise it comes from the UI kit's user info provider, and failing that
            // the default drawable is shown.
            String avatarUrl = message.getChatRoomMessageExtension() != null
                    && !TextUtils.isEmpty(message.getChatRoomMessageExtension().getSenderAvatar()) ? message.getChatRoomMessageExtension().getSenderAvatar() : null;

            if (avatarUrl != null) {
                // The gender entry must be present and numeric: a missing entry becomes the string
                // "null" and parseInt throws NumberFormatException.
                headImageView.loadBuddyAvatar(avatarUrl, Integer.parseInt(String.valueOf(remote.get(GENDER))));
            } else {
                UserInfo userInfo = NimUIKit.getUserInfoProvider().getUserInfo(message.getFromAccount());
                if (userInfo != null) {
                    headImageView.loadBuddyAvatar(userInfo.getAvatar(), Integer.parseInt(String.valueOf(remote.get(GENDER))));
                } else {
                    headImageView.setImageResource(R.drawable.default_avatar);
                }
            }
            // Example: gender "1" selects icon_man, while "2" or "0" selects icon_women.
            ivGender.setImageResource(Integer.parseInt(String.valueOf(remote.get(GENDER))) == 1 ? manIcon() : womanIcon());
        }

    }

    protected int leftBackground() {
        return R.drawable.shape_round_white_5dp_padding_13dp;
    }

    protected int rightBackground() {
        return R.drawable.shape_round_color_ff9976_radius_5dp_padding_13dp;
    }

    // 加载消息附件操作
    protected void downloadAttachment() {
        // Only file-based attachments are downloaded; other attachment types and messages without
        // an attachment are ignored.
        if (message.getAttachment() != null && message.getAttachment() instanceof FileAttachment) {
            NIMClient.getService(MsgService.class).downloadAttachment(message, true);
        }
    }

    /**
     * The cast is unchecked, so asking for the wrong view type fails with ClassCastException at
     * the caller's assignment. An id that is absent from the view returns null.
     */
    protected <T extends View> T findViewById(int id) {
        return (T) view.findViewById(id);
    }

    protected final ChatRoomMsgAdapter getMsgAdapter() {
        // Throws ClassCastException if the holder was built with any other BaseMsgAdapter.
        return (ChatRoomMsgAdapter) adapter;
    }

    // 是否为居中显示的消息项，子类可以override
    protected boolean isMiddleItem() {
        return false;
    }

    protected String getNameText() {
        // 根据获取显示名称
        return ChatRoomViewHolderHelper.getNameText(message);
    }

    /**
     * 初始化组件
     */
    protected final void inflate() {
        // Views are looked up again on every convert because the view field is replaced with the
        // holder's convert view each time.
        avatar = (HeadImageView) findViewById(R.id.message_item_portrait_left);
        alertButton = findViewById(R.id.message_item_alert);
        progressBar = (ProgressBar) findViewById(R.id.message_item_progress);
        nameTextView = (TextView) findViewById(com.tiantian.seekdreams.R.id.message_item_nickname);
        contentContainer = (FrameLayout) findViewById(R.id.message_item_content);
        nameContainer = (LinearLayout) findViewById(R.id.message_item_name_layout);
        readReceiptTextView = (TextView) findViewById(R.id.textViewAlreadyRead);
        expIconView = (ImageView) findViewById(R.id.message_item_name_icon_exp);
        charmIconView = (ImageView) findViewById(R.id.message_item_name_icon_charm);
        tvOnlineNum = (TextView) findViewById(R.id.tv_online_num);
        rlItemMessage = (RelativeLayout) findViewById(R.id.rl_item_message);
        rootItemMsg = (LinearLayout) findViewById(R.id.item_public_chat_hall_msg_root);
        ivGender = (ImageView) findViewById(com.tiantian.seekdreams.R.id.iv_gender);
        tvContent = (TextView) findViewById(com.tiantian.seekdreams.R.id.tv_content);
        tvRoomTag = findViewById(R.id.tv_room_tag);

        // A reused row already holds the subclass layout, and inflating only into an empty
        // container keeps duplicate bodies from stacking up. inflateContentView then finds the
        // subclass views in either case.
        if (contentContainer.getChildCount() == 0) {
            View.inflate(view.getContext(), getContentResId(), contentContainer);
        }
        inflateContentView();
    }

    protected void bindHolder(ConvertViewHolder holder) {
    }

    // 是否显示头像
    protected boolean isShowHeadImage() {
        return true;
    }


    // 是否显示气泡
    protected boolean isShowBubble() {
        return true;
    }

    protected boolean isReceivedMessage() {
        return message.getDirect() == MsgDirectionEnum.In;
    }

    protected final void refresh() {
        // setView runs first to reset the header for the new message. setLongClickListener must
        // run before bindContentView so that subclasses receive the new listener.
        setView();
        setStatus();
        setOnClickListener();
        setLongClickListener();
        setContent();
        bindContentView(); // 交给子类实现
    }

    public void refreshCurrentItem() {
        // Does nothing until convert has bound a message at least once.
        if (message != null) {
            refresh();
        }
    }

    // ========================== touch ================================

    // 是否处理长按事件，子类可以override
    protected boolean onItemLongClick() {
        return false;
    }

    // 处理点击事件
    protected void onItemClick() {

    }

    // ====================== help method ==================================

    protected final void setGravity(View view, int gravity) {
        // The view must sit in a FrameLayout, because its layout params are cast to
        // FrameLayout.LayoutParams; the gravity is written into that existing params object.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
        layoutParams.gravity = gravity;
    }

    // 设置控件大小
    protected void setLayoutParams(int width, int height, View... views) {
        // Each view must already have layout params, which are changed in place and then applied
        // again.
        for (View view : views) {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = height;
            view.setLayoutParams(layoutParams);
        }
    }

    protected void setStyleOfNameTextView(TextView text) {
        ChatRoomViewHolderHelper.setStyleOfNameTextView(message, text);
    }

    protected boolean shouldDisplayNick() {
        return !isMiddleItem();
    }

    // ==============================================================

    /**
     * 将ViewHolder绑定到Model上，在convertView中调用
     *
     * @param holder
     */
    @Override
    public void convert(ConvertViewHolder holder, ChatRoomMessage data, int position, boolean isScrolling) {
        // These fields are overwritten on every bind, so the listeners and helpers read the
        // current row's view, context and message.
        this.view = holder.getConvertView();
        this.context = holder.getContext();
        this.message = data;

        inflate();
        refresh();
        bindHolder(holder);
        // The background depends only on list position, not on the sender's gender: positions 0
        // and 2 get the man background, and positions 1 and 3 get the woman background.
        rlItemMessage.setBackgroundResource(holder.getLayoutPosition() % 2 == 0 ? manItemBackground() : womanItemBackground());
    }

    // 以下abstract方法由子类实现，处理各自不同的消息类型

    /**
     * 获取子类布局ID
     */
    protected abstract int getContentResId();


    /**
     * 子类获取子view，初始化子组件
     */
    protected abstract void inflateContentView();

    /**
     * 将可以复用的数据绑定到view上
     */
    protected abstract void bindContentView();


}
