/*
 * Binds a list of SearchRoomInfo search results into RecyclerView rows inflated from
 * list_item_search, using a single view type for every row. Each bind wires a row tap that either
 * opens the room or opens the user's profile. In select mode the row instead shows a send button
 * that hands the item to the registered OnRoomClickListener. The list, listener and select-mode
 * flag are plain fields read at bind time, so changes made through setRooms and setSelectMode only
 * reach visible rows once the caller refreshes the adapter.
 */
package com.minevo.doudou.ui.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.minevo.doudou.ActivityLauncher;
import com.minevo.doudou.R;
import com.minevo.doudou.avroom.activity.AVRoomActivity;
import com.minevo.doudou.common.widget.CircleImageView;
import com.minevo.doudou.image.ImageLoader2;
import com.minevo.xchat_android_core.auth.AuthModel;
import com.minevo.xchat_android_core.room.bean.SearchRoomInfo;
import com.minevo.xchat_android_core.statistic.StatUtil;

import java.util.List;

public class SearchRoomAdapter extends RecyclerView.Adapter<SearchRoomAdapter.SearchRoomViewHolder> {
    private Context context;
    /**
     * May be null; getItemCount then reports 0, so onBindViewHolder is never asked to read from a
     * null list.
     */
    private List<SearchRoomInfo> rooms;
    private OnRoomClickListener roomClickListener;
    /**
     * When true, taps on the row container do nothing and only the send button acts.
     */
    private boolean selectMode;

    public SearchRoomAdapter(Context context, List<SearchRoomInfo> rooms) {
        this.context = context;
        this.rooms = rooms;
    }

    public void setOnRoomClickListener(OnRoomClickListener onRoomClickListener) {
        roomClickListener = onRoomClickListener;
    }

    @Override
    public int getItemCount() {
        return rooms != null ? rooms.size() : 0;
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    @Override
    public SearchRoomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_search, parent, false);
        SearchRoomViewHolder holder = new SearchRoomViewHolder(view);
        return holder;
    }

    /**
     * Only swaps the reference and does not notify RecyclerView, so the caller must trigger the
     * refresh itself.
     */
    public void setRooms(List<SearchRoomInfo> rooms) {
        this.rooms = rooms;
    }

    @Override
    public void onBindViewHolder(SearchRoomViewHolder holder, int position) {
        SearchRoomInfo info = rooms.get(position);
        holder.nameText.setText(info.getNick());
        ImageLoader2.loadRoundedSquare(holder.avatar.getContext(), info.getAvatar(), holder.avatar);
        holder.titleText.setVisibility(info.isValid() ? View.VISIBLE : View.GONE);
        holder.erbanNoText.setText("ID:" + info.getErbanNo());
        holder.beautifulIcon.setVisibility(info.hasPrettyErbanNo ? View.VISIBLE : View.GONE);
        holder.officialIcon.setVisibility(info.getDefUser() == 2 ? View.VISIBLE : View.GONE);
        // The lambda captures this position's info, so a recycled holder gets a fresh listener on
        // every bind and never acts on a stale item.
        holder.container.setOnClickListener((v) -> {
            if (selectMode) return;
            // A room is entered only when it is valid and has someone online; for example,
            // onlineNum 0 falls through to the user's profile instead.
            if (info.isValid() && info.onlineNum > 0) {
                AVRoomActivity.start(context, info.getUid());
                StatUtil.onEvent("home_search_room", "首页-搜索-进入房间");
            } else ActivityLauncher.startUserInfoActivity(context, info.getUid());
        });
        // The current user's own entry never shows the send button, even in select mode, so nobody
        // can pick their own result.
        if (selectMode && AuthModel.get().getCurrentUid() != info.getUid()) {
            holder.sendText.setVisibility(View.VISIBLE);
            holder.onlineNumText.setVisibility(View.GONE);
        } else {
            holder.sendText.setVisibility(View.GONE);
            holder.onlineNumText.setVisibility(info.getOnlineNum() > 0 ? View.VISIBLE : View.GONE);
        }
        // The count text is set in both branches, even when hidden, so a recycled row always
        // carries the current number.
        holder.onlineNumText.setText(String.valueOf(info.getOnlineNum()));
        holder.sendText.setOnClickListener((v) -> {
            if (roomClickListener != null) roomClickListener.onRoomClick(info);
        });
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    static class SearchRoomViewHolder extends RecyclerView.ViewHolder {
        CircleImageView avatar;
        ImageView officialIcon;
        ImageView beautifulIcon;
        TextView nameText;
        TextView onlineNumText;
        TextView sendText;
        TextView titleText;
        TextView erbanNoText;
        RelativeLayout container;

        public SearchRoomViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.avatar);
            officialIcon = itemView.findViewById(R.id.iv_offical);
            beautifulIcon = itemView.findViewById(R.id.iv_beautiful);
            nameText = itemView.findViewById(R.id.user_name);
            sendText = itemView.findViewById(R.id.tv_send);
            onlineNumText = itemView.findViewById(R.id.tv_online_num);
            titleText = itemView.findViewById(R.id.room_title);
            erbanNoText = itemView.findViewById(R.id.erban_no);
            // The container id comes from the uikit library's R class rather than this app's R.
            container = itemView.findViewById(com.netease.nim.uikit.R.id.container);
        }
    }

    public interface OnRoomClickListener {
        void onRoomClick(SearchRoomInfo info);
    }
}
