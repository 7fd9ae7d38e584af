/*
 * Binds each RecommendCard to a row of the not-used card list, showing its name, count, validity
 * range and remaining days.
 */
package com.minevo.doudou.recommend;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.minevo.doudou.R;
import com.minevo.xchat_android_core.recommend.RecommendCard;

import java.text.SimpleDateFormat;

public class RecommendNotUseAdapter extends BaseQuickAdapter<RecommendCard, BaseViewHolder> {

    /**
     * One formatter per adapter is reused for every row; the pattern writes year, month and day
     * joined by dots.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd");

    public RecommendNotUseAdapter() {
        super(R.layout.item_recommend_car_not_use, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, RecommendCard item) {
        String startTime = dateFormat.format(item.getValidStartTime());
        String endTime = dateFormat.format(item.getValidEndTime());
        // Count and days are concatenated into strings so setText gets text rather than an int,
        // which BaseViewHolder would treat as a string resource id.
        helper.setText(R.id.tv_name, item.getCardName())
                .setText(R.id.tv_count, item.getCount() + "")
                .setText(R.id.tv_time, startTime + " - " + endTime)
                .setText(R.id.stv_residue_day, item.getDays() + "天");
    }
}
