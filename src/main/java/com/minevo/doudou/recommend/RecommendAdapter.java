/*
 * Binds each RecommendCard to an item_recommend_car row, the adapter used for the in-use, used and
 * expired lists. convert formats the card's timestamps with the three SimpleDateFormat fields,
 * sets the name and count, then picks the time label and the status images from the card's status.
 */
package com.minevo.doudou.recommend;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.minevo.doudou.R;
import com.minevo.xchat_android_core.recommend.RecommendCard;

import java.text.SimpleDateFormat;
import java.util.Date;

public class RecommendAdapter extends BaseQuickAdapter<RecommendCard, BaseViewHolder> {

    /**
     * Each format uses the default locale and time zone and reads epoch milliseconds through Date.
     */
    private SimpleDateFormat dateFormat= new SimpleDateFormat("yyyy.MM.dd");
    private SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm");
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

    @SuppressLint("SimpleDateFormat")
    public RecommendAdapter() {
        super(R.layout.item_recommend_car, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, RecommendCard item) {
        String startDate = dateFormat.format(new Date(item.getValidStartTime()));
        String endDate = dateFormat.format(new Date(item.getValidEndTime()));

        // Usage time shows the full start date-time but only the end's clock time, giving text
        // shaped like yyyy.MM.dd HH:mm - HH:mm; the validity period uses dates only.
        String startTime = dateTimeFormat.format(new Date(item.getUseStartTime()));
        String endTime = timeFormat.format(new Date(item.getUseEndTime()));

        // tv_count and tv_x are visible only when the count is above 1, so a single card shows no
        // count.
        helper.setText(R.id.tv_name, item.getCardName())
                .setGone(R.id.tv_count, item.getCount() > 1)
                .setGone(R.id.tv_x, item.getCount() > 1)
                .setText(R.id.tv_count, "" + item.getCount());


        ImageView ivText = helper.getView(R.id.iv_status_text);
        ImageView ivStatus = helper.getView(R.id.iv_status);

        // Status 2 (in use) hides the stamp image; 3 (used) and 4 (expired) show their stamps, and
        // only 4 labels the row with the validity period instead of the usage time. Any other
        // status leaves these views as they were.
        switch (item.getStatus()) {
            case 2:
                helper.setText(R.id.tv_time, startTime + " - " + endTime)
                        .setText(R.id.tv_valid_time, "使用日期:");
                ivStatus.setVisibility(View.GONE);
                //使用中
                ivText.setImageResource(R.drawable.ic_recommend_using_text);
                break;
            case 3:
                //已使用
                helper.setText(R.id.tv_time, startTime + " - " + endTime)
                        .setText(R.id.tv_valid_time, "使用日期:");
                ivStatus.setVisibility(View.VISIBLE);
                ivStatus.setImageResource(R.drawable.ic_recommend_used);
                ivText.setImageResource(R.drawable.ic_recommend_used_text);
                break;
            case 4:
                helper.setText(R.id.tv_time, startDate + " - " + endDate)
                        .setText(R.id.tv_valid_time, "有效期:");
                ivStatus.setVisibility(View.VISIBLE);
                ivStatus.setImageResource(R.drawable.ic_recommend_expired);
                ivText.setImageResource(R.drawable.ic_recommend_expired_text);
                break;
            default:
                break;
        }
    }
}
