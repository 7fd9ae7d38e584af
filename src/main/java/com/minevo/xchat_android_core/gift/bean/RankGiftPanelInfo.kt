/*
 * Holds rank gift panel data; Gson fills giftList from the "giftVOs" JSON key, and every field
 * defaults to null.
 */
package com.minevo.xchat_android_core.gift.bean

import com.google.gson.annotations.SerializedName

data class RankGiftPanelInfo(
    var hotVal: String? = null,
    var diffPre: String? = null,
    var diffNext: String? = null,
    @SerializedName("giftVOs")
    var giftList: List<GiftInfo>? = null,
    var rank: String? = null,
    var prizeKeyNum: String? = null
)
