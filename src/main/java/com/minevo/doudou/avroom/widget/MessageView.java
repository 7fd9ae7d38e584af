/*
 * Shows a chat room's message feed as a scrolling list with a tap-to-return tip at the bottom. On
 * attach, the view loads the stored history from AvRoomDataManager and subscribes to its message
 * stream. Each incoming message is appended through addMessage to a list that the view and its
 * adapter share. The adapter picks a renderer from the message type and, for custom messages, from
 * the attachment's first and second codes, and builds styled rows with SpanBuilder. A scroll
 * listener keeps the autoscroll flag current, which decides whether a new message scrolls into
 * view or shows the tip, and trims the list once the user is back at the bottom.
 */
package com.minevo.doudou.avroom.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.common.util.string.StringUtil;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessageExtension;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.NotificationType;
import com.minevo.doudou.R;
import com.minevo.doudou.avroom.gift.GiftDialog;
import com.minevo.doudou.common.widget.BadgeImageSpan;
import com.minevo.doudou.common.widget.CustomImageSpan;
import com.minevo.doudou.image.ImageLoader2;
import com.minevo.doudou.ui.widget.DividerItemDecoration;
import com.minevo.doudou.ui.widget.magicindicator.buildins.UIUtil;
import com.minevo.doudou.ui.widget.util.DensityUtil;
import com.minevo.doudou.utils.NickFormatter;
import com.minevo.xchat_android_core.UserUtils;
import com.minevo.xchat_android_core.bean.attachmsg.RoomQueueMsgAttachment;
import com.minevo.xchat_android_core.gift.GiftModel;
import com.minevo.xchat_android_core.gift.bean.GiftInfo;
import com.minevo.xchat_android_core.gift.bean.GiftReceiveInfo;
import com.minevo.xchat_android_core.gift.bean.MultiLuckyGiftReceiveInfo;
import com.minevo.xchat_android_core.im.custom.bean.AuctionAttachment;
import com.minevo.xchat_android_core.im.custom.bean.CustomAttachment;
import com.minevo.xchat_android_core.im.custom.bean.FaceAttachment;
import com.minevo.xchat_android_core.im.custom.bean.GiftAttachment;
import com.minevo.xchat_android_core.im.custom.bean.MagicAllMicAttachment;
import com.minevo.xchat_android_core.im.custom.bean.MagicAttachment;
import com.minevo.xchat_android_core.im.custom.bean.MultiGiftAttachment;
import com.minevo.xchat_android_core.im.custom.bean.MultiLuckyGiftAttachment;
import com.minevo.xchat_android_core.im.custom.bean.RedPackageRoomMsgAttachment;
import com.minevo.xchat_android_core.im.custom.bean.RoomBoxCritAttachment;
import com.minevo.xchat_android_core.im.custom.bean.RoomBoxPrizeAttachment;
import com.minevo.xchat_android_core.im.custom.bean.RoomTipAttachment;
import com.minevo.xchat_android_core.im.custom.bean.TarotAttachment;
import com.minevo.xchat_android_core.im.custom.bean.TarotMsgBean;
import com.minevo.xchat_android_core.magic.MagicModel;
import com.minevo.xchat_android_core.magic.bean.MagicInfo;
import com.minevo.xchat_android_core.magic.bean.MagicReceivedInfo;
import com.minevo.xchat_android_core.magic.bean.MultiMagicReceivedInfo;
import com.minevo.xchat_android_core.manager.AvRoomDataManager;
import com.minevo.xchat_android_core.noble.NobleUtil;
import com.minevo.xchat_android_core.redpackage.RedEnvelopeRoomMsg;
import com.minevo.xchat_android_core.room.auction.bean.AuctionUser;
import com.minevo.xchat_android_core.room.bean.ShowUserInfoDialog;
import com.minevo.xchat_android_core.room.face.DynamicFaceModel;
import com.minevo.xchat_android_core.room.face.FaceInfo;
import com.minevo.xchat_android_core.room.face.FaceReceiveInfo;
import com.minevo.xchat_android_core.user.UserModel;
import com.minevo.xchat_android_core.user.bean.UserInfo;
import com.minevo.xchat_android_library.event.RxBus;
import com.minevo.xchat_android_library.utils.config.BasicConfig;
import com.minevo.xchat_android_library.utils.CollectionUtils;
import com.minevo.xchat_android_library.utils.LogUtil;

import io.reactivex.functions.Consumer;
import io.reactivex.disposables.Disposable;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Owns the message list, the list widget and the autoscroll state. Everything is built in the
 * constructor, so the adapter already exists by the time onAttachedToWindow or addMessage use it.
 */
public class MessageView extends FrameLayout {

    /**
     * Built in initViews with the id message_list. It fills the frame except for an 80dp right
     * margin.
     */
    private RecyclerView recyclerView;
    /**
     * Holds the same list object as the messages field, so adding to one is seen by the other.
     */
    private MessageAdapter adapter;
    /**
     * Shown when a message arrives while the user has scrolled away from the newest row. It is
     * hidden again by a tap or by an idle stop at the last item.
     */
    private TextView bottomTipView;
    /**
     * Vertical, not reversed, so the newest message sits at the largest position. The scroll
     * listener asks it for the last visible position.
     */
    private LinearLayoutManager layoutManager;
    private Context context;
    /**
     * Width in pixels of the level image drawn in text messages, converted once from 41dp.
     */
    private int levelBadgeWidth;
    /**
     * Height in pixels shared by the inline badges and icons in text and entry rows, converted
     * from 15dp.
     */
    private int iconHeight;
    /**
     * Width and height in pixels of inline gift and magic images, converted from 35dp.
     */
    private int giftSize;

    //待展示 消息集合
    private List<ChatRoomMessage> messages = new LinkedList<>();


    /**
     * True while the list is following the newest message. Only the scroll listener changes it: a
     * drag clears it, and an idle stop sets it again only when the last item is visible.
     */
    private volatile boolean autoScroll = true;

    /**
     * Drops the oldest messages from the head until at most 2000 remain, with one removal notice
     * per step so the adapter's positions stay in line with the list. For example, 2003 messages
     * give three removals of position 0. It is called only when the list rests at its last item,
     * so rows the user is reading are never removed.
     */
    private void trimMessages() {
        while (messages.size() > 2000) {
            messages.remove(0);
            adapter.notifyItemRemoved(0);
        }
    }

    /**
     * Called after each insertion. When the user is reading older rows, only the tip appears; when
     * following, the list animates to the new last row.
     */
    private void scrollToLatest() {
        if (!autoScroll) {
            bottomTipView.setVisibility(VISIBLE);
            // Above 3000 items the list is moved to the end even while the user is reading older
            // rows. With 3001 items, for example, it scrolls to position 3000.
            if (adapter.getItemCount() > 3000) {
                recyclerView.smoothScrollToPosition(adapter.getItemCount() - 1);
            }
        } else {
            recyclerView.smoothScrollToPosition(adapter.getItemCount() - 1);
        }
    }

    /**
     * Subscription made in onAttachedToWindow and disposed in onDetachedFromWindow. Each attach
     * replaces it with a new one.
     */
    private Disposable disposable;

    /**
     * Runs every time the view is attached. It reloads history, jumps to the end without
     * animation, then starts taking live messages.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        List<ChatRoomMessage> chatRoomMessages = AvRoomDataManager.get().getChatRoomMessages();
        // An empty or missing history leaves the current list as it is instead of clearing it.
        if (!CollectionUtils.isEmpty(chatRoomMessages)) {
            // The list is replaced by the stored history and the adapter is notified.
            messages.clear();
            messages.addAll(chatRoomMessages);
            adapter.notifyDataSetChanged();
        }
        // Jumps straight to the newest row so the feed opens at its end rather than its start.
        recyclerView.scrollToPosition(adapter.getItemCount() - 1);

        // Subscribing after the history has loaded means live messages are appended after the
        // stored ones.
        disposable = AvRoomDataManager.get().getChatRoomMsgProcessor().subscribe(new Consumer<ChatRoomMessage>() {
            @Override
            public void accept(ChatRoomMessage chatRoomMessage) throws Exception {
                onMessageReceived(chatRoomMessage);
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops delivery before the view leaves the window, so a detached view never adds rows. A
        // later attach subscribes again, so messages are not delivered twice.
        disposable.dispose();
        super.onDetachedFromWindow();
    }

    /**
     * Public entry for pushing one message into the feed. It behaves exactly like addMessage.
     */
    public void onMessageReceived(ChatRoomMessage message) {
        addMessage(message);
    }

    /**
     * Chains to the three-argument constructor, so initViews runs once whichever constructor is
     * used.
     */
    public MessageView(Context context) {
        this(context, null);
    }

    /**
     * Used when inflating from XML; passes a default style of 0.
     */
    public MessageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Calls initViews after super so the child views exist before the view can be attached.
     */
    public MessageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Builds all children in code: first the list with its layout manager, decoration and adapter,
     * then the tip on top of it, then the scroll listener. The tip is added last so it draws above
     * the list.
     */
    private void initViews(Context context) {
        // Stored for the dp conversions and resources used later by the adapter's bind methods.
        this.context = context;
        levelBadgeWidth = DensityUtil.dip2px(context, 41);
        iconHeight = DensityUtil.dip2px(context, 15);
        giftSize = DensityUtil.dip2px(context, 35);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);

