/*
 * Shows the mic members as avatar chips after a leading "all mics" chip and tracks one selection
 * among them. Adapter positions are shifted by one: position 0 is the all chip and position n
 * shows members.get(n - 1). selectedIndex uses the same numbering, with -1 meaning nothing is
 * selected, and every bind reads it to set alpha and highlight. Taps on a chip's avatarContainer
 * reach the adapter's own onClick. It reads the position tag, updates selectedIndex, redraws every
 * row and informs the MicSelectedListener.
 */
package com.minevo.doudou.avroom.gift;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.minevo.doudou.R;
import com.minevo.doudou.common.widget.CircleImageView;
import com.minevo.doudou.image.ImageLoader2;
import com.minevo.xchat_android_core.room.queue.bean.MicMemberInfo;
import com.minevo.xchat_android_library.utils.CollectionUtils;

import java.util.List;

public class MicAvatarAdapter extends RecyclerView.Adapter<MicAvatarAdapter.MicViewHolder> implements View.OnClickListener {

    private List<MicMemberInfo> members;
    /**
     * Starts at -1, so no chip is highlighted and the all chip is dimmed until a selection is
     * made.
     */
    private int selectedIndex = -1;
    private Context context;

    private MicSelectedListener micSelectedListener;

    public void setOnMicSelectedListener(MicSelectedListener listener) {
        this.micSelectedListener = listener;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public MicAvatarAdapter(Context context, int style) {
        this.context = context;
    }

    public List<MicMemberInfo> getMembers() {
        return members;
    }

    /**
     * Stores the list only; the caller must notify the adapter for the change to appear.
     */
    public void setMembers(List<MicMemberInfo> members) {
        this.members = members;
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
    }

    /**
     * A null or empty list gives no rows at all, not even the all chip, while 3 members give 4
     * rows.
     */
    @Override
    public int getItemCount() {
        // position 0 is the "all mics" entry
        return CollectionUtils.isEmpty(members) ? 0 : members.size() + 1;
    }

    @Override
    public MicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_gift_avatar, parent, false);

        return new MicViewHolder(view);
    }
    @Override
    public void onBindViewHolder(MicViewHolder holder, int position) {
        // onClick reads this position tag, so it is refreshed on each bind as holders are reused.
        holder.avatarContainer.setTag(position);
        if (0 == position) {
            holder.allMicState.setVisibility(View.VISIBLE);
            holder.micNumber.setVisibility(View.GONE);
            holder.avatarView.setVisibility(View.GONE);
            holder.ownerText.setVisibility(View.GONE);
            if (selectedIndex == 0) {
                holder.itemView.setAlpha(1f);
                holder.allMicState.setTextColor(Color.parseColor("#ffffff"));
                holder.allMicState.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_gift_dialog_all_mic_selected));
            } else {
                holder.itemView.setAlpha(0.5f);
                holder.allMicState.setTextColor(Color.parseColor("#09d3c2"));
                holder.allMicState.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_gift_dialog_all_mic_normal));
            }
        } else {
            // Offset by one because position 0 is the all chip.
            MicMemberInfo member = members.get(position - 1);
            holder.micNumber.setVisibility(View.VISIBLE);
            holder.allMicState.setVisibility(View.GONE);
            holder.avatarView.setVisibility(View.VISIBLE);


            ImageLoader2.loadSimple(holder.avatarView.getContext(), member.getAvatar(), holder.avatarView);
            // A mic position of -1 is shown as "0"; any other is shown one-based, so mic position
            // 2 displays "3".
            if(-1 == member.getMicPosition()){
                holder.micNumber.setText("0");
            }
            else{
                holder.micNumber.setText(String.valueOf(member.getMicPosition() + 1));
            }

            // When the all chip is selected, every member is drawn at full alpha with the border,
            // the same as a member selected on its own.
            if(0 == selectedIndex) {
                holder.itemView.setAlpha(1f);
                holder.avatarView.setBorderColor(Color.parseColor("#09D3C2"));
            } else if (selectedIndex == position) {
                holder.itemView.setAlpha(1f);
                holder.avatarView.setBorderColor(Color.parseColor("#09D3C2"));
            } else {
                holder.itemView.setAlpha(0.5f);
                // Colour 0 is fully transparent, which removes the border.
                holder.avatarView.setBorderColor(0);
            }
            holder.ownerText.setVisibility(member.isRoomOwnner() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // The tag is the adapter position set in onBindViewHolder. Tapping the all chip while it
        // is selected clears the selection to -1. Any other tap selects that position, so tapping
        // a member that is already selected keeps it selected.
        Integer selectedIndex = (Integer) view.getTag();
        if (this.selectedIndex == 0 && selectedIndex == 0)
            this.selectedIndex = -1;
        else
            this.selectedIndex = selectedIndex;
        // Every row's alpha and border depend on selectedIndex, so all rows are rebound, not just
        // the tapped one.
        notifyDataSetChanged();
        if (null != micSelectedListener) {
            // The listener receives the tapped position rather than the resulting selection.
            // Clearing the all chip therefore still reports 0 while getSelectedIndex returns -1.
            micSelectedListener.onMicSelected(selectedIndex);
        }
    }

    public class MicViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView avatarView;
        private TextView allMicState;
        private TextView micNumber;
        private RelativeLayout avatarContainer;
        private TextView ownerText;

        public MicViewHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.avatar);
            micNumber = itemView.findViewById(R.id.mic_number);
            allMicState = itemView.findViewById(R.id.all_mic_state);
            ownerText = itemView.findViewById(R.id.tv_room_owner);
            avatarContainer = itemView.findViewById(R.id.avatar_container);

            // All holders share the adapter as their click listener, which is why the position
            // travels in the view's tag.
            avatarContainer.setOnClickListener(MicAvatarAdapter.this);
        }
    }

    public interface MicSelectedListener {
        void onMicSelected(int position);
    }

}
