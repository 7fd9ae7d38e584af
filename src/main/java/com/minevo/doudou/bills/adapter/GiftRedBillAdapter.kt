/*
 * Fills the diamond adapter's row layout with the sender's avatar, time of day and nickname, but
 * swaps the amount for a horizontal nested list of gifts. Each bind builds a new GiftRedAdapter
 * and layout manager for that list and hands it giftWithNums.
 */
package com.minevo.doudou.bills.adapter

import android.annotation.SuppressLint
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.minevo.doudou.R
import com.minevo.doudou.image.ImageLoader2
import com.minevo.xchat_android_core.bills.bean.GiftRedBillItem
import com.minevo.xchat_android_core.bills.bean.GiftRedItem
import com.minevo.xchat_android_core.utils.subAndReplaceDot

import java.text.SimpleDateFormat
import java.util.Locale

/**
 * 礼物红包流水记录适配器
 */
class GiftRedBillAdapter : BaseQuickAdapter<GiftRedBillItem, BaseViewHolder>(R.layout.item_bill_diamond_red_package) {

    private val timeFormat = SimpleDateFormat("HH:mm:ss", Locale.getDefault())

    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder, item: GiftRedBillItem) {
        // 发送红包用户
        ImageLoader2.loadDefault(mContext, item.sendUser?.avatar, helper.getView(R.id.iv_avatar))
        // 创建时间
        helper.setText(R.id.tv_time, timeFormat.format(item.createTime))
                // 发送用户
                .setText(R.id.tv_send_name, "发送红包用户：${item.sendUser?.nick?.subAndReplaceDot()}")
                .setGone(R.id.tv_gold, false)

        // Made visible on every bind while tv_gold is hidden above, so each row of this adapter
        // shows gifts in place of an amount.
        helper.getView<RecyclerView>(R.id.rv_gift).apply {
            visibility = View.VISIBLE
            // A fresh adapter per bind means a recycled row never keeps gifts from the record it
            // showed before.
            val mAdapter: BaseQuickAdapter<GiftRedItem, BaseViewHolder> = GiftRedAdapter()
            layoutManager = LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
            adapter = mAdapter
            mAdapter.setNewData(item.giftWithNums)
        }
    }
}
