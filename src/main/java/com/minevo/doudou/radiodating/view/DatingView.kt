/*
 * Screen contract that DatingPresenter drives: the top broadcast or its error, a refreshed first
 * page, appended history pages, and a load error text.
 */
package com.minevo.doudou.radiodating.view

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage
import com.minevo.xchat_android_core.dating.bean.BroadCastMessage
import com.minevo.xchat_android_library.base.MvpView

interface DatingView : MvpView {

    fun showTopMessage(message: BroadCastMessage)

    fun showTopMessageError(message: String?)

    fun showRefreshMessages(messages: List<ChatRoomMessage>)

    fun showLoadMoreMessages(messages: List<ChatRoomMessage>)

    fun showLoadError(message: String)
}
