/*
 * Binds chat order records: each detail row reads mChatInComeInfo and shows both nicknames joined
 * by "&", the record time, an amount, an income or expense label and both avatars. Whether the
 * gold amount is zero decides both the amount text and the label.
 */
package com.minevo.doudou.bills.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.minevo.doudou.R;
import com.minevo.doudou.common.widget.CircleImageView;
import com.minevo.doudou.image.ImageLoader2;
import com.minevo.xchat_android_core.bills.bean.BillItemEntity;
import com.minevo.xchat_android_core.bills.bean.IncomeInfo;
import com.minevo.xchat_android_library.utils.DateUtils;

import java.util.List;

public class ChatBillsAdapter extends BillBaseAdapter {

    public ChatBillsAdapter(List<BillItemEntity> data) {
        super(data);
        addItemType(2, R.layout.list_order_bills_item);
    }

    @Override
    public void convertDetail(BaseViewHolder helper, BillItemEntity item) {
        IncomeInfo info = item.mChatInComeInfo;
        if (info == null) return;
        // A zero gold amount marks income: goldNum 0 with diamondNum 5 shows "+5", while goldNum
        // 20 shows "20" with no sign.
        helper.setVisible(R.id.rly_gold, true)
                .setText(R.id.tv_user_pro, info.getTargetNick() + "&" + info.getUserNick())             //双方名字
                .setText(R.id.tv_date, DateUtils.formatDateTime(info.getRecordTime()))                            //时间
                .setText(R.id.tv_gold, info.getGoldNum() == 0 ? ("+" + info.getDiamondNum()) : String.valueOf(info.getGoldNum()));  //灵石
        // Uses the same zero-gold test, so the label always agrees with the amount shown above.
        helper.setText(R.id.tv_bill_type,
                info.getGoldNum() == 0 ?
                        mContext.getString(R.string.gift_income_gold) :
                        mContext.getString(R.string.gift_expend_gold)
        );

        //显示头像
        CircleImageView userAvater = helper.getView(R.id.user_avatar);
        CircleImageView proAvater = helper.getView(R.id.pro_avatar);
        // The user's avatar goes into user_avatar and the target's into pro_avatar, both through
        // loadDefault.
        ImageLoader2.loadDefault(mContext, info.getUserAvatar(), userAvater);
        ImageLoader2.loadDefault(mContext, info.getTargetAvatar(), proAvater);
    }
}
