/*
 * Shows a ranking of RoomRankItem entries with nickname, gender icon, avatar and an amount
 * labelled as charm or contribution. The top three positions get medal images and colours; later
 * rows get a plain number. Amounts of 10000 or more are shown in units of ten thousand. Drawables
 * and colours are resolved once in the constructor, and setCharmMode switches the amount label for
 * rows bound afterwards.
 */
package com.minevo.doudou.avroom.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.minevo.doudou.R;
import com.minevo.doudou.image.ImageLoader2;
import com.minevo.xchat_android_core.room.bean.RoomRankItem;

import java.math.BigDecimal;

public class RoomConsumeListAdapter extends BaseQuickAdapter<RoomRankItem, BaseViewHolder> {

    private Drawable maleIcon;
    private Drawable femaleIcon;
    private int firstRankColor;
    private int secondRankColor;
    private int thirdRankColor;
    private int darkTextColor;
    private int whiteColor;
    /**
     * When true, amounts are labelled as charm; otherwise they are labelled as contribution.
     */
    private boolean charmMode;

    public RoomConsumeListAdapter(Context context) {
        super(R.layout.list_item_room_consume);
        maleIcon = context.getResources().getDrawable(R.drawable.icon_man);
        femaleIcon = context.getResources().getDrawable(R.drawable.icon_female);
        whiteColor = ContextCompat.getColor(context, R.color.white);
        darkTextColor = ContextCompat.getColor(context, R.color.color_1A1A1A);
        firstRankColor = ContextCompat.getColor(context, R.color.pink_ff4362);
        secondRankColor = ContextCompat.getColor(context, R.color.color_ffc107);
        thirdRankColor = ContextCompat.getColor(context, R.color.color_339cfe);
        context.getString(R.string.contribution_value);
    }

    public void setCharmMode(boolean charmMode) {
        this.charmMode = charmMode;
    }

    @Override
    protected void convert(BaseViewHolder helper, RoomRankItem item) {
        if (item == null) {
            return;
        }
        Log.i(TAG, "convert: " + item);
        helper.setText(R.id.nick, item.getNick())
                .setImageDrawable(R.id.gender, item.getGender() == 1 ? maleIcon : femaleIcon);

        TextView coinText = (TextView) helper.getView(R.id.coin_text);
        // Amounts of 10000 or more are divided by 10000 and rounded half up to one decimal, so
        // 12345 becomes 1.2 followed by the ten-thousand suffix. Smaller amounts are shown whole.
        if (item.getGoldAmount() >= 10000) {
            double coinCount = new BigDecimal(item.getGoldAmount() / 10000.0d).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
            coinText.setText(charmMode ? coinCount + "万魅力" : coinCount + "万贡献");
        } else {
            coinText.setText(charmMode ? item.getGoldAmount() + "魅力" : item.getGoldAmount() + "贡献");
        }

        TextView nameText = (TextView) helper.getView(R.id.nick);
        ImageView headIcon = (ImageView) helper.getView(R.id.avatar);

        ImageLoader2.loadImage(mContext, item.getAvatar(), headIcon, true);

        TextView numText = (TextView) helper.getView(R.id.auction_number_text);
        int pos = helper.getLayoutPosition();
        ImageView listNumberImage = (ImageView) helper.getView(R.id.auction_number_image);
        // Layout positions 0, 1 and 2 get the first, second and third medal image and name colour.
        // Each of these rows, and each later row, sets every view it changes, so recycled rows do
        // not keep an old style.
        if (pos <= 2) {
            listNumberImage.setVisibility(View.VISIBLE);
            numText.setVisibility(View.GONE);
            if (pos == 0) {
                nameText.setTextColor(firstRankColor);
                listNumberImage.setImageResource(R.drawable.list_number_background_first);
            } else if (pos == 1) {
                nameText.setTextColor(secondRankColor);
                listNumberImage.setImageResource(R.drawable.list_number_background_second);
            } else {
                nameText.setTextColor(thirdRankColor);
                listNumberImage.setImageResource(R.drawable.list_number_background_third);
            }
        } else {
            listNumberImage.setVisibility(View.GONE);
            numText.setVisibility(View.VISIBLE);
            numText.setTextColor(darkTextColor);
            numText.setBackgroundColor(whiteColor);
            nameText.setTextColor(0xff1a1a1a);
            // Later rows show a one-based number, so position 3 shows "4".
            numText.setText(String.valueOf(pos + 1));
        }
    }
}
