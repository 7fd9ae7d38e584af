/*
 * Binds UserInfo rows for BaseQuickAdapter and forwards remove taps to a listener that the screen
 * sets.
 */
package com.minevo.doudou.avroom.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.minevo.doudou.R;
import com.minevo.doudou.image.ImageLoader2;
import com.minevo.xchat_android_core.user.bean.UserInfo;

/**
 * Rows of the room's manager and black lists: avatar, nick and a remove button whose tap goes to
 * the {@link OnRemoveClickListener}.
 */
public class RoomUserOperationAdapter extends BaseQuickAdapter<UserInfo, BaseViewHolder> {

    /**
     * Null until setRemoveClickListener is called; taps are dropped while it is null.
     */
    private OnRemoveClickListener removeClickListener;

    public interface OnRemoveClickListener {
        void onRemoveClick(UserInfo userInfo);
    }

    public RoomUserOperationAdapter() {
        super(R.layout.list_item_room_black);
    }

    public void setRemoveClickListener(OnRemoveClickListener removeClickListener) {
        this.removeClickListener = removeClickListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, UserInfo item) {
        helper.setText(R.id.name_text, item.getNick())
                .setOnClickListener(R.id.remove_operation, v -> {
                    // The listener is read at tap time, so one set after binding still receives
                    // the tap.
                    if (removeClickListener != null) {
                        removeClickListener.onRemoveClick(item);
                    }
                });
        ImageView avatar = helper.getView(R.id.avatar_image);
        ImageLoader2.loadDefault(mContext, item.getAvatar(), avatar);
    }
}
