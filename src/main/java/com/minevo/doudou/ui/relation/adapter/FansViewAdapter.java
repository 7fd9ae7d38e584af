package com.minevo.doudou.ui.relation.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.minevo.doudou.R;
import com.minevo.doudou.image.ImageLoader2;
import com.minevo.xchat_android_core.user.bean.FansInfo;

import java.util.List;

/**
 * Rows of the fans list: avatar and nick, a "follow back" button for fans not followed yet
 * ({@link FansInfo#isValid()} false), or in send mode (choosing who gets a gift) a send button
 * instead. Row taps and buttons go to the {@link OnFansActionListener}.
 */
public class FansViewAdapter extends BaseQuickAdapter<FansInfo, BaseViewHolder> {

    private OnFansActionListener actionListener;
    private boolean sendMode;
    private int type;

    public interface OnFansActionListener {
        void onItemClick(FansInfo fansInfo);

        void onAttention(FansInfo fansInfo);

        void onSend(FansInfo fansInfo);
    }

    public FansViewAdapter(List<FansInfo> data) {
        super(R.layout.item_relation_fans, data);
    }

    public void setActionListener(OnFansActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setSendMode(boolean sendMode) {
        this.sendMode = sendMode;
    }

    /** Where the list is shown (5: the room's message sheet); rows look the same. */
    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    @Override
    protected void convert(BaseViewHolder helper, FansInfo item) {
        if (item == null) {
            return;
        }
        helper.setText(R.id.tv_userName, item.getNick())
                .setVisible(R.id.tv_send, sendMode)
                .setVisible(R.id.tv_attention, !sendMode && !item.isValid())
                .setVisible(R.id.tv_attentioned, !sendMode && item.isValid())
                .setOnClickListener(R.id.tv_attention, v -> {
                    if (actionListener != null) {
                        actionListener.onAttention(item);
                    }
                })
                .setOnClickListener(R.id.tv_send, v -> {
                    if (actionListener != null) {
                        actionListener.onSend(item);
                    }
                })
                .setOnClickListener(R.id.rly, v -> {
                    if (actionListener != null && !sendMode) {
                        actionListener.onItemClick(item);
                    }
                });
        ImageView avatar = helper.getView(R.id.iv_avatar);
        ImageLoader2.loadDefault(mContext, item.getAvatar(), avatar);
    }
}
