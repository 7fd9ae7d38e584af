/*
 * Turns any Rx error into a toast of its message.
 */
package com.minevo.doudou.community.ui

import com.minevo.xchat_android_core.utils.toast
import io.reactivex.functions.Consumer

object ErrorToastConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        t.message.toast()
    }
}
