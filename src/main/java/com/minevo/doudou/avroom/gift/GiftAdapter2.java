/*
 * Renders a list of GiftInfo as selectable gift tiles in a RecyclerView and reports taps to a
 * GiftItemClickListener. Each bind fills in the name, a price string with its number part
 * coloured, the image, three badge icons and an optional count. It then picks the background by
 * whether the row equals selectedPosition. The style value given at construction decides both
 * which layout is inflated and which view gets which background drawables. setSelectedPosition and
 * setShowCount only store values, so rows change once the caller triggers a rebind; setGifts
 * notifies by itself.
 */
package com.minevo.doudou.avroom.gift;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.minevo.doudou.R;
import com.minevo.doudou.image.ImageLoader2;
import com.minevo.xchat_android_core.gift.bean.GiftInfo;
import com.minevo.xchat_android_library.utils.config.BasicConfig;

import java.util.List;
import java.util.Locale;

public class GiftAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * May be null; getItemCount then reports no rows.
     */
    private List<GiftInfo> gifts;
    private boolean showCount;
    private GiftItemClickListener itemClickListener;
    /**
     * Defaults to 0, so the first gift is highlighted until another position is set.
     */
    private int selectedPosition;
    /**
     * Read at inflation and on every bind: 2 picks list_item_gift and any other value the black
     * layout, while 1 picks the black background drawables on itemLayout and any other value
     * paints itemRoot.
     */
    public int style;

    GiftAdapter2(Context context, List<GiftInfo> gifts, int style) {
        this.gifts = gifts;
        this.context = context;
        this.style = style;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public int getItemCount() {
        return gifts == null ? 0 : gifts.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(style == 2 ? R.layout.list_item_gift : R.layout.list_item_gift_black, viewGroup, false);

        return new GiftViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        GiftViewHolder holder = (GiftViewHolder) viewHolder;

        // Relies on i being within gifts, which holds because getItemCount reports gifts.size().
        GiftInfo giftInfo = gifts.get(i);
        holder.nameText.setText(giftInfo.getGiftName());

        // Locale.CHINA fixes digit formatting whatever the device locale. For a price of 520 the
        // text is "520灵石", indexOf finds 灵 at 3, and the span colours characters 0 to 3, so only
        // "520" is coloured.
        String goldPriceString = String.format(Locale.CHINA, "%d灵石", giftInfo.getGoldPrice());
        int index = goldPriceString.indexOf("灵");
        SpannableString spannable = new SpannableString(goldPriceString);
        spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#09D3C2")), 0, index, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.goldText.setText(spannable);

        // The holder keeps the bound position for its click handler, so it must be set on every
        // bind to stay correct after the holder is recycled.
        holder.setPosition(i);
        ImageLoader2.loadSimple(BasicConfig.INSTANCE.getAppContext(), giftInfo.getGiftUrl(), holder.giftImage);

        // Both the item view's selected state and an explicit background are updated from this one
        // comparison.
        boolean selected = i == selectedPosition;
        holder.itemView.setSelected(selected);
        if (selected) {
            if (style == 1) {
                holder.itemLayout.setBackgroundResource(R.drawable.bg_gift_dialog_item_black_selected);
            } else {
                holder.itemRoot.setBackgroundResource(R.drawable.bg_gift_dialog_item_white_selected);
            }
        } else {
            if(style == 1) {
                holder.itemLayout.setBackgroundResource(R.drawable.shape_gift_dialog_item_bg_black_normal);
            } else {
                // Clearing the background matters because holders are recycled; without it a row
                // that was once selected would keep its highlight.
                holder.itemRoot.setBackgroundResource(0);
            }
        }

        holder.effectIcon.setVisibility(giftInfo.isHasEffect() ? View.VISIBLE : View.GONE);
        holder.limitTimeIcon.setVisibility(giftInfo.isHasTimeLimit() ? View.VISIBLE : View.GONE);
        holder.newIcon.setVisibility(giftInfo.isHasLatest() ? View.VISIBLE : View.GONE);

        // The count text is always filled in; showCount only decides whether it is shown.
        holder.countText.setText(String.format(Locale.CHINA, "x%d", giftInfo.getCount()));
        holder.countText.setVisibility(showCount ? View.VISIBLE : View.GONE);

    }

    /**
     * Only stores the index; no notify call is made here, so visible rows keep their old highlight
     * until they are rebound.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }


    public void setShowCount(boolean showCount) {
        this.showCount = showCount;
    }

    /**
     * Replaces the list reference and redraws every row; null is accepted and gives an empty list.
     */
    public void setGifts(List<GiftInfo> gifts) {
        this.gifts = gifts;
        notifyDataSetChanged();
    }

    public List<GiftInfo> getGifts() {
        return gifts;
    }

    public void setOnItemClickListener(GiftItemClickListener l) {
        itemClickListener = l;
    }

    /**
     * Caches the tile's child views once per inflated item and forwards taps with the position
     * recorded at bind time.
     */
    class GiftViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView giftImage;
        private TextView nameText;
        private TextView goldText;
        private TextView countText;
        private ImageView effectIcon;
        int position;
        private ImageView newIcon;
        private ImageView limitTimeIcon;
        private View itemRoot, itemLayout;

        GiftViewHolder(View itemView) {
            super(itemView);

            itemView.setOnClickListener(this);
            itemLayout = itemView.findViewById(R.id.layout_gift_item);
            giftImage = itemView.findViewById(R.id.gift_image);
            goldText = itemView.findViewById(R.id.gift_gold);
            nameText = itemView.findViewById(R.id.gift_name);
            effectIcon = itemView.findViewById(R.id.icon_gift_effect);
            newIcon = itemView.findViewById(R.id.icon_gift_new);
            limitTimeIcon = itemView.findViewById(R.id.icon_gift_limit_time);
            countText = itemView.findViewById(R.id.tv_count);
            // Both containers are looked up; onBindViewHolder paints itemLayout for style 1 and
            // itemRoot otherwise.
            itemRoot = itemView.findViewById(R.id.rl_gift_item);
        }

        @Override
        public void onClick(View view) {
            // Taps are dropped when no listener has been registered.
            if (null != itemClickListener) {
                itemClickListener.onItemClick(view, position);
            }
        }

        public void setPosition(int position) {
            this.position = position;
        }

    }

    public interface GiftItemClickListener {
        void onItemClick(View view, int position);
    }

}
