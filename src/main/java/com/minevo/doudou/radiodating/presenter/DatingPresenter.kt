/*
 * Loads pages of public chat hall history for a dating screen and passes top broadcast messages to
 * the view. refresh and loadMore both ask PublicChatHallDataManager for history anchored on the
 * last message held in messageList, append the returned page to that list and hand the same page
 * to the view. refresh empties the list first, so its request starts from the empty anchor.
 * observeTopMessage relays each item of the model's top message stream, or its error, to the view.
 * Every view call goes through mvpView?, so it is skipped while no view is attached.
 */
package com.minevo.doudou.radiodating.presenter

import com.netease.nimlib.sdk.RequestCallbackWrapper
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.minevo.doudou.base.BaseMvpPresenter
import com.minevo.doudou.radiodating.view.DatingView
import com.minevo.xchat_android_core.dating.DatingModel
import com.minevo.xchat_android_core.dating.bean.BroadCastMessage
import com.minevo.xchat_android_core.public_chat_hall.manager.PublicChatHallDataManager

import io.reactivex.functions.Consumer

class DatingPresenter : BaseMvpPresenter<DatingView>() {

    /**
     * Read once when the presenter is built and kept as a string for every history request.
     */
    private val publicChatHallId: String = PublicChatHallDataManager.get().publicChatHallId.toString()

    /**
     * Holds every loaded page in arrival order; its last element is the anchor for the following
     * loadMore.
     */
    private val messageList = mutableListOf<ChatRoomMessage>()

    // The last loaded message is the anchor for the next history page; an empty message fetches the latest.
    private fun anchorMessage(): IMMessage {
        return if (messageList.size > 0) {
            messageList.last()
        } else {
            ChatRoomMessageBuilder.createEmptyChatRoomMessage(
                    publicChatHallId,
                    0)
        }
    }

    fun loadMore() {
        PublicChatHallDataManager.get().fetchHistory(publicChatHallId, anchorMessage(),
                object : RequestCallbackWrapper<List<ChatRoomMessage>>() {
                    override fun onResult(code: Int, result: List<ChatRoomMessage>?, exception: Throwable?) {
                        // Only code 200 with a non-empty page counts as success; a null page, an
                        // empty page or any other code goes to showLoadError with the same text.
                        if (code == 200 && result != null && result.isNotEmpty()) {
                            messageList.addAll(result)
                            mvpView?.showLoadMoreMessages(result)
                        } else {
                            mvpView?.showLoadError("加载失败")
                        }
                    }
                })
    }

    fun observeTopMessage() {
        // Each emitted BroadCastMessage goes to showTopMessage; an error passes the throwable's
        // message, which may be null, to showTopMessageError.
        DatingModel.get().topMessage.subscribe(
                Consumer<BroadCastMessage> { message ->
                    mvpView?.showTopMessage(message)
                }, Consumer<Throwable> { t ->
            mvpView?.showTopMessageError(t.message)
        })
    }

    fun refresh() {
        // Clearing before anchorMessage() runs makes this request use the empty anchor, so after a
        // successful result the list holds only the newest page.
        messageList.clear()
        PublicChatHallDataManager.get().fetchHistory(publicChatHallId, anchorMessage(),
                object : RequestCallbackWrapper<List<ChatRoomMessage>>() {
                    override fun onResult(code: Int, result: List<ChatRoomMessage>?, exception: Throwable?) {
                        if (code == 200 && result != null && result.isNotEmpty()) {
                            messageList.addAll(result)
                            mvpView?.showRefreshMessages(result)
                        } else {
                            mvpView?.showLoadError("加载失败")
                        }
                    }
                })
    }
}
