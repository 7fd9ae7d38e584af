/*
 * Binds each diamond red-package record to one row: the sender's avatar, the time of day of
 * createTime, the sender's nickname trimmed by subAndReplaceDot, and the amount prefixed with a
 * plus sign.
 */
package com.minevo.doudou.bills.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.minevo.doudou.R
import com.minevo.doudou.image.ImageLoader2
import com.minevo.xchat_android_core.bills.bean.DiamondRedBillItem
import com.minevo.xchat_android_core.utils.subAndReplaceDot

import java.text.SimpleDateFormat
import java.util.Locale

/**
 * 流水记录适配器
 */
class DiamondRedBillAdapter : BaseQuickAdapter<DiamondRedBillItem, BaseViewHolder>(R.layout.item_bill_diamond_red_package) {

    /**
     * Keeps hours, minutes and seconds only, so the row shows no date; the default locale is read
     * once, when the adapter is created.
     */
    private val timeFormat = SimpleDateFormat("HH:mm:ss", Locale.getDefault())

    override fun convert(helper: BaseViewHolder, item: DiamondRedBillItem) {
        // 发送红包用户
        ImageLoader2.loadDefault(mContext, item.sendUser?.avatar, helper.getView(R.id.iv_avatar))
        // 创建时间
        helper.setText(R.id.tv_time, timeFormat.format(item.createTime))
                // 发送用户
                .setText(R.id.tv_send_name, "发送红包用户：${item.sendUser?.nick?.subAndReplaceDot()}")
                // 领取到的红包数量
                .setText(R.id.tv_gold, "+${item.amount}")
    }
}
