package com.minevo.xchat_android_core.redpackage

import java.io.Serializable

/**
 * RedEnvelopeRoomMsg
 * 红包的房间消息
 */
data class RedEnvelopeRoomMsg(
        var openRedEnvelopeId: String = "",//红包id
        var openRedEnvelopeUserNick: String = "",//打开红包的人的昵称
        var redEnvelopeType: Int = 0,
        var amount: Double = 0.0,
        var redEnvelopeMasterId: Long = 0,//红包创建人的Uid
        var redEnvelopeMasterNick: String = "",//红包创建人的昵称
) : Serializable
