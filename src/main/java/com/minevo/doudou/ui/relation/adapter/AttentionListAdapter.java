package com.minevo.doudou.ui.relation.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.minevo.doudou.R;
import com.minevo.doudou.image.ImageLoader2;
import com.minevo.xchat_android_core.user.bean.AttentionInfo;

import java.util.List;

/**
 * Rows of the "my follows" screen: avatar, nick and description; "find him" when the followed
 * user is in a room, and an unfollow button. Row taps and buttons go to the
 * {@link OnAttentionActionListener}.
 */
public class AttentionListAdapter extends BaseQuickAdapter<AttentionInfo, BaseViewHolder> {

    private OnAttentionActionListener actionListener;

    public interface OnAttentionActionListener {
        void onItemClick(AttentionInfo attention);

        void onSend(AttentionInfo attention);

        void onFindHim(AttentionInfo attention);

        void onCancel(AttentionInfo attention);
    }

    public AttentionListAdapter(List<AttentionInfo> data) {
        super(R.layout.item_relation_attention, data);
    }

    public void setActionListener(OnAttentionActionListener actionListener) {
        this.actionListener = actionListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, AttentionInfo item) {
        if (item == null) {
            return;
        }
        helper.setText(R.id.tv_userName, item.getNick())
                .setText(R.id.tv_user_desc, TextUtils.isEmpty(item.getUserDesc())
                        ? "这个家伙很懒,什么也没留下~" : item.getUserDesc())
                .setVisible(R.id.find_him_layout, item.getUserInRoom() != null)
                .setOnClickListener(R.id.find_him_layout, v -> {
                    if (actionListener != null) {
                        actionListener.onFindHim(item);
                    }
                })
                .setOnClickListener(R.id.tv_cancel_attention, v -> {
                    if (actionListener != null) {
                        actionListener.onCancel(item);
                    }
                })
                .setOnClickListener(R.id.rly, v -> {
                    if (actionListener != null) {
                        actionListener.onItemClick(item);
                    }
                });
        ImageView avatar = helper.getView(R.id.iv_avatar);
        ImageLoader2.loadDefault(mContext, item.getAvatar(), avatar);
    }
}
