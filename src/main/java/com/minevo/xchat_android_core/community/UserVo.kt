/*
 * Serializable user record whose age getter returns a stored nonzero age, or else one derived from
 * birth.
 */
package com.minevo.xchat_android_core.community

import com.minevo.xchat_android_core.decoration.headwear.bean.HeadWearInfo
import com.minevo.xchat_android_core.utils.CurrentTimeUtils
import java.io.Serializable

data class UserVo(var erbanNo: Long = 0,
                  var uid: Long = 0,
                  var birth: Long = 0,
                  var nick: String? = null,
                  var gender: Int = 0,
                  var avatar: String? = null,
                  var isHasRegPacket: Boolean = false, var userHeadwear: HeadWearInfo? = null)
    : Serializable {

    // When no age was set, derive whole years from the birth timestamp in milliseconds
    var age: Int = 0
        get() {
            if (field != 0) {
                return field
            }
            // Integer division of a Long truncates, so 800 days of milliseconds gives 800/365 = 2.
            // Leap days are ignored, and a birth later than now gives a negative count, which
            // returns 0.
            val age = (CurrentTimeUtils.getCurrentTime() - birth) / 1000 / 60 / 60 / 24 / 365
            return if (age >= 0) {
                age.toInt()
            } else 0
        }
}
