/*
 * Bundles an opened envelope's record, its item list and a state code.
 */
package com.minevo.xchat_android_core.redpackage

data class RedPackageInfo(
    var redEnvelopeItemVOs: List<RedEnvelopeItemVO>? = null,
    var redEnvelopeVO: RedEnvelopeVO? = null,
    var redEnvelopeState: Int = 0
)
