/*
 * Shows one post's detail screen: a header with the post, a paged list of its comments, and a
 * bottom input panel for new comments or replies. onCreate wires a ListLoadHelper around
 * CommentAdapter, adds the header, sets up clicks, pull-to-refresh and keyboard-height tracking,
 * then calls loadDetail. loadDetail fetches the post and the first comment page together and
 * replaces both; loadComments fetches more pages after the last loaded comment's id. The field
 * replyComment is shared state: tapping someone else's comment sets it, and onTextSend reads it to
 * decide between a reply and a top-level comment. After a successful send the local comment count
 * is bumped, the header is updated, a DynamicInfoHolder event goes out on EventBus and the first
 * page is reloaded.
 */
package com.minevo.doudou.community.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.minevo.doudou.R
import com.minevo.doudou.base.BaseActivity
import com.minevo.doudou.image.ListLoadHelper
import com.minevo.doudou.community.ChatInputPanel
import com.minevo.doudou.community.DetailsHeaderView
import com.minevo.doudou.community.DynamicInfoHolder
import com.minevo.doudou.community.EmptyViewFactory
import com.minevo.doudou.community.adapter.CommentAdapter
import com.minevo.doudou.community.audio.AudioPlayerManager
import com.minevo.doudou.ui.widget.PopupButton
import com.minevo.doudou.utils.KeyboardHeightHelper
import com.minevo.doudou.utils.KeyboardHeightListener
import com.minevo.xchat_android_core.UserUtils
import com.minevo.xchat_android_core.community.CommentBean
import com.minevo.xchat_android_core.community.CommunityModel
import com.minevo.xchat_android_core.community.DynamicDetail
import com.minevo.xchat_android_core.community.DynamicInfo
import com.minevo.xchat_android_core.statistic.StatUtil
import com.minevo.xchat_android_core.utils.net.NetworkUtil
import com.minevo.xchat_android_library.utils.ClickUtil
import com.minevo.xchat_android_library.utils.LogUtil
import com.minevo.xchat_android_library.utils.ToastUtil

import io.reactivex.Single
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer

import org.greenrobot.eventbus.EventBus

/**
 * Implements the input panel's send and visibility callbacks and the keyboard-height callback, so
 * those events arrive in onTextSend, onPanelVisibilityChanged and onKeyboardHeightChanged.
 */
