/*
 * Binds UserInfo rows into the shared fans row layout. The follow buttons are always hidden, and
 * the send button is shown or hidden by the sendMode flag. Clicks are passed to the listener set
 * by the hosting fragment. sendMode is read when a row binds and again when it is clicked, so a
 * change only reaches the rows on screen once they are bound again.
 */
package com.minevo.doudou.ui.im.friend;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.minevo.doudou.R;
import com.minevo.doudou.image.ImageLoader2;
import com.minevo.xchat_android_core.user.bean.UserInfo;

import java.util.List;

/**
 * Rows of the friends list: avatar and nick; in send mode (choosing who gets a gift) a send
 * button shows. Row taps and the send button go to the {@link OnFriendActionListener}.
 */
public class FriendListAdapter extends BaseQuickAdapter<UserInfo, BaseViewHolder> {

    private OnFriendActionListener actionListener;
    /**
     * Set by the fragment before data arrives; it decides both the send button's visibility and
     * whether a row tap is passed on.
     */
    private boolean sendMode;

    public interface OnFriendActionListener {
        void onItemClick(UserInfo userInfo);

        void onSend(UserInfo userInfo);
    }

    public FriendListAdapter(List<UserInfo> data) {
        // Starts with the caller's list; later data comes through setNewData.
        super(R.layout.item_relation_fans, data);
    }

    public void setActionListener(OnFriendActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setSendMode(boolean sendMode) {
        this.sendMode = sendMode;
    }

    @Override
    protected void convert(BaseViewHolder helper, UserInfo item) {
        if (item == null) {
            return;
        }
        helper.setText(R.id.tv_userName, item.getNick())
                .setVisible(R.id.tv_send, sendMode)
                .setGone(R.id.tv_attention, false)
                .setGone(R.id.tv_attentioned, false)
                .setOnClickListener(R.id.tv_send, v -> {
                    if (actionListener != null) {
                        actionListener.onSend(item);
                    }
                })
                .setOnClickListener(R.id.rly, v -> {
                    // In send mode a row tap is swallowed, so only the send button acts and a
                    // friend is never opened by mistake while picking.
                    if (actionListener != null && !sendMode) {
                        actionListener.onItemClick(item);
                    }
                });
        ImageView avatar = helper.getView(R.id.iv_avatar);
        ImageLoader2.loadDefault(mContext, item.getAvatar(), avatar);
    }
}