        LayoutParams recyclerLayoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        // Leaves an 80dp strip on the right of the frame that the list does not cover.
        recyclerLayoutParams.rightMargin = DensityUtil.dip2px(context, 80);
        recyclerView = new RecyclerView(context);
        recyclerView.setId(R.id.message_list);
        recyclerView.setLayoutParams(recyclerLayoutParams);
        recyclerView.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        recyclerView.setHorizontalScrollBarEnabled(false);
        addView(recyclerView);

        recyclerView.setLayoutManager(layoutManager);
        //分割线
        recyclerView.addItemDecoration(new DividerItemDecoration(context, layoutManager.getOrientation(), 3, R.color.transparent));
        // The adapter keeps its own context reference and uses it for colours, drawables and the
        // views it creates.
        adapter = new MessageAdapter(getContext());
        // Passes the list reference itself. addMessage, trimMessages and clear2 all change this
        // one list.
        adapter.setData(messages);
        recyclerView.setAdapter(adapter);

        bottomTipView = new TextView(context);
        // Fixed at 100dp by 30dp. The gravity below pins it to the bottom centre of the frame.
        FrameLayout.LayoutParams tipLayoutParams = new FrameLayout.LayoutParams(DensityUtil.dip2px(context, 100),
                DensityUtil.dip2px(context, 30));
        tipLayoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        tipLayoutParams.bottomMargin = DensityUtil.dip2px(context, 0);
        bottomTipView.setBackgroundResource(R.drawable.bg_messge_view_bottom_tip);
        bottomTipView.setGravity(Gravity.CENTER);
        bottomTipView.setText(context.getString(R.string.message_view_bottom_tip));
        // The colour is read from the application context's resources, not from the view's own
        // context.
        bottomTipView.setTextColor(BasicConfig.INSTANCE.getAppContext().getResources().getColor(R.color.pink_ff4362));
        bottomTipView.setLayoutParams(tipLayoutParams);
        bottomTipView.setVisibility(GONE);
        // A tap hides the tip and jumps, without animation, to the newest row.
        bottomTipView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomTipView.setVisibility(GONE);
                recyclerView.scrollToPosition(adapter.getItemCount() - 1);
            }
        });
        addView(bottomTipView);

        // This listener is the only place autoScroll is changed, and the only caller of
        // trimMessages.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Starting a drag stops following at once, even before the finger moves away from
                // the bottom.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    autoScroll = false;
                }
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Returns -1 when no row is laid out.
                    int lastItemPosition = layoutManager.findLastVisibleItemPosition();
                    // With an empty list, -1 also equals itemCount 0 minus 1, so the next check
                    // passes as well and hides the tip. If rows exist but none is laid out, the
                    // else branch below clears the flag again.
                    if (lastItemPosition == -1) {
                        autoScroll = true;
                    }
                    // Resting on the last row resumes following, hides the tip and trims old
                    // messages. Resting anywhere else keeps the feed paused.
                    if (lastItemPosition == adapter.getItemCount() - 1) {
                        autoScroll = true;
                        bottomTipView.setVisibility(GONE);
                        trimMessages();
                    } else {
                        autoScroll = false;
                    }
                }
            }
        });
    }

    /**
     * Renders rows from the shared list with one item layout for every type. It is also the click
     * listener for each row's text, which opens a user card.
     */
    private class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.MessageHolder> implements OnClickListener {
        /**
         * Kept as a field across clicks. A branch that assigns nothing leaves the last value in
         * place, and that value is posted.
         */
        private String targetAccount;

        /**
         * Same list object as the outer messages field, set through setData.
         */
        private List<ChatRoomMessage> messages;
        private Context context;

        MessageAdapter(Context context) {
            this.context = context;
        }

        /**
         * Stores the reference without copying, so later changes to the caller's list show up
         * here.
         */
        public void setData(List<ChatRoomMessage> messages) {
            this.messages = messages;
        }

        /**
         * Returns the live list. clear2 clears the feed through it.
         */
        public List<ChatRoomMessage> getData() {
            return messages;
        }

        @Override
        public int getItemCount() {
            return messages.size();
        }


        @Override
        public void onClick(View view) {
            ChatRoomMessage message = (ChatRoomMessage) view.getTag();
            // Tip rows have no user behind them, so a tap does nothing.
            if (message.getMsgType() == MsgTypeEnum.tip) {
                return;
            } else if (message.getMsgType() == MsgTypeEnum.text) {
                targetAccount = message.getFromAccount();
            } else if (message.getMsgType() == MsgTypeEnum.notification) {
                targetAccount = message.getFromAccount();
            } else if (message.getMsgType() == MsgTypeEnum.custom) {
                // Every custom message is expected to carry a CustomAttachment; the first code
                // selects where the uid comes from.
                CustomAttachment attachment = (CustomAttachment) message.getAttachment();
                if (attachment.getFirst() == 3) {
                    // Code 3 is cast straight to GiftAttachment and takes the uid from its receive
                    // info.
                    targetAccount = "" + ((GiftAttachment) attachment).getGiftReceiveInfo().getUid();
                } else if (attachment.getFirst() == 12) {
                    if (attachment instanceof MultiGiftAttachment) {
                        //全麦 礼物
                        MultiGiftAttachment giftAttachment = (MultiGiftAttachment) attachment;
                        targetAccount = "" + giftAttachment.getMultiGiftReceiveInfo().getUid();
                    } else if (attachment instanceof MultiLuckyGiftAttachment) {
                        //全麦 幸运 礼物
                        MultiLuckyGiftAttachment multiLuckyGiftAttachment = (MultiLuckyGiftAttachment) attachment;
                        // Only the first lucky-gift receive info is used, so the list must hold at
                        // least one entry.
                        MultiLuckyGiftReceiveInfo multiLuckyGiftReceiveInfo = multiLuckyGiftAttachment.getMultiLuckyGiftReceiveInfos().get(0);
                        targetAccount = "" + multiLuckyGiftReceiveInfo.getUid();
                    }
                } else if (attachment.getFirst() == 26) {
                    if (attachment instanceof MultiGiftAttachment) {
                        //全麦 礼物
                        MultiGiftAttachment giftAttachment = (MultiGiftAttachment) attachment;
                        targetAccount = "" + giftAttachment.getMultiGiftReceiveInfo().getUid();
                    } else if (attachment instanceof RoomBoxPrizeAttachment) {
                        RoomBoxPrizeAttachment roomBoxPrizeAttachment = (RoomBoxPrizeAttachment) attachment;
                        targetAccount = "" + roomBoxPrizeAttachment.getUid();
                    }
                } else if (attachment.getFirst() == 44) {
                    if (attachment instanceof TarotAttachment) {
                        TarotAttachment tarotAttachment = (TarotAttachment) attachment;
                        targetAccount = "" + tarotAttachment.getTarotMsgBean().getUid();
                    }
                } else if (attachment.getFirst() == 2) {
                    // Code 2 is cast straight to RoomTipAttachment.
                    targetAccount = "" + ((RoomTipAttachment) attachment).getUid();
                } else if (attachment instanceof RedPackageRoomMsgAttachment) {
                    // Matched by class only after all the numeric codes, and it takes the id
                    // string from the red envelope message as it stands.
                    targetAccount = ((RedPackageRoomMsgAttachment) attachment).getRedEnvelopeRoomMsg().getOpenRedEnvelopeId();
                }
            }
            // An empty account posts nothing. Otherwise a ShowUserInfoDialog event with the value
            // -2 goes out on the RxBus.
            if (!TextUtils.isEmpty(targetAccount)) {
                RxBus.getInstance().post(new ShowUserInfoDialog(targetAccount, -2));
            }
        }

        @Override
        public MessageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with attachToRoot false, because the RecyclerView adds the row itself.
            return new MessageHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_chatrrom_msg, parent, false));
        }


        @Override
        public void onBindViewHolder(MessageHolder holder, int position) {
            // Reads straight from the shared list, so each change to it must be followed by the
            // matching notify call, as addMessage and trimMessages do.
            ChatRoomMessage message = messages.get(position);
            bindMessage(holder, message);
        }

        /**
         * Caches the views of list_item_chatrrom_msg so each bind skips the lookups.
         */
        class MessageHolder extends RecyclerView.ViewHolder {
            private LinearLayout container;
            /**
             * 显示的消息
             */
            private TextView contentView;
            /**
             * 礼物
             */
            private ImageView giftIcon;
            private TextView giftNumber;

            private LinearLayout faceContainer;

            /**
             * container holds the text and gift views; faceContainer is the separate area used
             * only by face messages.
             */
            public MessageHolder(View itemView) {
                super(itemView);
                container = (LinearLayout) itemView.findViewById(R.id.msg_container);
                contentView = (TextView) itemView.findViewById(com.tiantian.seekdreams.R.id.tv_content);
                giftIcon = (ImageView) itemView.findViewById(R.id.iv_gift);
                giftNumber = (TextView) itemView.findViewById(R.id.tv_gift_number);
                faceContainer = (LinearLayout) itemView.findViewById(R.id.face_container);
            }
        }

        /**
         * Resets the recycled row, then picks a renderer from the message type and, for custom
         * messages, from the attachment's first and second codes. A null message leaves the row as
         * it was.
         */
        protected void bindMessage(MessageHolder holder, ChatRoomMessage message) {
            if (message == null) {
                return;
            }
            // Logs the type and content of every bound message.
            LogUtil.print("type=" + message.getMsgType() + "----content=" + message.getContent());
            final TextView textView = holder.contentView;

            LinearLayout faceContainer = holder.faceContainer;
            final ImageView giftIcon = holder.giftIcon;
            final TextView giftNumber = holder.giftNumber;
            final LinearLayout container = holder.container;

            // Rows are recycled, so state left by a face row or a hidden-text row has to be undone
            // before each bind.
            faceContainer.setVisibility(GONE);
            container.setVisibility(VISIBLE);
            textView.setVisibility(VISIBLE);
            faceContainer.removeAllViews();

            // Default white text. The tip and auction renderers replace this colour afterwards.
            textView.setTextColor(context.getResources().getColor(R.color.white));
            // The tag is what the adapter's onClick reads to find the message.
            textView.setOnClickListener(this);
            textView.setTag(message);

            // Gift icon and count are hidden by default. bindGift and bindMultiGift turn them back
            // on.
            giftIcon.setVisibility(GONE);
            giftNumber.setVisibility(GONE);

            if (message.getMsgType() == MsgTypeEnum.tip) {
                // Tip messages use the opaque ARGB colour 0xfffee057.
                textView.setTextColor(0xfffee057);
                // A tip whose content equals this fixed string is drawn as the same notice as
                // custom code 20 with second 201; any other tip shows its content as plain text.
                if ("礼物特效".equals(message.getContent())) {
                    bindGiftEffectDisabled(textView);
                } else {
                    textView.setText(message.getContent());
                }
            } else if (message.getMsgType() == MsgTypeEnum.text) {
                //文本消息
                bindTextMessage(message, textView);
            } else if (message.getMsgType() == MsgTypeEnum.notification) {
                bindNotification(message, textView);
            } else if (message.getMsgType() == MsgTypeEnum.custom) {
                //初始化 自定义消息 N种类型
                CustomAttachment attachment = (CustomAttachment) message.getAttachment();
                int first = attachment.getFirst();
                int second = attachment.getSecond();
                if (attachment.getFirst() == 1) {
                    bindAuction(message, textView, attachment);
                } else if (attachment.getFirst() == 2) {
                    bindRoomTip(textView, (RoomTipAttachment) attachment);
                } else if (attachment.getFirst() == 3) {
                    bindGift(textView, giftIcon, giftNumber, (GiftAttachment) attachment, message);
                } else if (attachment.getFirst() == 12) {
                    bindMultiGift(textView, giftIcon, giftNumber, attachment, message);
                } else if (attachment.getFirst() == 9) {
                    // Face messages hide the text container and draw only in faceContainer.
                    bindFaceAttachment(faceContainer, container, (FaceAttachment) attachment);
                } else if (first == 16) {
                    // Code 16 splits by the second code: 161 is a single-target magic and 162 is
                    // an all-mic magic. Any other second sets no text.
                    if (second == 161) {
                        //聊天室 展示 魔法
                        bindMagic(textView, (MagicAttachment) attachment, message);
                    } else if (second == 162) {
                        //全部
                        bindAllMicMagic(textView, (MagicAllMicAttachment) attachment, message);
                    }
                } else if (first == 8) {
                    // For code 8, a second of 81, or an empty handleNick, ends up at the GONE
                    // below, so the row shows no text.
                    if (second != 81) {
                        //上下麦 提醒
                        RoomQueueMsgAttachment roomQueueMsgAttachment = (RoomQueueMsgAttachment) attachment;
                        if (!TextUtils.isEmpty(roomQueueMsgAttachment.handleNick)) {
                            bindMicDownNotice(textView, roomQueueMsgAttachment);
                            // Returns early so the GONE below does not hide this row. The view is
                            // made GONE on other paths and set VISIBLE again at the start of bind.
                            return;
                        }
                    }
                    textView.setVisibility(GONE);
                } else if (first == 18) {
                    // Code 18 with second 181 or 182 gives a two-nick notice. Other seconds set no
                    // text.
                    if (second == 181) {
                        bindRemovedFromRoom(textView, (RoomQueueMsgAttachment) attachment);
                    } else if (second == 182) {
                        bindBlacklisted(textView, (RoomQueueMsgAttachment) attachment);
                    }
                } else if (first == 20) {
                    // Code 20 with second 202 shows the audio-quality notice only when the room
                    // qualifies; 201 shows the gift-effects notice.
                    if (second == 202) {
                        bindHighAudioQuality(textView);
                    } else if (second == 201) {
                        bindGiftEffectDisabled(textView);
                    }
                } else if (first == 25) {
                    // Code 25 covers three energy notices keyed by second 252, 253 and 254.
                    if (second == 252) {
                        bindFaceProtect(message, textView);
                    } else if (second == 253) {
                        bindEnergyStored(message, textView);
                    } else if (second == 254) {
                        bindEnergyBottleRestored(message, textView);
                    }
                } else if (first == 26) {
                    // Code 26 passes the second code on, because the renderer also branches on the
                    // attachment's class.
                    bindGiftReward(second, message, textView);
                } else if (first != 27) {
                    if (first == 44) {
                        bindTarot(message, textView);
                    } else if (second == 465) {
                        bindRedPacket(message, textView);
                    } else {
                        // Resets the colour explicitly before the fallback text from resources.
                        textView.setTextColor(Color.WHITE);
                        textView.setText(textView.getResources().getText(R.string.not_support_message_tip));
                    }
                }
            }
        }

        /**
         * Builds "target, then handler" with both nicks in the highlight colour and the joining
         * words in white.
         */
        private void bindRemovedFromRoom(TextView textView, RoomQueueMsgAttachment attachment) {
            String handleNick = NickFormatter.format(attachment.handleNick);
            String targetNick = NickFormatter.format(attachment.targetNick);
            SpanBuilder spanBuilder = new SpanBuilder(textView);
            spanBuilder.appendSpan(targetNick, new ForegroundColorSpan(0xfffee057));
            spanBuilder.appendSpan(" 被 ", new ForegroundColorSpan(Color.WHITE));
            spanBuilder.appendSpan(handleNick, new ForegroundColorSpan(0xfffee057));
            spanBuilder.appendSpan(" 请出房间 ", new ForegroundColorSpan(Color.WHITE));
            textView.setText(spanBuilder.build());
        }

        /**
         * Shared by the tip path and custom code 20/201. An inline icon sits between the two
         * halves of the text.
         */
        private void bindGiftEffectDisabled(TextView textView) {
            SpanBuilder spanBuilder = new SpanBuilder(textView);
            spanBuilder.appendSpan("消息：", new ForegroundColorSpan(0xff09d3c2));
            spanBuilder.appendSpan(" 管理员已关闭房间内礼物特效，点击右上角“", new ForegroundColorSpan(0x80ffffff));
            // The icon bounds are 44 by 44 raw pixels, not dp, so its size on screen changes with
            // density.
            spanBuilder.appendDrawable(context.getResources().getDrawable(R.drawable.icon_room_more), 44, 44);
            spanBuilder.appendSpan("”可开启", new ForegroundColorSpan(0x80ffffff));
            textView.setText(spanBuilder.build());
        }

        /**
         * Same layout as bindRemovedFromRoom, but the joining words use half-transparent white
         * (alpha 0x80).
         */
        private void bindMicDownNotice(TextView textView, RoomQueueMsgAttachment attachment) {
            String handleNick = NickFormatter.format(attachment.handleNick);
            String targetNick = NickFormatter.format(attachment.targetNick);
            SpanBuilder spanBuilder = new SpanBuilder(textView);
            spanBuilder.appendSpan(targetNick, new ForegroundColorSpan(0xfffee057));
            spanBuilder.appendSpan(" 被 ", new ForegroundColorSpan(0x80ffffff));
            spanBuilder.appendSpan(handleNick, new ForegroundColorSpan(0xfffee057));
            spanBuilder.appendSpan(" 请下麦 ", new ForegroundColorSpan(0x80ffffff));
            textView.setText(spanBuilder.build());
        }

        /**
         * 显示筑梦相关消息
         */
        private void bindGiftReward(int second, ChatRoomMessage message, TextView textView) {
            // Code 26 may carry three attachment classes. They are checked in this order and each
            // branch returns.
            if (message.getAttachment() instanceof MultiGiftAttachment) {
                MultiGiftAttachment giftAttachment = (MultiGiftAttachment) message.getAttachment();
                GiftInfo giftInfo = giftAttachment.getMultiGiftReceiveInfo().getGift();
                // A receive info without a gift object leaves the row without new text.
                if (giftInfo == null) {
                    return;
                }
                SpanBuilder spanBuilder = new SpanBuilder(textView);
                spanBuilder.appendSpan("恭喜", new ForegroundColorSpan(0x80ffffff));
                spanBuilder.appendSpan(giftAttachment.getMultiGiftReceiveInfo().getNick() + " ", new ForegroundColorSpan(0xfffee057));
                spanBuilder.appendSpan("筑梦触发暴击", new ForegroundColorSpan(0x80ffffff));
                spanBuilder.appendSpan(" 赠送全麦 ", new ForegroundColorSpan(0xffff42a8));
                // The gift image is loaded from its URL at giftSize on both sides; an empty URL
                // adds no image.
                spanBuilder.appendClickableText(giftInfo.getGiftUrl(), giftSize, giftSize);
                spanBuilder.appendSpan("(价值" + giftInfo.getGoldPrice() + "灵石)", new ForegroundColorSpan(0x80ffffff));
                spanBuilder.appendSpan(" X " + giftAttachment.getMultiGiftReceiveInfo().getGiftNum(), new ForegroundColorSpan(Color.WHITE));
                textView.setText(spanBuilder.build());
                return;
            }
            // A crit attachment writes text only for second 267 or 269. Other seconds return
            // without text.
            if (message.getAttachment() instanceof RoomBoxCritAttachment) {
                RoomBoxCritAttachment critAttachment = (RoomBoxCritAttachment) message.getAttachment();
                if (second == 267) {
                    textView.setText("暴击活动正在进行，快来筑梦抢砸幸运礼物吧！");
                } else if (second == 269) {
                    SpanBuilder spanBuilder = new SpanBuilder(textView);
                    spanBuilder.appendSpan("恭喜 ", new ForegroundColorSpan(0x80ffffff));
                    spanBuilder.appendSpan(critAttachment.getNick() + " ", new ForegroundColorSpan(0xfffee057));
                    spanBuilder.appendSpan(" 筑梦 捕到暴击礼物 ", new ForegroundColorSpan(0x80ffffff));
                    // The prize name is appended without a colour span, so it takes the TextView's
                    // white.
                    spanBuilder.appendText(critAttachment.getPrizeName());
                    spanBuilder.appendSpan("，真是运气爆棚！！！", new ForegroundColorSpan(0x80ffffff));
                    textView.setText(spanBuilder.build());
                }
                return;
            }
            // Anything left under code 26 must be a RoomBoxPrizeAttachment, or this cast throws.
            RoomBoxPrizeAttachment prizeAttachment = (RoomBoxPrizeAttachment) message.getAttachment();
            SpanBuilder spanBuilder = new SpanBuilder(textView);
            spanBuilder.appendSpan(prizeAttachment.getNick() + " ", new ForegroundColorSpan(0xfffee057));
            // Box type 1 selects the first wording; every other value selects the second.
            spanBuilder.appendSpan(prizeAttachment.getBoxType() == 1 ? "在初级梦境收获了 " : "在高级梦境收获了 ",
                    new ForegroundColorSpan(0x80ffffff));
            spanBuilder.appendText(prizeAttachment.getPrizeName());
            // The count is shown only above one; a prize count of 1 prints the name alone.
            if (prizeAttachment.getPrizeNum() > 1) {
                spanBuilder.appendSpan(" x" + prizeAttachment.getPrizeNum() + " ", new ForegroundColorSpan(0xfffee057));
            }
            textView.setText(spanBuilder.build());
        }

        /**
         * Without an extension, the fixed self label replaces the sender's nick.
         */
        private void bindEnergyStored(ChatRoomMessage message, TextView textView) {
            ChatRoomMessageExtension extension = message.getChatRoomMessageExtension();

            SpanBuilder spanBuilder = new SpanBuilder(textView);
            spanBuilder.appendSpan(extension == null ? "我" : NickFormatter.format(extension.getSenderNick()), new ForegroundColorSpan(Color.WHITE));
            spanBuilder.appendSpan(" 又悄悄存储了一些能量,能量快要爆表了哦", new ForegroundColorSpan(0xfffee057));
            textView.setText(spanBuilder.build());
        }

        /**
         * Sets text only when a current room exists and its audio quality is 2. Otherwise the row
         * keeps its previous text.
         */
        private void bindHighAudioQuality(TextView textView) {
            if (AvRoomDataManager.get().mCurrentRoomInfo != null
                    && AvRoomDataManager.get().mCurrentRoomInfo.getAudioQuality() == 2) {
                SpanBuilder spanBuilder = new SpanBuilder(textView);
                spanBuilder.appendSpan("消息：", new ForegroundColorSpan(0xff09d3c2));
                spanBuilder.appendSpan(" 管理员开启高音质模式 ", new ForegroundColorSpan(0x80ffffff));
                textView.setText(spanBuilder.build());
            }
        }

        /**
         * Same layout as bindRemovedFromRoom with a different final phrase.
         */
        private void bindBlacklisted(TextView textView, RoomQueueMsgAttachment attachment) {
            String handleNick = NickFormatter.format(attachment.handleNick);
            String targetNick = NickFormatter.format(attachment.targetNick);
            SpanBuilder spanBuilder = new SpanBuilder(textView);
            spanBuilder.appendSpan(targetNick, new ForegroundColorSpan(0xfffee057));
            spanBuilder.appendSpan(" 被 ", new ForegroundColorSpan(Color.WHITE));
            spanBuilder.appendSpan(handleNick, new ForegroundColorSpan(0xfffee057));
            spanBuilder.appendSpan(" 关进小黑屋 ", new ForegroundColorSpan(Color.WHITE));
            textView.setText(spanBuilder.build());
        }

        /**
         * Any exception here is swallowed, so a message that fails to parse keeps whatever text
         * the row held.
         */
        private void bindFaceProtect(ChatRoomMessage message, TextView textView) {
            try {
                ChatRoomMessageExtension extension = message.getChatRoomMessageExtension();
                FaceAttachment faceAttachment = (FaceAttachment) message.getAttachment();
                // Only the first receive info is used; its face must be known to DynamicFaceModel.
                FaceReceiveInfo faceReceiveInfo = faceAttachment.getFaceReceiveInfos().get(0);
                FaceInfo faceInfo = DynamicFaceModel.get().findFaceInfoById(faceReceiveInfo.getFaceId());

                String number = "";
                // number is a String, so each value is concatenated, not summed. With result
                // indexes 5 and 7 and a start of 1, the values are 5 and 7 and the text reads
                // "57".
                for (Integer faceIndex : faceReceiveInfo.getResultIndexes()) {
                    number += faceIndex + 1 - faceInfo.getResultIndexStart();
                }

                SpanBuilder spanBuilder = new SpanBuilder(textView);
                spanBuilder.appendSpan(extension == null ? "我" : NickFormatter.format(extension.getSenderNick()), new ForegroundColorSpan(0xFFFFFFFF));
                spanBuilder.appendSpan(" 使用了" + number + "点能量进行了守护", new ForegroundColorSpan(0xfffee057));
                textView.setText(spanBuilder.build());
            } catch (Exception e) {
                //ignore
            }
        }

        /**
         * Same shape as bindEnergyStored, with a fixed sentence after the nick.
         */
        private void bindEnergyBottleRestored(ChatRoomMessage message, TextView textView) {
            ChatRoomMessageExtension extension = message.getChatRoomMessageExtension();

            SpanBuilder spanBuilder = new SpanBuilder(textView);
            String nick = extension == null ? "我" : NickFormatter.format(extension.getSenderNick());
            spanBuilder.appendSpan(nick, new ForegroundColorSpan(Color.WHITE));
            spanBuilder.appendSpan(" 用户名之前在本房间由于不明原因退出能量瓶，此次能量瓶使用的为上次打开的数据", new ForegroundColorSpan(0xfffee057));
            textView.setText(spanBuilder.build());
        }

        /**
         * Renders room-entry notices only. The remote extension chooses the wording and the first
         * target nick supplies the name.
         */
        private void bindNotification(ChatRoomMessage message, TextView textView) {
            Map map = message.getRemoteExtension();
            int fromType = 0;
            String workAuthor = "";
            if (map != null) {
                // When the extension map exists it must hold an integer fromType; the cast unboxes
                // it, so a missing key throws.
                fromType = (int) map.get("fromType");
                workAuthor = (String) map.get("workAuthor");
            }
            ChatRoomNotificationAttachment attachment = (ChatRoomNotificationAttachment) message.getAttachment();
            String uidList = "";
            // Despite the variable name, uidList holds the first target nick after NickFormatter,
            // or stays empty.
            List<String> uids = attachment.getTargetNicks();
            if (uids != null && uids.size() > 0) {
                uidList = NickFormatter.format((attachment.getTargetNicks().get(0)));
            }
            // Any notification other than a member entering returns here and sets no text.
            if (attachment.getType() != NotificationType.ChatRoomMemberIn) {
                return;
            }
            final String cachedCarResource = NobleUtil.getCarName("carName", message);
            final boolean isNewUser = NobleUtil.getIsNewUser(UserInfo.IS_NEW_USER, message);
            // A non-empty car name is wrapped in double quotes; an empty one stays empty, and the
            // car wording is then left out.
            String carResouce = (TextUtils.isEmpty(cachedCarResource) ? "" : ("\"" + cachedCarResource + "\""));
            SpanBuilder spanBuilder;
            // fromType 1 to 4 pick different connecting words for buildEnterRoomText. 5 uses the
            // variant with a suffix after the author. Any other value, including the default 0,
            // shows the plain entry line.
            if (fromType == 1) {
                spanBuilder = buildEnterRoomText(textView, uidList, "伴着", workAuthor + "的萌圈好声音", carResouce);
            } else if (fromType == 2) {
                spanBuilder = buildEnterRoomText(textView, uidList, "跟随", workAuthor, carResouce);
            } else if (fromType == 4) {
                spanBuilder = buildEnterRoomText(textView, uidList, "通过广播跟随", workAuthor, carResouce);
            } else if (fromType == 3) {
                spanBuilder = buildEnterRoomText(textView, uidList, "通过置顶广播跟随", workAuthor, carResouce);
            } else if (fromType == 5) {
                spanBuilder = buildEnterRoomTextWithDriver(textView, uidList, "抢", workAuthor, "的红包", carResouce);
            } else {
                spanBuilder = new SpanBuilder(textView);
                // A null drawable is skipped by appendDrawable, so only new users get the 15dp
                // icon.
                spanBuilder.appendDrawable(isNewUser ? (context.getResources().getDrawable(R.drawable.ic_new_user)) : null,
                        DensityUtil.dip2px(MessageView.this.context, 15), iconHeight);
                spanBuilder.appendSpan(uidList, new ForegroundColorSpan(0xfffee057));
                // The car wording appears only when a car name exists, keeping "nick entered" free
                // of a stray phrase.
                spanBuilder.appendText(TextUtils.isEmpty(carResouce) ? "" : " 驾着 ");
                spanBuilder.appendSpan(carResouce, new ForegroundColorSpan(0xfffee057));
                spanBuilder.appendSpan(" 进入了房间", new ForegroundColorSpan(0x80ffffff));
            }
            textView.setText(spanBuilder.build());
        }

        /**
         * 显示文本消息
         */
        private void bindTextMessage(ChatRoomMessage message, TextView textView) {
            final ChatRoomMessageExtension extension = message.getChatRoomMessageExtension();
            final String experLevel = NobleUtil.getLevel("experUrl", message);
            final boolean isOfficial = NobleUtil.getIsOfficial(UserInfo.IS_OFFICIAL, message);
            final boolean isNewUser = NobleUtil.getIsNewUser(UserInfo.IS_NEW_USER, message);
            final List<String> striveTags = NobleUtil.getUserTagList(message);
            Map<String, Object> remoteExtension = message.getRemoteExtension();
            // The nick is taken in this order: roomNickName from the remote extension, then the
            // sender nick from the extension, then the self label for the current user's own
            // messages.
            String nick = remoteExtension == null ? null : (String) remoteExtension.get("roomNickName");
            if (nick == null && extension != null) {
                nick = extension.getSenderNick();
            }
            // Compares the sender account with the current uid as a string, so the user's own
            // lines always show the self label.
            if (message.getFromAccount().equals(String.valueOf(UserUtils.getUserUid()))) {
                nick = "我";
            }

            final String content = message.getContent();

            SpanBuilder spanBuilder = new SpanBuilder(textView);
            // Official senders get a 30dp-wide icon and skip the new-user icon and tag badges
            // below.
            spanBuilder.appendDrawable(isOfficial ? (context.getResources().getDrawable(R.drawable.ic_official)) : null,
                    DensityUtil.dip2px(MessageView.this.context, 30), iconHeight);
            if (!isOfficial) {
                spanBuilder.appendDrawable(isNewUser ? (context.getResources().getDrawable(R.drawable.ic_new_user)) : null,
                        DensityUtil.dip2px(MessageView.this.context, 15), iconHeight);
                // Each tag adds one badge image of height iconHeight, in list order.
                if (striveTags != null && striveTags.size() > 0) {
                    for (String tag : striveTags) {
                        spanBuilder.appendBadge(tag, iconHeight);
                    }
                }
            }
            // The level image is loaded from the URL read from the message; an empty URL adds
            // nothing.
            spanBuilder.appendClickableText(experLevel, levelBadgeWidth, iconHeight);
            // An empty nick falls back to the self label.
            spanBuilder.appendSpan(!TextUtils.isEmpty(nick) ? NickFormatter.format(nick) : "我", new ForegroundColorSpan(0x80ffffff));
            // A full-width colon separates the nick from the message text, which keeps the default
            // colour.
            spanBuilder.appendText("：" + content);
            textView.setText(spanBuilder.build());
        }

        /**
         * 抢红包
         */
        private void bindRedPacket(ChatRoomMessage message, TextView textView) {
            // Other attachment classes leave the row without text.
            if (message.getAttachment() instanceof RedPackageRoomMsgAttachment) {
                RedPackageRoomMsgAttachment roomQueueMsgAttachment = (RedPackageRoomMsgAttachment) message.getAttachment();
                RedEnvelopeRoomMsg redEnvelopeRoomMsg = roomQueueMsgAttachment.getRedEnvelopeRoomMsg();
                String hanldeNick = NickFormatter.format(redEnvelopeRoomMsg.getOpenRedEnvelopeUserNick());
                String targetNick = NickFormatter.format(redEnvelopeRoomMsg.getRedEnvelopeMasterNick());
                SpanBuilder spanBuilder = new SpanBuilder(textView);
                spanBuilder.appendSpan(hanldeNick, new ForegroundColorSpan(0xfffee057));
                spanBuilder.appendSpan("打开", new ForegroundColorSpan(0x80ffffff));
                spanBuilder.appendSpan(targetNick, new ForegroundColorSpan(0xfffee057));
                // Types 1 and 2 share one wording and types 3 and 4 another; any other type builds
                // spans but never sets them.
                switch (redEnvelopeRoomMsg.getRedEnvelopeType()) {
                    case 1:
                    case 2:
                        spanBuilder.appendSpan("的红包领取了", new ForegroundColorSpan(0x80ffffff));
                        spanBuilder.appendSpan(redEnvelopeRoomMsg.getAmount() + "水晶", new ForegroundColorSpan(0xfffee057));
                        textView.setText(spanBuilder.build());
                        break;
                    case 3:
                    case 4:
                        //礼物
                        spanBuilder.appendSpan("的红包领取了价值", new ForegroundColorSpan(0x80ffffff));
                        spanBuilder.appendSpan(redEnvelopeRoomMsg.getAmount() + "灵石", new ForegroundColorSpan(0xfffee057));
                        spanBuilder.appendSpan("的礼物", new ForegroundColorSpan(0x80ffffff));
                        textView.setText(spanBuilder.build());
                        break;
                }
            }
        }


        private void bindTarot(ChatRoomMessage message, TextView textView) {
            TarotAttachment messageAttachment = (TarotAttachment) message.getAttachment();
            // Only second 441 writes text. The nick and the gold amount come from the
            // TarotMsgBean.
            if (messageAttachment.getSecond() == 441) {
                TarotMsgBean tarotMsgBean = messageAttachment.getTarotMsgBean();
                String nick = NickFormatter.format(tarotMsgBean.getNick());
                SpanBuilder spanBuilder = new SpanBuilder(textView);
                spanBuilder.appendSpan("恭喜 ", new ForegroundColorSpan(0x80ffffff));
                spanBuilder.appendSpan(nick, new ForegroundColorSpan(0xfffee057));
                spanBuilder.appendSpan(" 在幸运塔罗中运气爆发，收获", new ForegroundColorSpan(0x80ffffff));
                spanBuilder.appendSpan(tarotMsgBean.getDrawGoldNum() + "灵石", new ForegroundColorSpan(0xfffee057));
                textView.setText(spanBuilder.build());
            }
        }

        /**
         * 显示 所有人送出 的礼物 幸运礼物
         */
        private void bindMultiGift(final TextView textView, ImageView giftIcon, TextView giftNumber, CustomAttachment attachment, ChatRoomMessage message) {
            // The separate gift views are made visible, while the gift image in the text is added
            // through SpanBuilder.
            giftIcon.setVisibility(VISIBLE);
            giftNumber.setVisibility(VISIBLE);
            LogUtil.print(attachment.toString());
            if (attachment instanceof MultiGiftAttachment) { //全麦礼物
                MultiGiftAttachment receiveAttachment = (MultiGiftAttachment) attachment;
                GiftInfo giftInfo = receiveAttachment.getMultiGiftReceiveInfo().getGift();
                // A missing gift, or one without an image URL, is looked up again by id in
                // GiftModel. If that fails too, no text is set.
                if (giftInfo == null || TextUtils.isEmpty(giftInfo.getGiftUrl())) {
                    giftInfo = GiftModel.get().findGiftInfoById(receiveAttachment.getMultiGiftReceiveInfo().getGiftId());
                }
                if (giftInfo != null) {
                    final String name = receiveAttachment.getMultiGiftReceiveInfo().getNick();
                    // Nicks longer than six characters are cut to six plus "...". For example,
                    // "ABCDEFGH" becomes "ABCDEF...".
                    final String nick = !TextUtils.isEmpty(name) && name.length() > 6 ? name.substring(0, 6) + "..." : name;
                    SpanBuilder spanBuilder = new SpanBuilder(textView);
                    spanBuilder.appendSpan(nick, new ForegroundColorSpan(Color.WHITE));
                    spanBuilder.appendSpan(" 全麦打赏 ", new ForegroundColorSpan(0xffff42a8));
                    spanBuilder.appendClickableText(giftInfo.getGiftUrl(), giftSize, giftSize);
                    spanBuilder.appendSpan(" X " + receiveAttachment.getMultiGiftReceiveInfo().getGiftNum(), new ForegroundColorSpan(Color.WHITE));
                    textView.setText(spanBuilder.build());
                }
            } else if (attachment instanceof MultiLuckyGiftAttachment) { //全麦 幸运礼物
                MultiLuckyGiftAttachment giftAttachment = (MultiLuckyGiftAttachment) attachment;

                // The presenter and the lucky gift name come from the first receive info, so the
                // list must not be empty.
                MultiLuckyGiftReceiveInfo alighInfo = giftAttachment.getMultiLuckyGiftReceiveInfos().get(0);
                String name = findGiftName(alighInfo.getLuckGiftId());
                String presenterName = alighInfo.getNick();
                String presenter = !TextUtils.isEmpty(presenterName) && presenterName.length() > 6 ? presenterName.substring(0, 6) + "..." : presenterName;
                SpanBuilder spanBuilder = new SpanBuilder(textView);
                spanBuilder.appendSpan(presenter, new ForegroundColorSpan(Color.WHITE));
                spanBuilder.appendSpan(" 全麦打赏 ", new ForegroundColorSpan(0xffff42a8));
                spanBuilder.appendSpan(" 一个" + name, new ForegroundColorSpan(Color.WHITE));
                spanBuilder.appendSpan(", 爆出了 ", new ForegroundColorSpan(0x80ffffff));
                // Adds one "price, image, to target" segment per receive info whose gift can be
                // resolved. Unresolved entries add nothing.
                for (MultiLuckyGiftReceiveInfo info : giftAttachment.getMultiLuckyGiftReceiveInfos()) {
                    String t = info.getTargetNick();
                    String target = !TextUtils.isEmpty(t) && t.length() > 6 ? t.substring(0, 6) + "..." : t;
                    GiftInfo giftInfo = info.getGiftInfo();
                    if (giftInfo == null || TextUtils.isEmpty(giftInfo.getGiftUrl())) {
                        giftInfo = GiftModel.get().findGiftInfoById(info.getGiftId());
                    }
                    if (giftInfo != null) {
                        spanBuilder.appendSpan("价值" , new ForegroundColorSpan(0x80ffffff));
                        spanBuilder.appendSpan(giftInfo.getGoldPrice() + "灵石", new ForegroundColorSpan(Color.WHITE));
                        spanBuilder.appendSpan("的礼物", new ForegroundColorSpan(0x80ffffff));
                        spanBuilder.appendClickableText(giftInfo.getGiftUrl(), giftSize, giftSize);
                        spanBuilder.appendSpan("给", new ForegroundColorSpan(0x80ffffff));
                        spanBuilder.appendSpan(target, new ForegroundColorSpan(Color.WHITE));
                        spanBuilder.appendSpan(";", new ForegroundColorSpan(0x80ffffff));
                    }
                }
                textView.setText(spanBuilder.build());

            }
        }

        /**
         * Looks a gift up by id and falls back to a fixed label when it is not found or has a
         * blank name.
         */
        private String findGiftName(int giftId) {
            GiftInfo giftInfo = GiftModel.get().findGiftInfoById(giftId);
            String giftName = "";
            if (giftInfo != null) {
                giftName = giftInfo.getGiftName();
            }
            return TextUtils.isEmpty(giftName) ? "福袋" : giftName;
        }

        /**
         * 用于显示 礼物
         */
        private void bindGift(final TextView textView, ImageView giftIcon, TextView giftNumber, GiftAttachment attachment, ChatRoomMessage message) {
            giftIcon.setVisibility(VISIBLE);
            giftNumber.setVisibility(VISIBLE);

            GiftReceiveInfo giftReceiveInfo = attachment.getGiftReceiveInfo();
            GiftInfo giftInfo = giftReceiveInfo.getGift();

            // Same fallback as bindMultiGift: reload the gift by id when it is missing or has no
            // URL, and set no text if it still cannot be found.
            if (giftInfo == null || TextUtils.isEmpty(giftInfo.getGiftUrl())) {
                giftInfo = GiftModel.get().findGiftInfoById(giftReceiveInfo.getGiftId());
            }
            if (giftInfo != null) {
                String name = giftReceiveInfo.getNick();
                final String nick = !TextUtils.isEmpty(name) && name.length() > 6 ? name.substring(0, 6) + "..." : name;
                String target = giftReceiveInfo.getTargetNick();
                String targetNick = !TextUtils.isEmpty(target) && target.length() > 6 ? target.substring(0, 6) + "..." : target;
                // Second 33 names the lucky gift from luckGiftId but shows the price and image of
                // the gift it produced.
                if (attachment.getSecond() == 33) {
                    //显示礼物赠送文案
                    SpanBuilder spanBuilder = new SpanBuilder(textView);
                    spanBuilder.appendSpan(nick, new ForegroundColorSpan(Color.WHITE));
                    spanBuilder.appendSpan(" 打赏", new ForegroundColorSpan(0xffff42a8));
                    spanBuilder.appendSpan(" 一个" + findGiftName(giftReceiveInfo.getLuckGiftId()), new ForegroundColorSpan(Color.WHITE));
                    spanBuilder.appendSpan(" 给", new ForegroundColorSpan(0x80ffffff));
                    spanBuilder.appendSpan(targetNick, new ForegroundColorSpan(Color.WHITE));
                    spanBuilder.appendSpan(", 爆出了价值", new ForegroundColorSpan(0x80ffffff));
                    spanBuilder.appendSpan(giftInfo.getGoldPrice() + "灵石", new ForegroundColorSpan(Color.WHITE));
                    spanBuilder.appendSpan("的礼物", new ForegroundColorSpan(0x80ffffff));
                    spanBuilder.appendClickableText(giftInfo.getGiftUrl(), giftSize, giftSize);
                    textView.setText(spanBuilder.build());
                } else if (attachment.getSecond() == 34) {
                    // Second 34 writes text only when a current room is set.
                    if (AvRoomDataManager.get().mCurrentRoomInfo != null) {
                        SpanBuilder spanBuilder = new SpanBuilder(textView);
                        spanBuilder.appendSpan(nick, new ForegroundColorSpan(Color.WHITE));
                        spanBuilder.appendSpan(" 给 ", new ForegroundColorSpan(0xffff42a8));
                        spanBuilder.appendSpan(targetNick, new ForegroundColorSpan(Color.WHITE));
                        spanBuilder.appendSpan(" 打榜 ", new ForegroundColorSpan(0xffff42a8));
                        spanBuilder.appendSpan(" 送出 ", new ForegroundColorSpan(0x80ffffff));
                        spanBuilder.appendClickableText(giftInfo.getGiftUrl(), giftSize, giftSize);
                        spanBuilder.appendSpan(" X " + giftReceiveInfo.getGiftNum(), new ForegroundColorSpan(Color.WHITE));
                        textView.setText(spanBuilder.build());
                    }
                } else {
                    // Every other second gives the plain "sender rewards target, image, times
                    // count" line.
                    SpanBuilder spanBuilder = new SpanBuilder(textView);
                    spanBuilder.appendSpan(nick, new ForegroundColorSpan(Color.WHITE));
                    spanBuilder.appendSpan(" 打赏 ", new ForegroundColorSpan(0xffff42a8));
                    spanBuilder.appendSpan(targetNick + " ", new ForegroundColorSpan(Color.WHITE));
                    spanBuilder.appendClickableText(giftInfo.getGiftUrl(), giftSize, giftSize);
                    spanBuilder.appendSpan(" X " + giftReceiveInfo.getGiftNum(), new ForegroundColorSpan(Color.WHITE));
                    textView.setText(spanBuilder.build());
                }
            }
        }

        /**
         * 聊天室展示 全麦施放的魔法
         */
        private void bindAllMicMagic(TextView textView, MagicAllMicAttachment attachment, ChatRoomMessage message) {
            // Without receive info nothing is drawn.
            MultiMagicReceivedInfo multiMagicReceivedInfo = attachment.getMultiMagicReceivedInfo();
            if (multiMagicReceivedInfo == null) {
                return;
            }
            // The magic lookup may return null; the icon step below then gets an empty string and
            // adds no image.
            MagicInfo magicInfo = MagicModel.get().getMagicInfo(multiMagicReceivedInfo.getMagicId());
            final String nick = NickFormatter.format(multiMagicReceivedInfo.getNick());
            final boolean needShowExplode = multiMagicReceivedInfo.isNeedShowExplode();
            NobleUtil.getResource("badge", message, message.getFromAccount());
            NobleUtil.getLevel("experUrl", message, message.getFromAccount());
            SpanBuilder spanBuilder = new SpanBuilder(textView);
            spanBuilder.appendSpan(nick, new ForegroundColorSpan(Color.WHITE));
            spanBuilder.appendSpan(" 全麦施魔法 ", new ForegroundColorSpan(0xffff42a8));
            spanBuilder.appendClickableText(magicInfo == null || TextUtils.isEmpty(magicInfo.getIcon()) ? "" : magicInfo.getIcon(), giftSize, giftSize);
            // The burst phrase is added only when the flag is set; an empty string makes
            // appendSpan skip it.
            spanBuilder.appendSpan(needShowExplode ? " 并触发暴击 " : "", new ForegroundColorSpan(Color.WHITE));
            textView.setText(spanBuilder.build());
        }

        private void bindMagic(TextView textView, MagicAttachment attachment, ChatRoomMessage message) {
            MagicReceivedInfo receivedInfo = attachment.getMagicReceivedInfo();
            if (receivedInfo == null) {
                return;
            }
            // Same null handling as bindAllMicMagic, but names both the caster and the target.
            MagicInfo magicInfo = MagicModel.get().getMagicInfo(receivedInfo.getMagicId());
            final boolean needShowExplode = receivedInfo.isNeedShowExplodeEffect();

            final String nick = NickFormatter.format(receivedInfo.getNick());
            final String targetNick = NickFormatter.format(receivedInfo.getTargetNick());
            NobleUtil.getResource("badge", message, message.getFromAccount());
            NobleUtil.getResource("badge", message, String.valueOf(receivedInfo.getTargetUid()));
            NobleUtil.getLevel("experUrl", message, message.getFromAccount());
            NobleUtil.getLevel("experUrl", message, String.valueOf(receivedInfo.getTargetUid()));
            SpanBuilder spanBuilder = new SpanBuilder(textView);
            spanBuilder.appendSpan(nick, new ForegroundColorSpan(Color.WHITE));
            spanBuilder.appendSpan(" 给 ", new ForegroundColorSpan(0x80ffffff));
            spanBuilder.appendSpan(targetNick, new ForegroundColorSpan(Color.WHITE));
            spanBuilder.appendSpan(" 施魔法 ", new ForegroundColorSpan(0xffff42a8));
            spanBuilder.appendClickableText(magicInfo == null || TextUtils.isEmpty(magicInfo.getIcon()) ? "" : magicInfo.getIcon(), giftSize, giftSize);
            spanBuilder.appendSpan(needShowExplode ? " 并触发暴击 " : "", new ForegroundColorSpan(Color.WHITE));
            textView.setText(spanBuilder.build());
        }

        /**
         * Despite its name, carName receives the author text from bindNotification; carResource is
         * the quoted car name.
         */
        private SpanBuilder buildEnterRoomText(TextView textView, String userId, String keyWord1, String carName, String carResource) {
            SpanBuilder spanBuilder = new SpanBuilder(textView);
            spanBuilder.appendSpan(userId, new ForegroundColorSpan(0xfffee057));
            spanBuilder.appendSpan(keyWord1, new ForegroundColorSpan(0x80ffffff));
            spanBuilder.appendSpan(carName, new ForegroundColorSpan(0xfffee057));
            spanBuilder.appendText(TextUtils.isEmpty(carResource) ? "" : " 驾着 ");
            spanBuilder.appendSpan(carResource, new ForegroundColorSpan(0xfffee057));
            spanBuilder.appendSpan("进入了房间", new ForegroundColorSpan(0x80ffffff));
            return spanBuilder;
        }

        /**
         * Like buildEnterRoomText, with one more half-transparent phrase after the third argument.
         */
        private SpanBuilder buildEnterRoomTextWithDriver(TextView textView, String userId, String keyWord1, String carName, String keyWord2, String carResource) {
            SpanBuilder spanBuilder = new SpanBuilder(textView);
            spanBuilder.appendSpan(userId, new ForegroundColorSpan(0xfffee057));
            spanBuilder.appendSpan(keyWord1, new ForegroundColorSpan(0x80ffffff));
            spanBuilder.appendSpan(carName, new ForegroundColorSpan(0xfffee057));
            spanBuilder.appendSpan(keyWord2, new ForegroundColorSpan(0x80ffffff));
            spanBuilder.appendText(TextUtils.isEmpty(carResource) ? "" : " 驾着 ");
            spanBuilder.appendSpan(carResource, new ForegroundColorSpan(0xfffee057));
            spanBuilder.appendSpan("进入了房间", new ForegroundColorSpan(0x80ffffff));
            return spanBuilder;
        }

        /**
         * 显示房间中的竞拍事件
         */
        private void bindAuction(ChatRoomMessage message, TextView textView, CustomAttachment customAttachment) {
            // Reads the sender nick before branching, so the message must carry an extension.
            String name = message.getChatRoomMessageExtension().getSenderNick();
            AuctionAttachment auctionAttachment = (AuctionAttachment) customAttachment;
            String str;
            //发起竞拍
            if (customAttachment.getSecond() == 11) {
                // Second 11 shows a fixed start line in the roomTextNick colour.
                str = "房主" + " 开启了竞拍";
                textView.setTextColor(context.getResources().getColor(R.color.roomTextNick));
                textView.setText(str);
            } else if (customAttachment.getSecond() == 12) { //竞拍成功
                // A positive curMaxUid means a winning bid exists; otherwise a fixed no-bid
                // closing line is shown.
                if (auctionAttachment.getAuctionInfo().getCurMaxUid() > 0) {
                    UserInfo buserInfo = UserModel.get().getCacheUserInfoByUid(auctionAttachment.getAuctionInfo().getCurMaxUid());
                    String basMaxUidString = buserInfo != null ? buserInfo.getNick() : "";
                    // The amount is read from the first rival, so the rivals list must not be
                    // empty.
                    String needMoneyString = " 以" + ((AuctionUser) (auctionAttachment.getAuctionInfo().getRivals().get(0))).getAuctMoney() + "灵石拍下 ";
                    UserInfo sendUserInfo = UserModel.get().getCacheUserInfoByUid(auctionAttachment.getAuctionInfo().getAuctUid());
                    // Either nick falls back to empty when the user is not in UserModel's cache.
                    String sendUserString = sendUserInfo != null ? sendUserInfo.getNick() : "";
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append(basMaxUidString).append(needMoneyString).append(sendUserString);
                    String content = stringBuilder.toString();
                    SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(content);
                    ForegroundColorSpan nickForegroundColorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.roomTextNick));
                    ForegroundColorSpan buttomForegroundColorSpan = new ForegroundColorSpan(0xffffffff);
                    // The spans cover the winner nick and the amount phrase. With the nick "Ann"
                    // and the phrase " 以100灵石拍下 " (10 characters), they are [0,3) and [3,13); the
                    // final nick takes the TextView colour set below.
                    spannableStringBuilder.setSpan(nickForegroundColorSpan, 0, basMaxUidString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableStringBuilder.setSpan(buttomForegroundColorSpan, basMaxUidString.length(),
                            basMaxUidString.length() + needMoneyString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    textView.setTextColor(context.getResources().getColor(R.color.roomTextNick));
                    textView.setText(spannableStringBuilder);
                } else {
                    str = "房主" + " 结束了竞拍，当前暂无人出价";
                    textView.setTextColor(context.getResources().getColor(R.color.roomTextNick));
                    textView.setText(str);
                }
            } else { //竞拍中
                // Any other second is a running bid. An empty or null nick becomes "" so the
                // concatenation below never prints "null".
                if (StringUtil.isEmpty(name)) {
                    name = "";
                }
                String needMenoyString = " 出价" + ((AuctionUser) (auctionAttachment.getAuctionInfo().getRivals().get(0))).getAuctMoney() + "灵石";
                str = name + needMenoyString;
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(str);
                ForegroundColorSpan nickForegroundColorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.roomTextNick));
                // The nick colour span is applied only when there is a nick to cover.
                if (!TextUtils.isEmpty(name)) {
                    spannableStringBuilder.setSpan(nickForegroundColorSpan, 0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                textView.setText(spannableStringBuilder);
            }
        }

        private void bindRoomTip(TextView textView, RoomTipAttachment roomTipAttachment) {
            // An empty nick is replaced on the attachment object itself with a single space, so
            // appendSpan does not skip it.
            if (StringUtil.isEmpty(roomTipAttachment.getNick())) {
                roomTipAttachment.setNick(" ");
            }
            SpanBuilder spanBuilder = new SpanBuilder(textView);
            spanBuilder.appendSpan(roomTipAttachment.getNick(), new ForegroundColorSpan(0xfffee057));
            // Second 21 and 22 append their phrases. Any other second shows only the nick.
            if (roomTipAttachment.getSecond() == 21) {
                spanBuilder.appendSpan(" 分享了房间", new ForegroundColorSpan(0xfffee057));
            } else if (roomTipAttachment.getSecond() == 22) {
                spanBuilder.appendSpan(" 关注了房主", new ForegroundColorSpan(0xfffee057));
            }
            textView.setText(spanBuilder.build());
        }

        /**
         * 表情包 显示
         */
        private void bindFaceAttachment(LinearLayout faceContainer, LinearLayout container, FaceAttachment customAttachment) {
            // Clears the views left by an earlier bind before adding one group per receive info.
            faceContainer.removeAllViews();
            faceContainer.setVisibility(VISIBLE);
            container.setVisibility(GONE);
            // Receive infos with no results, or whose face id is unknown, are skipped and add no
            // views.
            for (int j = 0; j < customAttachment.getFaceReceiveInfos().size(); j++) {
                FaceReceiveInfo receiveInfo = customAttachment.getFaceReceiveInfos().get(j);
                FaceInfo faceInfo = DynamicFaceModel.get().findFaceInfoById(receiveInfo.getFaceId());
                //满足结果条件，才展示自定义表情
                if (receiveInfo.getResultIndexes().size() <= 0 || faceInfo == null) {
                    continue;
                }
                LinearLayout parent = new LinearLayout(context);
                // A single result places the name and images side by side; several results stack
                // the images under the name.
                parent.setOrientation(receiveInfo.getResultIndexes().size() == 1 ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.CENTER_VERTICAL;
                parent.setLayoutParams(layoutParams);
                faceContainer.addView(parent);

                //用户名 + "出" 来描述
                TextView nameTextView = new TextView(context);
                nameTextView.setTextColor(Color.WHITE);
                String nick = receiveInfo.getNick();
                StringUtil.isEmpty(nick);
                int LEVEL_NICK_GAP = DensityUtil.dip2px(context, 5);
                // The text is the nick followed by a fixed word. The span below covers exactly the
                // nick's length.
                String content = nick + " 出 ";
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(content);
                ForegroundColorSpan nickForegroundColorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.common_color_11_transparent_54));
                if (receiveInfo != null && receiveInfo.getNick() != null) {
                    spannableStringBuilder.setSpan(nickForegroundColorSpan, 0, receiveInfo.getNick().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                nameTextView.setTextSize(12);
                nameTextView.setText(spannableStringBuilder);
                LinearLayout.LayoutParams nlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                nlp.gravity = Gravity.CENTER_VERTICAL;
                nameTextView.setLayoutParams(nlp);
                parent.addView(nameTextView);
                final List<Integer> resultIndexes = receiveInfo.getResultIndexes();

                LinearLayout linearLayout = new LinearLayout(context);
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                LinearLayout.LayoutParams imageLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                imageLp.gravity = Gravity.CENTER_VERTICAL;

                linearLayout.setLayoutParams(layoutParams);
                // Adds one image per result index, each 30dp square by default.
                for (Integer imgPoint : resultIndexes) {
                    ImageView imageView = new ImageView(context);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    LinearLayout.LayoutParams limlp = new LinearLayout.LayoutParams(UIUtil.dip2px(context, 30.0), UIUtil.dip2px(context, 30.0));
                    limlp.gravity = Gravity.CENTER_VERTICAL;
                    // Face id 17 with several results switches to 22dp cropped images with
                    // margins. Face id 23 aligns its image to the start with vertical margins.
                    // Every other face keeps the default.
                    if (faceInfo.getId() == 17 && resultIndexes.size() > 1) {
                        limlp = new LinearLayout.LayoutParams(UIUtil.dip2px(context, 22.0), UIUtil.dip2px(context, 22.0));
                        limlp.setMargins(0, LEVEL_NICK_GAP, LEVEL_NICK_GAP, LEVEL_NICK_GAP);
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    } else if (faceInfo.getId() == 23) {
                        imageView.setScaleType(ImageView.ScaleType.FIT_START);
                        limlp.setMargins(0, LEVEL_NICK_GAP, 0, LEVEL_NICK_GAP);
                    }

                    imageView.setLayoutParams(limlp);
                    // Looking up imgPoint's own position and reading it back returns imgPoint
                    // itself, so each index is mapped straight to a face image path.
                    ImageLoader2.loadSimple(context, faceInfo.getFacePath(resultIndexes.get(resultIndexes.indexOf(imgPoint))), imageView);
                    linearLayout.addView(imageView);
                }
                parent.addView(linearLayout);
            }
        }
    }

    /**
     * Accumulates text and inline images in one SpannableStringBuilder tied to a TextView. Each
     * append method returns this for chaining.
     */
    public static class SpanBuilder {
        private TextView textView;
        private SpannableStringBuilder builder;

        /**
         * The TextView is kept for the image spans that load from URLs.
         */
        public SpanBuilder(TextView textView) {
            this.builder = new SpannableStringBuilder();
            this.textView = textView;
        }

        /**
         * Empty or null text is skipped so no stray characters are added.
         */
        public SpanBuilder appendText(CharSequence text) {
            if (TextUtils.isEmpty(text)) {
                return this;
            }
            builder.append(text);
            return this;
        }

        /**
         * Adds one tag badge loaded from the given URL. An empty URL adds nothing.
         */
        public SpanBuilder appendBadge(String uri, int size) {
            if (TextUtils.isEmpty(uri)) {
                return this;
            }
            // A fully transparent placeholder drawable is what BadgeImageSpan starts from.
            Drawable empty = new ColorDrawable(0x00000000);
            int start = builder.length();
            // An ImageSpan needs at least one character to replace, so a single "-" is appended
            // and covered by the span.
            String hack = "-";
            builder.append(hack);
            // The span covers just the placeholder character, from its start offset to the new
            // length.
            builder.setSpan(new BadgeImageSpan(empty, textView, uri, size), start, builder.length(), SpannableStringBuilder.SPAN_INCLUSIVE_EXCLUSIVE);
            return this;
        }

        /**
         * Adds one image from a URL at the given width and height in pixels, over a one-character
         * placeholder. An empty URL adds nothing.
         */
        public SpanBuilder appendClickableText(String uri, int width, int height) {
            if (TextUtils.isEmpty(uri)) {
                return this;
            }
            Drawable empty = new ColorDrawable(0x00000000);
            int start = builder.length();
            String hack = "-";
            builder.append(hack);
            builder.setSpan(new CustomImageSpan(empty, textView, uri, width, height), start, builder.length(), SpannableStringBuilder.SPAN_INCLUSIVE_EXCLUSIVE);
            return this;
        }

        /**
         * Adds a resource drawable at a fixed size. A null drawable adds nothing, which callers
         * rely on to make an icon optional.
         */
        public SpanBuilder appendDrawable(Drawable drawable, int width, int height) {
            if (drawable == null) {
                return this;
            }
            // The bounds are set on the drawable passed in, so the size applies to that drawable
            // object itself.
            drawable.setBounds(0, 0, width, height);
            int start = builder.length();
            String hack = "-";
            builder.append(hack);
            builder.setSpan(new CustomImageSpan(drawable), start, builder.length(), SpannableStringBuilder.SPAN_INCLUSIVE_EXCLUSIVE);
            return this;
        }

        /**
         * Appends text and applies the given span to exactly that text. Empty text is skipped, and
         * so is its span.
         */
        public SpanBuilder appendSpan(CharSequence text, Object what) {
            if (TextUtils.isEmpty(text)) {
                return this;
            }
            int start = builder.length();
            builder.append(text);
            // SPAN_INCLUSIVE_EXCLUSIVE extends the span over text inserted at its start but not at
            // its end.
            builder.setSpan(what, start, builder.length(), SpannableStringBuilder.SPAN_INCLUSIVE_EXCLUSIVE);
            return this;
        }

        /**
         * Returns the internal builder itself rather than a copy, so calling append again
         * afterwards would change text already set on the TextView.
         */
        public SpannableStringBuilder build() {
            return builder;
        }
    }


    /**
     * Clears the shared list through the adapter, which also empties the view's messages field,
     * and then redraws every row.
     */
    public void clear2() {
        if (adapter != null) {
            adapter.getData().clear();
            adapter.notifyDataSetChanged();
        }
    }

    public void refresh() {

    }

    public void setGiftDialogBtnClickListener(GiftDialog.OnSendGiftListener onSendGiftListener) {

    }

    /**
     * Appends one message to the shared list, tells the adapter, then scrolls or shows the tip. A
     * null message is ignored.
     */
    public void addMessage(ChatRoomMessage message) {
        if (message == null) {
            return;
        }
        messages.add(message);
        // After the add, itemCount minus 1 is the new row's position; with 10 rows, for example,
        // the new one is reported at position 10.
        adapter.notifyItemInserted(adapter.getItemCount() - 1);
        scrollToLatest();
    }


}
