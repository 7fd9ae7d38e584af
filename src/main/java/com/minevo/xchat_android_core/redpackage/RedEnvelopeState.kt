/*
 * Integer codes for a red envelope's state, held as constants in an interface companion object.
 */
package com.minevo.xchat_android_core.redpackage

interface RedEnvelopeState {
    companion object {
        const val ING = 1//进行中
        const val TIME_OUT = 2//失败，超时
        const val REMAIN_ZERO = 3//失败，剩余额度不足
        const val SUCCESS = 4//成功
        const val WILL = 5//尚未开始
        const val TIME_OUT_BACK = 6//失败，退币超时
    }
}
