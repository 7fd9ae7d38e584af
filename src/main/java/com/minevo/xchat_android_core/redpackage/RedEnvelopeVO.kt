/*
 * Carries one red envelope's times, amount, room, type and counts, plus an optional sender in
 * userVO.
 */
package com.minevo.xchat_android_core.redpackage

import com.minevo.xchat_android_core.community.UserVo

/**
 * Only id and message lack defaults, so every construction must supply them.
 */
data class RedEnvelopeVO(
    var beginTime: Long=0,
    var createTime: Long=0,
    var endTime: Long=0,
    var id: String,
    var message: String,
    var redEnvelopeAmount: Double=0.0,
    var roomUId: Long=0,
    var type: Int=0,
    var updateTime: Long=0,
    var userId: Long=0,
    var totalNum: String = "",
    var pickNum: String = "",
    var userVO: UserVo? = null
)
