/*
 * Shows a fixed grid of nine mic seats. Item 0 is the owner seat and items 1 to 8 map to mic
 * positions 0 to 7. Each bind reads the seat's queue entry from the shared AvRoomDataManager
 * singleton. Free seats hide their cover and pass taps to the listener set through setListener.
 */
package com.minevo.doudou.avroom.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.minevo.doudou.R;
import com.minevo.xchat_android_core.bean.RoomQueueInfo;
import com.minevo.xchat_android_core.manager.AvRoomDataManager;

public class MicQueueAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    OnMicClickListener listener;

    public void setListener(OnMicClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        MicViewHolder viewHolder = (MicViewHolder) holder;
        // item 0 is the owner seat, which sits at mic position -1
        RoomQueueInfo info = AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(pos - 1);
        // No queue entry means nothing on this holder is updated, so it keeps whatever the
        // previous bind left on it.
        if (info == null) {
            return;
        }
        // A seat counts as free only when it has no member; the owner seat (pos 0) in leave mode
        // is shown covered even when empty.
        if (info.mChatRoomMember == null && !(AvRoomDataManager.get().isLeaveMode && pos == 0)) {
            viewHolder.cover.setVisibility(View.GONE);
            // The lambda captures the adapter position, so listeners receive 0 for the owner seat
            // and 1 to 8 for the rest, not the mic position.
            viewHolder.micIcon.setOnClickListener(view -> {
                if (listener != null) {
                    listener.onMicClick(pos);
                }
            });
        } else {
            viewHolder.cover.setVisibility(View.VISIBLE);
        }

        if(pos==0){
            viewHolder.posText.setText("房主位");
        }else{
            // Other seats show their adapter position; for example pos 3 shows "3" while its data
            // came from mic position 2.
            viewHolder.posText.setText(pos+"");
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_user_card_up_mic, viewGroup, false);
        return new MicViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        // One owner seat plus eight regular seats, covering mic positions -1 through 7.
        return 9;
    }

    public class MicViewHolder extends RecyclerView.ViewHolder {
        private ImageView micIcon;
        private View cover;
        private TextView posText;

        public MicViewHolder(View itemView) {
            super(itemView);
            micIcon = itemView.findViewById(R.id.iv_mic);
            cover = itemView.findViewById(R.id.cover);
            posText = itemView.findViewById(R.id.tv_pos);
        }
    }

    public interface OnMicClickListener {
        void onMicClick(int position);
    }
}
