// Stand-in for the NetEase NIM UIKit: base of one message row in the chat list. The row (time,
// avatars, status, bubble) is built in code; a subclass fills the bubble's content from its own
// layout (getContentResId) and binds the message to it.
package com.netease.nim.uikit.business.session.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.business.session.module.list.MsgAdapter;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public abstract class MsgViewHolderBase {

    protected final BaseMultiItemFetchLoadAdapter adapter;

    /**
     * The whole row.
     */
    protected View view;
    protected Context context;
    protected IMMessage message;

    protected TextView timeTextView;
    protected HeadImageView avatarLeft;
    protected HeadImageView avatarRight;
    protected TextView nameTextView;
    protected ProgressBar progressBar;
    protected ImageView alertButton;
    /**
     * The bubble that holds the subclass's content.
     */
    protected FrameLayout contentContainer;

    private LinearLayout rowLayout;
    private LinearLayout bodyLayout;
    private LinearLayout contentRow;

    public MsgViewHolderBase(BaseMultiItemFetchLoadAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Layout of the bubble's content, inflated into contentContainer once per row view; 0 when
     * the subclass builds its content in inflateContentView.
     */
    protected abstract int getContentResId();

    protected abstract void inflateContentView();

    protected abstract void bindContentView();

    protected void onItemClick() {
    }

    protected boolean onItemLongClick() {
        return false;
    }

    /**
     * Bubble of received messages; 0 shows the content without a bubble.
     */
    protected int leftBackground() {
        return R.drawable.nim_message_bubble_left;
    }

    /**
     * Bubble of sent messages; 0 shows the content without a bubble.
     */
    protected int rightBackground() {
        return R.drawable.nim_message_bubble_right;
    }

    /**
     * A middle item (a tip, for example) is centred, without avatars.
     */
    protected boolean isMiddleItem() {
        return false;
    }

    protected boolean isShowBubble() {
        return true;
    }

    protected boolean isShowHeadImage() {
        return true;
    }

    protected boolean isReceivedMessage() {
        return message.getDirect() == MsgDirectionEnum.In;
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findViewById(int id) {
        return (T) view.findViewById(id);
    }

    protected final MsgAdapter getMsgAdapter() {
        return adapter instanceof MsgAdapter ? (MsgAdapter) adapter : null;
    }

    /**
     * Builds the empty row; the message list calls this once per row view.
     */
    public View createItemView(ViewGroup parent) {
        Context ctx = parent.getContext();
        int pad = ScreenUtil.dip2px(8);
        LinearLayout root = new LinearLayout(ctx);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad / 2, pad, pad / 2);
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        timeTextView = new TextView(ctx);
        timeTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        timeTextView.setTextColor(Color.GRAY);
        timeTextView.setGravity(Gravity.CENTER);
        root.addView(timeTextView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        rowLayout = new LinearLayout(ctx);
        rowLayout.setOrientation(LinearLayout.HORIZONTAL);
        root.addView(rowLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        int avatarSize = ScreenUtil.dip2px(40);
        avatarLeft = new HeadImageView(ctx);
        rowLayout.addView(avatarLeft, new LinearLayout.LayoutParams(avatarSize, avatarSize));

        bodyLayout = new LinearLayout(ctx);
        bodyLayout.setOrientation(LinearLayout.VERTICAL);
        bodyLayout.setPadding(pad, 0, pad, 0);
        LinearLayout.LayoutParams bodyParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
        rowLayout.addView(bodyLayout, bodyParams);

        nameTextView = new TextView(ctx);
        nameTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        nameTextView.setTextColor(Color.GRAY);
        bodyLayout.addView(nameTextView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        contentRow = new LinearLayout(ctx);
        contentRow.setOrientation(LinearLayout.HORIZONTAL);
        contentRow.setGravity(Gravity.CENTER_VERTICAL);
        bodyLayout.addView(contentRow, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        int statusSize = ScreenUtil.dip2px(20);
        progressBar = new ProgressBar(ctx);
        contentRow.addView(progressBar, new LinearLayout.LayoutParams(statusSize, statusSize));
        alertButton = new ImageView(ctx);
        alertButton.setImageResource(android.R.drawable.stat_notify_error);
        contentRow.addView(alertButton, new LinearLayout.LayoutParams(statusSize, statusSize));

        contentContainer = new FrameLayout(ctx);
        contentRow.addView(contentContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        avatarRight = new HeadImageView(ctx);
        rowLayout.addView(avatarRight, new LinearLayout.LayoutParams(avatarSize, avatarSize));

        view = root;
        context = ctx;
        return root;
    }

    /**
     * Binds one message to the row made by createItemView.
     */
    public void convert(View itemView, IMMessage data, int position) {
        this.view = itemView;
        this.context = itemView.getContext();
        this.message = data;
        inflate();
        refresh(position);
    }

    private void inflate() {
        if (contentContainer.getChildCount() == 0) {
            int resId = getContentResId();
            if (resId != 0) {
                View.inflate(context, resId, contentContainer);
            }
            inflateContentView();
        }
    }

    private void refresh(int position) {
        setTime(position);
        setHeadAndLayout();
        setStatus();
        setListeners();
        bindContentView();
    }

    private void setTime(int position) {
        MsgAdapter msgAdapter = getMsgAdapter();
        boolean show = msgAdapter == null || msgAdapter.needShowTime(position);
        if (show) {
            timeTextView.setVisibility(View.VISIBLE);
            timeTextView.setText(TimeUtil.getTimeShowString(message.getTime(), false));
        } else {
            timeTextView.setVisibility(View.GONE);
        }
    }

    private void setHeadAndLayout() {
        boolean received = isReceivedMessage();
        boolean middle = isMiddleItem();
        HeadImageView shown = received ? avatarLeft : avatarRight;
        HeadImageView hidden = received ? avatarRight : avatarLeft;
        hidden.setVisibility(View.GONE);
        if (middle || !isShowHeadImage()) {
            shown.setVisibility(View.GONE);
        } else {
            shown.setVisibility(View.VISIBLE);
            shown.loadBuddyAvatar(message);
        }

        int gravity = middle ? Gravity.CENTER_HORIZONTAL : (received ? Gravity.START : Gravity.END);
        bodyLayout.setGravity(gravity);
        // Status views sit on the inner side of the bubble: after it when received, before it when sent.
        contentRow.removeAllViews();
        if (received) {
            contentRow.addView(contentContainer);
            contentRow.addView(progressBar);
            contentRow.addView(alertButton);
        } else {
            contentRow.addView(progressBar);
            contentRow.addView(alertButton);
            contentRow.addView(contentContainer);
        }

        nameTextView.setVisibility(View.GONE);

        int background = received ? leftBackground() : rightBackground();
        if (!middle && isShowBubble() && background != 0) {
            contentContainer.setBackgroundResource(background);
            int pad = ScreenUtil.dip2px(10);
            contentContainer.setPadding(pad, pad, pad, pad);
        } else {
            contentContainer.setBackground(null);
            contentContainer.setPadding(0, 0, 0, 0);
        }
    }

    private void setStatus() {
        MsgStatusEnum status = message.getStatus();
        progressBar.setVisibility(status == MsgStatusEnum.sending ? View.VISIBLE : View.GONE);
        alertButton.setVisibility(status == MsgStatusEnum.fail ? View.VISIBLE : View.GONE);
    }

    private void setListeners() {
        // A tap on the row, off its bubble, counts as a tap on the bubble.
        view.setOnClickListener(v -> contentContainer.performClick());
        contentContainer.setOnClickListener(v -> onItemClick());
        contentContainer.setOnLongClickListener(v -> onItemLongClick());
        alertButton.setOnClickListener(v -> {
            MsgAdapter msgAdapter = getMsgAdapter();
            if (msgAdapter != null && msgAdapter.getEventListener() != null) {
                msgAdapter.getEventListener().onFailedBtnClick(message);
            }
        });
        View.OnClickListener avatarClick = v -> {
            if (NimUIKitImpl.getSessionListener() != null) {
                NimUIKitImpl.getSessionListener().onAvatarClicked(context, message);
            }
        };
        View.OnLongClickListener avatarLongClick = v -> {
            if (NimUIKitImpl.getSessionListener() != null) {
                NimUIKitImpl.getSessionListener().onAvatarLongClicked(context, message);
                return true;
            }
            return false;
        };
        avatarLeft.setOnClickListener(avatarClick);
        avatarRight.setOnClickListener(avatarClick);
        avatarLeft.setOnLongClickListener(avatarLongClick);
        avatarRight.setOnLongClickListener(avatarLongClick);
    }
}
