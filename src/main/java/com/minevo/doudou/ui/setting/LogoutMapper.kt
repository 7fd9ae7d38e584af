package com.minevo.doudou.ui.setting

import com.minevo.xchat_android_core.auth.AuthModel
import io.reactivex.Single
import io.reactivex.functions.Function

/** Maps a successful account transfer to the logout request. */
internal object LogoutMapper : Function<String, Single<String>> {
    /**
     * The transfer result string is ignored; only the logout result reaches the subscriber.
     */
    override fun apply(it: String): Single<String> {
        return AuthModel.get().logout()
    }
}
