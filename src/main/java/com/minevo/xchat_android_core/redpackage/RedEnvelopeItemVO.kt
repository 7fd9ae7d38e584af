package com.minevo.xchat_android_core.redpackage

import com.minevo.xchat_android_core.community.UserVo

/**
 * RedEnvelopeItemVO
 * 红包数据
 */
class RedEnvelopeItemVO(
        var amount: String,
        var createTime: Long = 0,
        var redEnvelopeGiftItemVOs: List<RedEnvelopeGiftItemVO>? = null,
        var userVO: UserVo,
)
