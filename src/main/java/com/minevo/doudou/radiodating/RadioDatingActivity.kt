/*
 * Shows the public chat hall broadcast feed. DatingPresenter supplies pages of ChatRoomMessage
 * through refresh and loadMore, and the activity converts each message into a BroadCastMessage for
 * DatingAdapter; live messages arrive through EventBus and go on top. Items alternate themeColor
 * between 1 and 2, with lastThemeColor carrying the next value from one page to the next. Tapping
 * a sender avatar, or dismissing the pinned top broadcast, checks admin status in the chat hall
 * before opening a user card.
 */
package com.minevo.doudou.radiodating

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.netease.nim.uikit.api.NimUIKit
import com.netease.nimlib.sdk.NIMChatRoomSDK
import com.netease.nimlib.sdk.RequestCallbackWrapper
import com.netease.nimlib.sdk.chatroom.constant.MemberType
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage
import com.minevo.doudou.R
import com.minevo.doudou.avroom.activity.AVRoomActivity
import com.minevo.doudou.avroom.widget.MuteDialogFragment
import com.minevo.doudou.base.BaseMvpActivity
import com.minevo.doudou.keyboard.UserCardFactory
import com.minevo.doudou.public_chat_hall.event.TopBroadEvent
import com.minevo.doudou.public_chat_hall.msg.viewholder.ChatRoomViewHolderHelper
import com.minevo.doudou.radiodating.adapter.DatingAdapter
import com.minevo.doudou.radiodating.view.DatingView
import com.minevo.doudou.radiodating.presenter.DatingPresenter
import com.minevo.doudou.radiodating.widget.ActionCallback
import com.minevo.doudou.radiodating.widget.TopBroadcast
import com.minevo.doudou.ui.widget.UserInfoDialog
import com.minevo.xchat_android_core.auth.AuthModel
import com.minevo.xchat_android_core.dating.bean.BroadCastMessage
import com.minevo.xchat_android_core.public_chat_hall.event.PublicChatHallMsgIncomingEvent
import com.minevo.xchat_android_core.public_chat_hall.manager.PublicChatHallDataManager
import com.minevo.xchat_android_core.statistic.StatUtil
import com.minevo.xchat_android_library.base.factory.BindPresenter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@BindPresenter(DatingPresenter::class)
class RadioDatingActivity : BaseMvpActivity<DatingView, DatingPresenter>(), DatingView {

    companion object Starter {
        fun start(context: Context) {
            val intent = Intent(context, RadioDatingActivity::class.java)
            context.startActivity(intent)
        }
    }

    private val adapter = DatingAdapter()

    /**
     * Colour for the first message of the next loaded page; toBroadcastMessages updates it, and
     * refresh restarts the sequence from 2.
     */
    private var lastThemeColor: Int = 2

