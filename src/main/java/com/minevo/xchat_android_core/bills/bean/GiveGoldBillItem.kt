package com.minevo.xchat_android_core.bills.bean

import com.minevo.xchat_android_core.community.UserVo

/**
 * 转赠金币
 */
data class GiveGoldBillItem(
    val id: String,
    val user: UserVo? = null,
    val goldNum: Double = 0.0,
    val realGoldNum: Double = 0.0
) : BaseBillItem()
