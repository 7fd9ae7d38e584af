/*
 * Binds each sent red-package record to the shared red-package row, with the avatar from
 * UserUtils.getUserInfo rather than from the record, and the room title as the location. The sign
 * of amount picks the mode, which sets the title, the plus sign and the colour.
 */
package com.minevo.doudou.bills.adapter

import android.annotation.SuppressLint
import android.graphics.Color
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.minevo.doudou.R
import com.minevo.doudou.image.ImageLoader2
import com.minevo.xchat_android_core.UserUtils
import com.minevo.xchat_android_core.bills.bean.SendRedBillItem
import com.minevo.xchat_android_core.utils.subAndReplaceDot

import java.text.SimpleDateFormat
import java.util.Locale

class SendRedBillAdapter : BaseQuickAdapter<SendRedBillItem, BaseViewHolder>(R.layout.item_bill_diamond_red_package) {

    private val timeFormat = SimpleDateFormat("HH:mm:ss", Locale.getDefault())

    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder, item: SendRedBillItem) {
        ImageLoader2.loadDefault(mContext, UserUtils.getUserInfo()?.avatar, helper.getView(R.id.iv_avatar))
        // Negative means a sent package, and zero or positive a returned remainder. Example:
        // amount -50 gives 1, title "发出红包" and "-50" in dark grey. Amount 30 gives 0, "红包剩余返还" and
        // "+30" in red.
        val sendState = if (item.amount < 0) 1 else 0
        helper.setText(R.id.tv_time, timeFormat.format(item.createTime))
                .setText(R.id.tv_send_name, "所在厅：${item.roomTitle.subAndReplaceDot()}")
                .setText(com.tiantian.seekdreams.R.id.tv_title, if (sendState == 0) "红包剩余返还" else "发出红包")
                .setText(R.id.tv_gold, "${if (sendState == 0) "+" else ""}${item.amount}")

        // Rewrites the same text as the chain above, then adds the colour and a gold icon at the
        // start side, drawn at its intrinsic size.
        helper.getView<TextView>(R.id.tv_gold).apply {
            text = "${if (sendState != 0) "" else "+"}${item.amount}"
            setTextColor(Color.parseColor(if (sendState != 0) "#333333" else "#EA3B36"))
            setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_charge_gold, 0, 0, 0)
        }
    }
}
