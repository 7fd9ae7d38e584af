/*
 * RxJava error consumer that shows each throwable's message as a toast.
 */
package com.minevo.doudou.community.adapter

import com.minevo.xchat_android_library.utils.ToastUtil

import io.reactivex.functions.Consumer

object LogErrorConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        ToastUtil.show(t.message)
    }
}
