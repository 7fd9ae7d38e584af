/*
 * Null-tolerant String helpers for defaults, number parsing, toasts and truncation.
 */
package com.minevo.xchat_android_core.utils

import com.minevo.xchat_android_library.utils.ToastUtil

fun String?.ifNullOrEmpty(defaultValue: () -> String): String {
    // The lambda runs only when the string is null or empty, so a whitespace-only string is
    // returned as is.
    return if (this == null || isEmpty()) defaultValue() else this
}

fun String?.toast() {
    ToastUtil.show(this)
}

fun String?.toDoubleOrDef(defaultValue: Double = 0.0) = this?.toDoubleOrNull() ?: defaultValue

fun String?.toIntOrDef(defaultValue: Int = 0) = this?.toIntOrNull() ?: defaultValue

/**
 * 裁剪字符串并打个点
 */
fun String?.subAndReplaceDot(endIndex: Int = 6): String {
    if (this == null) {
        return ""
    }
    var data: String = this
    // For example, "abcdefgh" with endIndex 6 becomes "abcdef...", while strings of six characters
    // or fewer come back unchanged.
    if (data.length > endIndex) {
        data = data.substring(0, endIndex)
        data += "..."
    }
    return data
}