class DynamicDetailsActivity : BaseActivity(), ChatInputPanel.SendListener,
    ChatInputPanel.PanelVisibilityListener, KeyboardHeightListener {
    /**
     * Used both as the helper's page size and as the count passed to every comment request, so the
     * two always agree.
     */
    private val pageSize = 20

    companion object {
        /**
         * position defaults to -1 when the caller has none and is only passed on to
         * DetailsHeaderView; the DynamicInfo is read back with getSerializableExtra.
         */
        fun start(context: Context, dynamicInfo: DynamicInfo, position: Int = -1) {
            context.startActivity(Intent(context, DynamicDetailsActivity::class.java).apply {
                putExtra("Position", position)
                putExtra("DynamicInfo", dynamicInfo)
            })
        }
    }

    private lateinit var rvDelegate: ListLoadHelper<CommentBean>
    private lateinit var commentAdapter: CommentAdapter
    private lateinit var inputPanel: ChatInputPanel
    /**
     * Null means the next send is a top-level comment; non-null means it is a reply to this
     * comment.
     */
    private var replyComment: CommentBean? = null
    private var position: Int = -1
    private lateinit var headerView: DetailsHeaderView

    private lateinit var dynamicInfo: DynamicInfo


    private lateinit var keyboardHeightProvider: KeyboardHeightHelper

    /**
     * A visible emoticon panel is closed first, so back only leaves the screen once the panel is
     * hidden.
     */
    override fun onBackPressed() {
        if (inputPanel.isPanelVisible) {
            inputPanel.hideEmoticonPanel()
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dynamic_details)
        initTitleBar("动态详情")
        AudioPlayerManager.stop()
        // The cast throws if the extra is missing, so start() is the expected way to open this
        // screen.
        dynamicInfo = intent.getSerializableExtra("DynamicInfo") as DynamicInfo
        position = intent.getIntExtra("Position", -1)

        //创建adapter
        commentAdapter = CommentAdapter()
        commentAdapter.setHeaderAndEmpty(true)
        //创建代理类
        val builder = ListLoadHelper.Builder<CommentBean>()
        builder.setAdapter(commentAdapter)
            .setLayoutManager(LinearLayoutManager(this))
            .setPageSize(pageSize)
            .setRefreshLayout(findViewById(R.id.refreshLayout))
            .setEmptyView(EmptyViewFactory.createEmptyView(this, 5))
            .setRecyclerView(findViewById(R.id.rvComment))
        rvDelegate = builder.build()

        // Built from the intent's copy so the post shows before loadDetail returns; loadDetail
        // later replaces it with one built from fresh data.
        headerView = DetailsHeaderView(context, dynamicInfo, position)
        commentAdapter.addHeaderView(headerView)
        /// 加载更多
        commentAdapter.setOnLoadMoreListener(
            { loadComments(false) },
            findViewById(R.id.rvComment)
        )
        // 点击事件
        commentAdapter.setOnItemClickListener { _, _, position ->
            val item = commentAdapter.getItem(position)
            if (item != null) {
                // The user's own comments offer deletion; anyone else's open the reply input.
                if (item.commentUserId == UserUtils.getUserUid()) {
                    showDeleteCommentDialog(item.id, position)
                } else {
                    showReplyInput(item)
                }
            }
        }
        // 刷新
        findViewById<SwipeRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            loadDetail()
        }

        // 需要初始化输入面板
        inputPanel = ChatInputPanel(findViewById(R.id.layoutMessage))
        inputPanel.setSendListener(this)
        inputPanel.setPanelListener(this)

        keyboardHeightProvider = KeyboardHeightHelper(this)
        keyboardHeightProvider.listener = this
        // Started through post so it runs after onCreate returns, once the layout is in place.
        findViewById<LinearLayout>(R.id.layoutMessage).post {
            keyboardHeightProvider.start()
        }
        loadDetail()
    }

    override fun onDestroy() {
        super.onDestroy()
        AudioPlayerManager.stop()
        AudioPlayerManager.setListener(null)
        // Pairs with the start() posted in onCreate.
        keyboardHeightProvider.stop()
    }

    @SuppressLint("CheckResult")
    private fun loadComments(init: Boolean) {
        // On init the request starts from the beginning (lastId null); otherwise it continues
        // after the last loaded item, e.g. with 20 comments shown, the 20th comment's id is sent.
        var lastId: String? = null
        if (!init) { // 初始化的时候不需要获取最后一条
            val lastComment: CommentBean? = commentAdapter.data.lastOrNull()
            if (lastComment != null) {
                lastId = lastComment.id
            }
        }
        CommunityModel.getDynamicComment(dynamicInfo.id, lastId, pageSize)
            .compose(bindToLifecycle())
            .subscribe(Consumer { list ->
                rvDelegate.updateData(list, init)
            }, Consumer { throwable ->
                rvDelegate.onLoadFinished(init)
                ToastUtil.show(throwable.message)
            })
    }

    /**
     * true comes from the panel opening or the keyboard showing, and reveals the send button;
     * false hides it.
     */
    private fun updateSendButton(fromEditText: Boolean) {
        if (fromEditText) {
            findViewById<TextView>(R.id.buttonSendMessage).visibility = View.VISIBLE
        } else {
            // 输入为空且面板已收起时，恢复为发表评论
            if (findViewById<EditText>(R.id.editTextMessage).text.isEmpty()) {
                // The reply target is only dropped when the input is empty and the panel is
                // closed, so a half-typed reply keeps its target.
                if (!inputPanel.isPanelVisible) {
                    replyComment = null
                    findViewById<EditText>(R.id.editTextMessage).hint = "发表评论"
                }
            }
            findViewById<TextView>(R.id.buttonSendMessage).visibility = View.GONE
        }
    }

    @SuppressLint("CheckResult")
    private fun loadDetail() {
        if (NetworkUtil.isNetAvailable(this)) {
            // zip emits only when both requests succeed; if either fails, the error branch only
            // ends the refresh.
            Single.zip(
                CommunityModel.getDynamicDetail(this.dynamicInfo.id),
                CommunityModel.getDynamicComment(dynamicInfo.id, null, pageSize), DynamicDetailCombiner
            )
                .compose(bindToLifecycle())
                .subscribe(Consumer {
                    // A new header is built from the fetched info and handed to
                    // updateDataWithHeader together with the first comment page.
                    headerView = DetailsHeaderView(context, it.dynamicInfo, position)
                    rvDelegate.updateDataWithHeader(it.commentList, headerView, true)
                    dynamicInfo = it.dynamicInfo
                    // Lets other screens update their copy of this post.
                    EventBus.getDefault().post(DynamicInfoHolder(it.dynamicInfo))
                }, Consumer {
                    // 加载失败
                    rvDelegate.onLoadFinished(true)
                })

        } else {
            // 刷新结束
            rvDelegate.onLoadFinished(true)
        }
    }

    @SuppressLint("CheckResult")
    override fun onTextSend(message: String) {
        // Sends within 1000 ms of the previous one are ignored.
        if (ClickUtil.isFastClick(1000)) {
            return
        }
        val userInfo = UserUtils.getUserInfo()
        // Muted users are stopped before any request is made.
        if (userInfo != null && userInfo.isMute) {
            ToastUtil.show("您已被禁言，请稍后再试~")
            return
        }
        // replyComment?.id is null for a top-level comment, which is how the server call tells the
        // two apart.
        CommunityModel.commentDynamic(dynamicInfo.id, replyComment?.id, message)
            .compose(bindToLifecycle())
            .subscribe(Consumer {
                if (replyComment == null) {
                    toast("评论成功!")
                    StatUtil.onEvent("comment_publish", "评论_发布评论")
                } else {
                    toast("回复评论成功!")
                    replyComment = null
                    StatUtil.onEvent("comment_reply", "评论_发布回复")
                }
                // 发送成功后恢复默认提示
                findViewById<EditText>(R.id.editTextMessage).hint = "发布评论"
                inputPanel.hidePanelDelayed(true)
                inputPanel.clearInput(true)
                // The count is raised locally rather than refetched, e.g. 5 becomes 6, and the
                // header is redrawn from it.
                dynamicInfo.pyqCommentCount += 1
                headerView.setNewData(dynamicInfo)

                EventBus.getDefault().post(DynamicInfoHolder(dynamicInfo))
                //重新载入comment
                loadComments(true)
            }, SendCommentErrorConsumer)
    }

    override fun onPanelVisibilityChanged(visible: Boolean) {
        updateSendButton(visible)
    }

    private fun showDeleteCommentDialog(commentId: String, position: Int) {
        val deleteButton = PopupButton("删除", object : PopupButton.OnButtonClickListener {
            override fun onClick() {
                // Removes the row at the adapter position captured when the item was tapped.
                CommunityModel.deleteComment(commentId).subscribe(Consumer {
                    commentAdapter.remove(position)
                    ToastUtil.show("删除成功！")
                }, DeleteCommentErrorConsumer)
            }
        })
        val list = ArrayList<PopupButton>()
        list.add(deleteButton)
        dialogManager.showButtonListDialog(list, "取消", false)
    }

    /**
     * Kept as objects so the error handlers hold no reference to the activity.
     */
    private object DeleteCommentErrorConsumer : Consumer<Throwable> {
        override fun accept(throwable: Throwable) {
            ToastUtil.show(throwable.message)
        }
    }

    private object SendCommentErrorConsumer : Consumer<Throwable> {
        override fun accept(throwable: Throwable) {
            ToastUtil.show(throwable.message)
        }
    }


    /**
     * Joins the zipped detail and comment-page results into one DynamicDetail for loadDetail's
     * success branch.
     */
    private object DynamicDetailCombiner :
        BiFunction<DynamicInfo?, List<CommentBean>, DynamicDetail> {

        override fun apply(t1: DynamicInfo, t2: List<CommentBean>): DynamicDetail {
            val dynamicDetail = DynamicDetail()
            dynamicDetail.dynamicInfo = t1
            dynamicDetail.commentList = t2
            return dynamicDetail
        }
    }

    /**
     * Focuses the input, shows the keyboard, sets the reply target, hides the emoji picker and
     * clears the text. The hint names the target's nick, and a null nick shows as "null" through
     * the string template.
     */
    private fun showReplyInput(comment: CommentBean?) {
        if (!findViewById<EditText>(R.id.editTextMessage).isFocused) {
            findViewById<EditText>(R.id.editTextMessage).requestFocus()
        }
        showIME(findViewById(R.id.editTextMessage))
        replyComment = comment
        inputPanel.hideEmojiPicker()
        findViewById<EditText>(R.id.editTextMessage).setText("")
        findViewById<EditText>(R.id.editTextMessage).hint = "回复${comment?.userVo?.nick}:"
    }

    override fun onKeyboardHeightChanged(height: Int, orientation: Int) {
        LogUtil.print("height=$height")
        // Pads the message layout's bottom by the keyboard height so it sits above the keyboard;
        // height 0 removes the padding.
        findViewById<LinearLayout>(R.id.layoutMessage).setPadding(0, 0, 0, height)
        // The emoji picker and the keyboard are not shown together.
        if (height > 0) {
            inputPanel.hideEmojiPicker()
        }
        updateSendButton(height > 0)
    }
}
