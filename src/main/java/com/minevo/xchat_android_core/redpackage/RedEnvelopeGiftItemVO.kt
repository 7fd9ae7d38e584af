package com.minevo.xchat_android_core.redpackage

import com.minevo.xchat_android_core.gift.bean.GiftInfo

/**
 * RedEnvelopeGiftItemVO
 * 红包中礼物的基本数据
 */
data class RedEnvelopeGiftItemVO(
        var giftNum: Int = 0,
        var giftVo: GiftInfo? = null,
)
