/*
 * Shows a user's received gifts in a RecyclerView that stays collapsed to eight cells until a drop
 * arrow is tapped. setGifts stores the list and rebinds. getItemCount caps the count by the shared
 * expanded flag, and onBindViewHolder draws each cell as a gift, a drop toggle or an empty cell.
 * onClick flips expanded and rebinds, so the count and the arrow rotation change together.
 */
package com.minevo.doudou.ui.user;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.minevo.doudou.R;
import com.minevo.doudou.image.ImageLoader2;
import com.minevo.xchat_android_core.user.bean.GiftWallInfo;

import java.util.ArrayList;
import java.util.List;

public class GiftWallAdapter extends RecyclerView.Adapter<GiftWallAdapter.GiftWallViewHolder> implements View.OnClickListener {

    private List<GiftWallInfo> gifts;
    private Context context;
    /**
     * Starts collapsed; only onClick changes it, and both getItemCount and onBindViewHolder read
     * it.
     */
    private boolean expanded = false;

    public GiftWallAdapter(Context context) {
        this.context = context;
    }

    public void setGifts(List<GiftWallInfo> gifts) {
        // A null list becomes empty, so later counts and binds never see null; a non-null list is
        // kept by reference.
        this.gifts = gifts == null ? new ArrayList<>() : gifts;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (this.gifts == null) {
            return 0;
        }
        int itemCount = this.gifts.size();
        // Example: 12 gifts give 8 cells while collapsed and 12 while expanded; 8 or fewer gifts
        // are never cut.
        if(itemCount > 8) {
            if(!expanded) {
                itemCount = 8;
            }
        }
        return itemCount;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_drop) {
            expanded = !expanded;
            // A full rebind is needed because both the item count and the arrow rotation depend on
            // expanded.
            notifyDataSetChanged();
        }
    }

    public class GiftWallViewHolder extends RecyclerView.ViewHolder {

        private ImageView giftImage;
        private ImageView dropIcon;
        private TextView giftName;
        private TextView giftNum;
        private LinearLayout giftGroup;

        public GiftWallViewHolder(View itemView) {
            super(itemView);
            giftImage = itemView.findViewById(R.id.gift_img);
            giftName = itemView.findViewById(R.id.gift_name);
            giftNum = itemView.findViewById(R.id.gift_num);
            dropIcon = itemView.findViewById(R.id.iv_drop);
            giftGroup = itemView.findViewById(R.id.ll_gift_group);
        }
    }


    @Override
    public GiftWallViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_gift_wall_info, parent,false);
        return new GiftWallViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(GiftWallViewHolder holder, int position) {
        GiftWallInfo giftWallInfo = this.gifts.get(position);
        // A gift id of -9999 makes the cell a drop toggle only; its arrow turns 180 degrees while
        // expanded.
        if (giftWallInfo.getGiftId() == -9999) {
            holder.giftGroup.setVisibility(View.GONE);
            holder.dropIcon.setVisibility(View.VISIBLE);
            holder.dropIcon.setRotation(expanded ? 180 : 0);
            holder.dropIcon.setEnabled(true);
            holder.dropIcon.setOnClickListener(this);
        } else if (giftWallInfo.getGiftId() == -9998) {
            holder.giftGroup.setVisibility(View.GONE);
            holder.dropIcon.setVisibility(View.GONE);
            holder.dropIcon.setEnabled(false);
        } else {
            holder.giftName.setText(giftWallInfo.getGiftName());
            holder.giftNum.setText("X" + giftWallInfo.getReciveCount());
            // While collapsed, the cell at position 7 shows the toggle in place of its gift, so 12
            // gifts show as 7 gifts plus the arrow.
            if(position == 7 && !expanded) {
                holder.giftGroup.setVisibility(View.GONE);
                holder.dropIcon.setVisibility(View.VISIBLE);
                holder.dropIcon.setRotation(expanded ? 180 : 0);
                holder.dropIcon.setEnabled(true);
                holder.dropIcon.setOnClickListener(this);
            } else {
                // Every branch sets both visibilities, because a recycled holder keeps whatever
                // its previous bind left.
                holder.giftGroup.setVisibility(View.VISIBLE);
                holder.dropIcon.setVisibility(View.GONE);
                holder.dropIcon.setEnabled(false);
                ImageLoader2.loadSimple(context,
                        giftWallInfo.getPicUrl(), holder.giftImage);
            }
        }
    }

}
