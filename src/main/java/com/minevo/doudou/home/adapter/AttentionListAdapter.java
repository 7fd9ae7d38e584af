/*
 * Binds followed-user rows into a quick adapter list and sends row and button taps to one
 * listener. Two flags, set before binding, decide what each row offers. sendMode swaps the
 * find-him button for a send button and stops taps on the row. sourceType decides whether a row
 * tap means send or enter room. Each row also shows the avatar, a description and gender, age,
 * official, new-user and tag badges.
 */
package com.minevo.doudou.home.adapter;

import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.minevo.doudou.R;
import com.minevo.doudou.common.widget.CircleImageView;
import com.minevo.doudou.image.ImageLoader2;
import com.minevo.doudou.ui.widget.TagsView;
import com.minevo.xchat_android_core.user.bean.AttentionInfo;

import java.util.List;

public class AttentionListAdapter extends BaseQuickAdapter<AttentionInfo, BaseViewHolder> {
    private AttentionListener listener;
    /**
     * Only the value 4 is tested: it turns a row tap into onSend.
     */
    private int sourceType;
    /**
     * Set this before the rows bind, or call a refresh afterwards. Rows bound earlier keep their
     * old visibility and tap behaviour.
     */
    private boolean sendMode;


    public interface AttentionListener {
        void onFindHim(AttentionInfo attentionInfo);

        void onSend(AttentionInfo attentionInfo);

        void onEnterRoom(AttentionInfo attentionInfo);
    }

    public AttentionListAdapter(List<AttentionInfo> list) {
        super(R.layout.item_attention_fragment, list);
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public void setSendMode(boolean sendMode) {
        this.sendMode = sendMode;
    }

    @Override
    protected void convert(BaseViewHolder helper, AttentionInfo item) {
        // Null items leave the recycled row showing whatever it was last bound with.
        if (item == null) return;

        // Every visibility is set on each bind, so a recycled row never keeps a state from another
        // item. The online mark is always hidden.
        helper.setText(R.id.tv_userName, item.getNick())
                .setVisible(R.id.online, false)
                .setVisible(R.id.find_him_layout, item.getUserInRoom() != null && !sendMode)
                .setVisible(R.id.tv_send, sendMode)
                .setOnClickListener(R.id.find_him_layout, v -> {
                    // The listener is read when the tap happens, so a listener set after binding
                    // still gets taps.
                    if (listener != null) {
                        listener.onFindHim(item);
                    }
                })
                .setOnClickListener(R.id.tv_send, v -> {
                    if (listener != null) {
                        listener.onSend(item);
                    }
                })
                .setOnClickListener(R.id.rly, v -> {
                    // In send mode a row tap does nothing, and only the send button acts.
                    if (listener != null && !sendMode) {
                        if (sourceType == 4) {
                            listener.onSend(item);
                        } else {
                            listener.onEnterRoom(item);
                        }

                    }
                });


        CircleImageView circleImageView = helper.getView(R.id.indicator);
        ImageLoader2.loadDefault(mContext, item.getAvatar(), circleImageView);
        TextView userDesc = helper.getView(R.id.tv_user_desc);
        // An empty or null description falls back to a fixed placeholder text.
        userDesc.setText(TextUtils.isEmpty(item.getUserDesc()) ? "这个家伙很懒,什么也没留下~" : item.getUserDesc());
        TagsView tagsView = helper.getView(R.id.tags_view);
        tagsView.setGenderAndAge(item.getGender(), item.getBirth());
        // Only defUser value 2 marks the user as official.
        tagsView.setOfficial(item.getDefUser() == 2);
        tagsView.setNewUser(item.isNewUser());
        tagsView.setTags(item.getUserTagList());

    }

    public void setListener(AttentionListener listener) {
        this.listener = listener;
    }
}
