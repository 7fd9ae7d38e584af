/*
 * A RecyclerView adapter that shows magic items in a grid, each with icon, name, a price line and
 * a single-choice selection. The selected index is shared by every holder. A tap tells the
 * listener, then stores the new index and rebinds all rows, so each row's background matches the
 * selection. Before any tap the first item counts as selected.
 */
package com.minevo.doudou.magic;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.minevo.doudou.R;
import com.minevo.xchat_android_core.glide.GlideApp;
import com.minevo.xchat_android_core.magic.bean.MagicInfo;
import com.minevo.xchat_android_library.utils.CollectionUtils;

import java.util.List;
import java.util.Locale;

public class MagicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<MagicInfo> magics;
    private OnMagicClickListener listener;
    /**
     * Defaults to 0, so item 0 is shown as selected and returned by getSelectedMagic until the
     * user taps another.
     */
    private int selectedPosition;
    private Context context;
    public int theme ;//1黑色，否则白色


    public MagicAdapter(Context context, List<MagicInfo> magics,int theme) {
        this.magics = magics;
        this.context = context;
        this.theme = theme;
    }

    @Override
    public int getItemCount() {
        return magics == null ? 0 : magics.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is each item's magic type. The list must not be null here, although
        // getItemCount allows null.
        return magics.get(position).getMagicType();

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MagicViewHolder) {
            MagicViewHolder magicViewHolder = (MagicViewHolder) holder;
            // Only MagicViewHolder is ever created, so every holder reaches bind.
            magicViewHolder.bind(position);

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_magic, parent, false);
        return new MagicViewHolder(view, viewType);

    }

    class MagicViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
         /**
          * Stores the adapter position from the latest bind, so a tap reports the row as it was
          * last bound.
          */
         int position;
        private MagicInfo magicInfo;
        private ImageView iconView;
        private TextView nameView;
        private TextView goldView;
        private View layoutView;
        MagicViewHolder(View itemView, int viewType) {
            super(itemView);
            layoutView = itemView.findViewById(R.id.layout_gift_item);
            iconView = itemView.findViewById(R.id.iv_magic_icon);
            nameView = itemView.findViewById(R.id.tv_magic_name);
            goldView = itemView.findViewById(R.id.tv_magic_gold);
            itemView.setOnClickListener(this);
        }


        public void bind(int position) {
            this.position = position;
            magicInfo = magics.get(position);
            // Glide is given the application context, so the load is not tied to this screen's
            // lifecycle.
            GlideApp.with(iconView.getContext().getApplicationContext())
                    .load(magicInfo.getIcon())
                    .into(iconView);
            nameView.setText(magicInfo.getName());
            // The default line is the price followed by a unit word. Magic type 1 replaces it with
            // a formatted resource string that carries the price.
            String coinText = magicInfo.getPrice() + "灵石";
            if (magicInfo.getMagicType() == 1){
                coinText = String.format(Locale.getDefault(),context.getString(R.string.format_monster_hunting_magic_value),String.valueOf(magicInfo.getPrice()));
            }
            // Everything before the first "种" is coloured. The default price text has no "种", so
            // it stays uncoloured.
            int index = coinText.indexOf("种");
            SpannableString ssb = new SpannableString(coinText);
            // 文本中没有"种"时不设置颜色
            if (index >= 0) {
                ssb.setSpan(
                        new ForegroundColorSpan(Color.parseColor("#09d3c2")), //前景色
                        0,
                        index,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            goldView.setText(ssb);
            // The name, the whole item and the background all follow the shared selectedPosition,
            // so selection looks the same after recycling.
            nameView.setSelected(selectedPosition == position);
            boolean isSelected = position == selectedPosition;
            itemView.setSelected(isSelected);
            if (isSelected){
                // Both theme values pick between selected and normal backgrounds, so each branch
                // sets one of four drawables.
                if (theme == 1){
                    layoutView.setBackgroundResource(R.drawable.shape_gift_dialog_item_bg_black_selected);
                }else {
                    layoutView.setBackgroundResource(R.drawable.shape_gift_dialog_item_bg_white_selected);
                }

            }else {
                if (theme == 1){
                    layoutView.setBackgroundResource(R.drawable.shape_gift_dialog_item_bg_black_normal);
                }else {
                    layoutView.setBackgroundResource(R.drawable.shape_gift_dialog_item_bg_white_normal);
                }

            }
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // The listener runs before the selection changes, so getSelectedMagic called
                // inside it still returns the previous item.
                listener.onItemClick(v, position);
            }
            selectedPosition = position;
            // A full refresh is needed because the old selected row must drop its highlight, as
            // well as the tapped row gaining one.
            notifyDataSetChanged();
        }
    }


    public MagicInfo getSelectedMagic() {
        if (CollectionUtils.isEmpty(magics)) {
            return null;
        } else if (selectedPosition >= magics.size()) {
            return null;
        }
        return magics.get(selectedPosition);
    }


    @Override
    public long getItemId(int position) {
        return 0;
    }

    public interface OnMagicClickListener {
        void onItemClick(View view, int position);
    }

}