    /**
     * Assigned in onCreate before EventBus registration, so the incoming-message handler only
     * reads it once it is set.
     */
    private lateinit var mLayoutManager: LinearLayoutManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_radio_dating)
        findViewById<ImageButton>(R.id.ib_back).setOnClickListener { finish() }
        findViewById<ImageButton>(R.id.ib_more).setOnClickListener {
            dialogManager.showOkDialog(
                "如何发布广播", "进入房间，点击【分享】-【广播到首页】，即可编辑发布哦",
                true,
                null
            )
        }
        mLayoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        findViewById<RecyclerView>(R.id.recycler_view).layoutManager = mLayoutManager
        // Each load-more request asks the presenter for the next page, which comes back through
        // showLoadMoreMessages or showLoadError.
        adapter.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                mvpPresenter.loadMore()
            }
        }, findViewById(R.id.recycler_view))

        adapter.onItemChildClickListener = object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<Any, BaseViewHolder>?,
                view: View?,
                position: Int
            ) {
                when (view?.id) {
                    R.id.send_avatar ->{
                        // The clicked row is cast to BroadCastMessage; its uid is 0 when the
                        // message had no sender account, and checkRoomPermission ignores that.
                        val broadCast = this@RadioDatingActivity.adapter.data[position] as BroadCastMessage
                        checkRoomPermission(broadCast.uid)
                    }
                }
            }
        }
        findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter
        // Pull-to-refresh reloads the first page and re-subscribes to the pinned top message, the
        // same pair onCreate runs on first show.
        findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).setOnRefreshListener {
            mvpPresenter.refresh()
            mvpPresenter.observeTopMessage()
        }
        mvpPresenter.refresh()
        mvpPresenter.observeTopMessage()

        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * Runs on the main thread for each live message and inserts it at position 0 with the opposite
     * colour of the current first row: 2 gives 1, while 1 or an empty list (null) gives 2.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPublicChatHallMsgIncomingEvent(event: PublicChatHallMsgIncomingEvent) {
        val lastMessage = adapter.getItem(0)
        // This local shadows the field, so the field keeps following the bottom of the list for
        // the next page.
        val lastThemeColor = lastMessage?.themeColor
        adapter.addData(0, toBroadcastMessage(event.chatRoomMessage, if (lastThemeColor == 2) 1 else 2))
        // Scrolls only when the top row was already visible, so a reader further down keeps their
        // place.
        if (mLayoutManager.findFirstVisibleItemPosition() == 0) {
            //滚动到第一个位置
            findViewById<RecyclerView>(R.id.recycler_view).scrollToPosition(0)
        }
    }

    override fun showTopMessage(broadCast: BroadCastMessage) {
        showTopBroadcast(broadCast);
    }

    private fun showTopBroadcast(broadCast: BroadCastMessage) {
        findViewById<TopBroadcast>(R.id.top_broadcast).setTopBroadCast(broadCast)
        // onAction enters the room only for a positive roomId; onDismiss opens the sender's user
        // card.
        findViewById<TopBroadcast>(R.id.top_broadcast).setClickListener(object : ActionCallback {
            override fun onAction() {
                if (broadCast.roomId > 0) {
                    StatUtil.onEvent("radiodatingpage_toproom", "广播交友主页-进入广播交友置顶房间")
                    AVRoomActivity.start(this@RadioDatingActivity, broadCast.roomId, 3, broadCast.nick)
                }
            }

            override fun onDismiss() {
                checkRoomPermission(broadCast.uid)
            }
        })
    }

    /**
     * Fetches both the current user and the target from the public chat hall in one call. The menu
     * then gets admin options only when the current user is an admin and the target is not; a
     * non-positive uid does nothing.
     */
    private fun checkRoomPermission(uid: Long) {
        if (uid <= 0) {
            return
        }
        val members = mutableListOf<String>()
        members.add(AuthModel.get().currentUid.toString())
        members.add(uid.toString())
        NIMChatRoomSDK.getChatRoomService()
            .fetchRoomMembersByIds(
                PublicChatHallDataManager.get().publicChatHallId.toString(),
                members
            )
            .setCallback(object : RequestCallbackWrapper<List<ChatRoomMember>>() {
                // These flags are created fresh for each request and start false, so a member
                // missing from the result counts as not an admin.
                var selfAdmin: Boolean = false
                var memberAdmin: Boolean = false

                override fun onResult(
                    p0: Int,
                    members: List<ChatRoomMember>?,
                    p2: Throwable?
                ) {
                    // A null or empty result opens the menu without admin options.
                    if (members == null || members.isEmpty()) {
                        showRoomMenu(uid, false)
                        return
                    }
                    members.forEach {
                        if (it?.account == AuthModel.get().currentUid.toString()) {
                            selfAdmin = it.memberType == MemberType.ADMIN
                        }
                        // Both checks run for every member, so when uid is the current user the
                        // two flags are equal and admin options stay off.
                        if (it?.account == uid.toString()) {
                            memberAdmin = it.memberType == MemberType.ADMIN
                        }
                    }
                    showRoomMenu(uid, selfAdmin && !memberAdmin)
                }
            })
    }

    /**
     * Appends the page with colours continuing from lastThemeColor. A page shorter than 15 ends
     * load-more; otherwise load-more is re-armed.
     */
    override fun showLoadMoreMessages(list: List<ChatRoomMessage>) {
        adapter.addData(toBroadcastMessages(list, lastThemeColor))
        if (list.size < 15) {
            adapter.loadMoreEnd()
        } else {
            adapter.loadMoreComplete();
        }
    }

    /**
     * Replaces the whole list starting from colour 2 and stops the spinner; load-more ends at once
     * if the first page is shorter than 15.
     */
    override fun showRefreshMessages(list: List<ChatRoomMessage>) {
        adapter.setNewData(toBroadcastMessages(list, 2))
        findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).isRefreshing = false
        if (list.size < 15) {
            adapter.loadMoreEnd()
        }
    }

    /**
     * Resets both the spinner and the load-more state, so the user can retry either way.
     */
    override fun showLoadError(error: String) {
        toast(error)
        findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).isRefreshing = false
        adapter.loadMoreComplete()
    }

    override fun showTopMessageError(text: String?) {

    }

    /**
     * selfAdmin here is the combined flag from checkRoomPermission; the mute option opens
     * MuteDialogFragment for this uid in the public chat hall.
     */
    private fun showRoomMenu(uid: Long, selfAdmin: Boolean) {
        if (uid <= 0) {
            return
        }

        val items = UserCardFactory.buildItems(
            this, uid, selfAdmin, null,
            object : MuteDialogFragment.OnConfirmListener {
                override fun onConfirm() {
                    val muteDialog =
                        MuteDialogFragment.newInstance(
                            PublicChatHallDataManager.get().publicChatHallUid.toLong(),
                            uid
                        )
                    muteDialog.show(
                        supportFragmentManager,
                        "public_chat_hall_mute_dialog"
                    )
                }
            }
        )
        val dialog = UserInfoDialog(this, uid, items, false)
        dialog.show()
    }

    /**
     * Each TopBroadEvent makes the presenter observe the pinned top message again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleTopBroadcastData(event: TopBroadEvent) {
        mvpPresenter.observeTopMessage()
    }

    /**
     * Missing fields fall back: uid becomes 0, the nick comes from ChatRoomViewHolderHelper and
     * the avatar from the NIM user info provider. A null content is replaced by the
     * unsupported-message tip, which is also written back into the message itself.
     */
    private fun toBroadcastMessage(message: ChatRoomMessage, themColor: Int): BroadCastMessage {
        val broadCast = BroadCastMessage()
        broadCast.uid = message.fromAccount?.toLong() ?: 0
        broadCast.nick = message.fromNick ?: ChatRoomViewHolderHelper.getNameText(message)

        val userInfo = NimUIKit.getUserInfoProvider().getUserInfo(message.fromAccount)
        broadCast.avatar = message.chatRoomMessageExtension?.senderAvatar ?: userInfo?.avatar
        message.content = message.content ?: resources.getString(R.string.not_support_message_tip)
        broadCast.text = message.content
        broadCast.themeColor = themColor

        // Room details sit in a map keyed by the sender's account. hallId, roomTag, onlineNumber
        // and gender default to 0 or an empty string when absent, and the whole block is skipped
        // when there is no map.
        val remoteExtension: MutableMap<String, Any>? =
            message.remoteExtension[message.fromAccount] as MutableMap<String, Any>?
        if (remoteExtension != null) {
            broadCast.roomId = remoteExtension["hallId"]?.toString()?.toLong() ?: 0
            broadCast.roomTag = remoteExtension["roomTag"]?.toString() ?: ""
            broadCast.onLineNum = remoteExtension["onlineNumber"]?.toString() ?: ""
            broadCast.gender = remoteExtension["gender"]?.toString()?.toInt() ?: 0
        }
        return broadCast
    }

    /**
     * Alternates colours starting from startType; for example, three messages from 2 get 2, 1, 2,
     * leaving lastThemeColor at 1. An empty list leaves lastThemeColor equal to startType.
     */
    private fun toBroadcastMessages(
        list: List<ChatRoomMessage>,
        startType: Int
    ): MutableList<BroadCastMessage> {
        val broadCastList: MutableList<BroadCastMessage> = mutableListOf()
        var type = startType
        list.forEach {
            broadCastList.add(toBroadcastMessage(it, type))
            if (type == 1) {
                type = 2
            } else {
                type = 1
            }
        }
        lastThemeColor = type
        return broadCastList
    }


}
