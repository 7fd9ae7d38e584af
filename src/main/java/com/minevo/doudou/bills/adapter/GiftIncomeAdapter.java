/*
 * Binds gift income records: each detail row reads mGiftInComeInfo and shows the diamonds earned
 * in red with a plus sign, the sender's nickname, the gift name, the time of day and the gift
 * picture, with a diamond icon. It fills the same list_expend_gift_item layout as
 * GiftExpendAdapter but sets its own text color and icon.
 */
package com.minevo.doudou.bills.adapter;

import android.graphics.Color;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.minevo.doudou.R;
import com.minevo.doudou.image.ImageLoader2;
import com.minevo.xchat_android_core.bills.bean.BillItemEntity;
import com.minevo.xchat_android_core.bills.bean.IncomeInfo;
import com.minevo.xchat_android_library.utils.DateUtils;

import java.util.List;

public class GiftIncomeAdapter extends BillBaseAdapter {
    public GiftIncomeAdapter(List<BillItemEntity> data) {
        super(data);
        addItemType(2, R.layout.list_expend_gift_item);
    }

    /**
     * 收入流水
     */
    @Override
    public void convertDetail(BaseViewHolder helper, BillItemEntity item) {
        IncomeInfo info = item.mGiftInComeInfo;
        if (info == null) return;
        // E.g. diamondNum 30 shows "+30"; the amount here is diamonds, not gold.
        helper.setText(R.id.tv_gift_income, "+" + info.getDiamondNum())                            //礼物收入
                .setText(R.id.tv_send_name, "送礼人 " + info.getTargetNick())                        //送礼人名字
                .setText(R.id.tv_user_name, info.getGiftName())                                    //礼物名
                .setText(R.id.gift_date, DateUtils.formatDate(info.getRecordTime(),"HH:mm:ss"))                      //日期
                .setTextColor(R.id.tv_gift_income, Color.parseColor("#ff1c32"))                   //文字颜色
                .setImageResource(R.id.image, R.drawable.ic_diamond);
        ImageView imageView = helper.getView(R.id.img_avatar);
        ImageLoader2.loadSimple(mContext, info.getGiftPic(), imageView);
    }
}
