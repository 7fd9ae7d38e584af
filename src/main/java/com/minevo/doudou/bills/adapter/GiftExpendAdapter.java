/*
 * Binds gift spending records: each detail row reads mGiftExpendInfo and shows the gift's gold
 * price, the recipient's nickname, the gift name, the time of day and the gift picture, with a
 * gold icon beside the price. It shares list_expend_gift_item with GiftIncomeAdapter, which fills
 * the same views for income.
 */
package com.minevo.doudou.bills.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.minevo.doudou.R;
import com.minevo.doudou.image.ImageLoader2;
import com.minevo.xchat_android_core.bills.bean.BillItemEntity;
import com.minevo.xchat_android_core.bills.bean.ExpendInfo;
import com.minevo.xchat_android_library.utils.DateUtils;

import java.util.List;

public class GiftExpendAdapter extends BillBaseAdapter {
    public GiftExpendAdapter(List<BillItemEntity> data) {
        super(data);
        addItemType(2, R.layout.list_expend_gift_item);
    }

    @Override
    public void convertDetail(BaseViewHolder helper, BillItemEntity item) {
        ExpendInfo info = item.mGiftExpendInfo;
        if (info == null) return;
        // Concatenating with "" turns the number into text; passing the int directly would pick
        // the setText overload that takes a string resource id.
        helper.setText(R.id.tv_gift_income, "" + info.getGoldNum())                                   //礼物价格
                .setText(R.id.tv_send_name, "收礼人 " + info.getTargetNick())                         //收礼人名字
                .setText(R.id.tv_user_name, info.getGiftName())                                      //礼物名
                .setText(R.id.gift_date, DateUtils.formatDate(info.getRecordTime(),"HH:mm:ss"))                //日期
                .setImageResource(R.id.image, R.drawable.icon_gold);
        ImageView imageView = helper.getView(R.id.img_avatar);
        ImageLoader2.loadSimple(mContext, info.getGiftPic(), imageView);
    }
}
