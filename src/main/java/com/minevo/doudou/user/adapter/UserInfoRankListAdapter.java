/*
 * Binds a profile's ranking badges. Each row gets a tag image chosen by ranking type plus the
 * ranked avatar, uses a fixed item layout and starts with no data.
 */
package com.minevo.doudou.user.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.minevo.doudou.R;
import com.minevo.doudou.image.ImageLoader2;
import com.minevo.xchat_android_core.user.bean.UserRankInfo;

public class UserInfoRankListAdapter extends BaseQuickAdapter<UserRankInfo, BaseViewHolder> {

    public UserInfoRankListAdapter() {
        super(R.layout.item_personal_homepage_rank, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserRankInfo item) {
        ImageView rankTag = helper.getView(R.id.iv_tag);
        // Only total, week and day set a tag. Any other type sets no image, so the tag keeps
        // whatever the view already holds.
        switch (item.getRankingType()) {
            case "total":
                rankTag.setImageResource(R.drawable.ic_rank_total);
                break;
            case "week":
                rankTag.setImageResource(R.drawable.ic_rank_week);
                break;
            case "day":
                rankTag.setImageResource(R.drawable.ic_rank_day);
                break;
        }
        // 头像
        ImageLoader2.loadDefault(mContext, item.getAvatar(), helper.<ImageView>getView(R.id.iv_rank));
    }
}
