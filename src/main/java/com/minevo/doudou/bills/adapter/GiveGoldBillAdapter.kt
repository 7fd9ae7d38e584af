/*
 * Binds each gold transfer record. The sign of goldNum decides the wording and colour, while
 * realGoldNum gives the amount shown on the right.
 */
package com.minevo.doudou.bills.adapter

import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.minevo.doudou.R
import com.minevo.doudou.image.ImageLoader2
import com.minevo.xchat_android_core.bills.bean.GiveGoldBillItem
import com.minevo.xchat_android_core.utils.subAndReplaceDot
import com.minevo.xchat_android_library.utils.DateUtils

/**
 * 转赠流水记录的适配器
 */
class GiveGoldBillAdapter : BaseQuickAdapter<GiveGoldBillItem, BaseViewHolder>(R.layout.item_give_gold_bill) {

    override fun convert(helper: BaseViewHolder, item: GiveGoldBillItem) {
        val user = item.user
        ImageLoader2.loadDefault(mContext, user?.avatar, helper.getView(R.id.iv_avatar))
        // Example: goldNum -20, realGoldNum -20 and nick A show "转赠给:A20灵石" and "-20" in dark
        // grey. goldNum 20 shows "转赠人:A20灵石" with the amount in red, and a plus only if
        // realGoldNum is positive.
        helper.setText(R.id.tv_time, DateUtils.formatTime(item.createTime, "HH:mm:ss"))
                .setText(R.id.tv_nickname, "${if (item.goldNum > 0) "转赠人:" else "转赠给:"}${user?.nick?.subAndReplaceDot()}" +
                "${Math.abs(item.goldNum)}灵石")
                .setText(R.id.tv_gold, "${if (item.realGoldNum > 0) "+" else ""}${item.realGoldNum}")
                .setTextColor(R.id.tv_gold, Color.parseColor(if (item.goldNum > 0) "#EA3B36" else "#333333"))
    }

}
