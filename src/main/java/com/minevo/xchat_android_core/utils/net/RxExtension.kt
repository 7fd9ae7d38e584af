/*
 * Adapts RxJava Singles for network calls. Work runs on the IO scheduler and results arrive on the
 * main thread. IOExceptions become a readable network error, and ServiceResult wrappers are
 * unwrapped into their data or into an error carrying the server message.
 */
package com.minevo.xchat_android_core.utils.net

import com.minevo.xchat_android_core.bean.response.ServiceResult
import com.minevo.xchat_android_core.utils.ifNullOrEmpty
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import java.io.IOException

fun <T> Single<T>.io2main(): Single<T> {
    return subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
}

fun <T> Single<T>.handleException(): Single<T> {
    return onErrorResumeNext(Function<Throwable, SingleSource<out T>> {
        when (it) {
            is IOException -> {
                Single.error(Throwable("网络异常，请检查您的网络再试..."))
            }
            else -> {
                Single.error(it)
            }
        }
    })
}

fun <T> Single<ServiceResult<T?>>.handleBeanData(): Single<T?> {
    return handleException().flatMap {
        if (it.isSuccess()) {
            // A success with null data becomes an error, so use this only where data is always
            // present.
            it.data?.let { beanData ->
                Single.just(beanData)
            } ?: Single.error(Throwable("成功情况下接口返回data字段可以为空，不适合使用此方法脱掉外层。"))
        } else {
            Single.error(Throwable(it.message.ifNullOrEmpty { "未知错误" }))
        }
    }
}

fun Single<ServiceResult<String?>>.handleStringData(): Single<String?> {
    return handleException().flatMap {
        if (it.isSuccess()) {
            // Null or empty data on success yields a fallback string instead of failing.
            Single.just(it.data.ifNullOrEmpty { "成功" })
        } else {
            Single.error(Throwable(it.message.ifNullOrEmpty { "未知错误" }))
        }
    }
}
