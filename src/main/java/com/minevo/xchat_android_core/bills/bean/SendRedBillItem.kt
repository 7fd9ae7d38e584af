package com.minevo.xchat_android_core.bills.bean

/**
 * 发送红包
 */
data class SendRedBillItem(
    val amount: Double = 0.0,
    val roomTitle: String = "",//发送房间
    val type:String  = ""//红包类型
) : BaseBillItem()
