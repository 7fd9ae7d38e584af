/*
 * Serializable red envelope notice carrying its id, numeric type, message, sender avatar and
 * nickname, and room uid and title. Every field defaults to empty or zero.
 */
package com.minevo.xchat_android_core.redpackage

import java.io.Serializable

data class RedPackageNotifyInfo(
    var redEnvelopeId: String = "",
    var redEnvelopeType: Int = 0,
    var redEnvelopeMessage: String = "",
    var sendUserAvatar: String = "",
    var sendUserNick: String = "",
    var roomUid: Long = 0L,
    var roomTitle: String = "",
) : Serializable
