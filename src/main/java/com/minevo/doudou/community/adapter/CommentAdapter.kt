/*
 * Binds comment items into rows showing the commenter's profile, time, like state and text, and
 * handles likes and taps. The child-click listener set in init handles liking and opening the
 * avatar's profile. convert renders each CommentBean and turns a reply into a "回复 @nick: text"
 * string whose mention span opens the referenced user. The like handler changes the bound bean
 * before refreshing the row, so convert picks up the new count and disables the button.
 */
package com.minevo.doudou.community.adapter

import android.annotation.SuppressLint
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.MotionEvent
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.netease.nim.uikit.business.session.emoji.MoonUtil
import com.minevo.doudou.ActivityLauncher
import com.minevo.doudou.R
import com.minevo.doudou.bindadapter.ViewAdapter
import com.minevo.doudou.community.BoldLinkSpan
import com.minevo.doudou.image.ImageLoader2
import com.minevo.xchat_android_core.community.CommentBean
import com.minevo.xchat_android_core.community.CommunityModel
import com.minevo.xchat_android_core.statistic.StatUtil
import com.minevo.xchat_android_library.utils.ClickUtil
import com.minevo.xchat_android_library.utils.DateUtils

class CommentAdapter : BaseQuickAdapter<CommentBean, BaseViewHolder>(R.layout.item_dynamic_comment) {

    /**
     * The listener is registered once per adapter and looks up the item by position, so each tap
     * acts on the bean currently in that row.
     */
    init {
        setOnItemChildClickListener { _, view, position ->
            getItem(position)?.let {
                when (view.id) {
                    R.id.tv_like -> {
                        // A tap is ignored when ClickUtil.isFastClick(1000) reports it as falling
                        // inside its 1000 ms window.
                        if (!ClickUtil.isFastClick(1000)) {
                            // subscribe() is called with no callbacks, so the row is updated at
                            // once rather than after the request completes.
                            CommunityModel.likeComment(it.id)
                                .subscribe()
                            it.isCurrentUserLike = true
                            it.likeCount += 1
                            // This re-runs convert for the row, which reads the changed flag and
                            // count to redraw and disable the like button.
                            refreshNotifyItemChanged(position)
                            StatUtil.onEvent("comment_like", "评论_点赞")
                        }
                    }
                    R.id.iv_avatar -> {
                        ActivityLauncher.startUserInfoActivity(mContext, it.commentUserId)
                        StatUtil.onEvent("comment_user", "评论_点击用户头像")
                    }
                }
            }
        }
    }
    @SuppressLint("SetTextI18n", "ClickableViewAccessibility")
    override fun convert(helper: BaseViewHolder, item: CommentBean) {
        val userVo = item.userVo
        helper.setText(R.id.tv_nickname, userVo.nick)
            .setText(R.id.tv_age, userVo.age.toString())
            .setBackgroundRes(
                R.id.tv_age,
                if (userVo.gender == 1) R.drawable.ic_age_man else R.drawable.ic_age_woman
            )

        ImageLoader2.loadDefault(mContext, userVo.avatar, helper.getView<ImageView>(R.id.iv_avatar))
        ViewAdapter.headWearUrl(helper.getView<ImageView>(R.id.iv_head_wear), userVo.userHeadwear)
        val tvTime = helper.getView<TextView>(R.id.tv_time)
        val tvLike = helper.getView<TextView>(R.id.tv_like)
        val likeDrawable = if (item.isCurrentUserLike) R.drawable.ic_community_like else R.drawable.ic_community_dislike
        val ivConent = helper.getView<TextView>(com.tiantian.seekdreams.R.id.tv_content)
        tvTime.text = DateUtils.formatTime(item.createTime, true)
        // The shown count is capped: 1000 displays "999+", while 999 displays "999".
        tvLike.text = if (item.likeCount > 999) "999+" else item.likeCount.toString()
        // Disabling the button after a like stops the same row from being liked twice through it.
        tvLike.isEnabled = !item.isCurrentUserLike
        tvLike.setCompoundDrawablesWithIntrinsicBounds(likeDrawable, 0, 0, 0)
        // Taps on these two views go to the item-child listener registered in init.
        helper.addOnClickListener(R.id.tv_like, R.id.iv_avatar)

        // Without a referenced nick, the comment only has its emoticons replaced and gets no link
        // span.
        if (item.referenceUserNick.isNullOrEmpty()) {
            ivConent.text = MoonUtil.replaceEmoticons(
                mContext, item.textComment, 0.5f, 0
            )
        } else {
            // For nick "Ann" and text "hi" this gives "回复 @Ann: hi", with '@' at index 3 and the
            // first ':' at index 7.
            val commentText = "回复 @" + item.referenceUserNick + ": " + item.textComment
            // In that example endIndex is 8, so the span covers "@Ann:", colon included.
            val endIndex = commentText.indexOf(":") + 1
            val spannableString = MoonUtil.replaceEmoticons(
                mContext, commentText, 0.5f, 0
            )
            // LinkMovementMethod makes the TextView treat the span as clickable.
            ivConent.movementMethod = LinkMovementMethod.getInstance()
            spannableString.setSpan(BoldLinkSpan {
                ActivityLauncher.startUserInfoActivity(mContext, item.referenceUserId)
            }, commentText.indexOf("@"), endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            ivConent.text = spannableString

            // A tap on the mentioned nick opens its span; any other tap counts as an item click.
            ivConent.setOnTouchListener { v, event ->
                val action = event.action
                val widget = (v as TextView)
                val text = widget.text
                // Only the finger-up event is mapped to a character; every other action falls
                // through to the final return.
                if (text is SpannableString && action == MotionEvent.ACTION_UP) {
                    var x = event.x
                    var y = event.y
                    // The touch point is moved into layout coordinates by subtracting padding and
                    // adding the scroll offset before the line and character are found.
                    x -= widget.totalPaddingLeft
                    y -= widget.totalPaddingTop
                    x += widget.scrollX
                    y += widget.scrollY
                    val layout = widget.layout
                    val line = layout.getLineForVertical(y.toInt())
                    val off = layout.getOffsetForHorizontal(line, x)
                    // A zero-width range at that offset returns any ClickableSpan covering the
                    // touched character.
                    val link = text.getSpans(off, off, ClickableSpan::class.java)
                    if (link.isNotEmpty()) {
                        link[0].onClick(widget)
                    }else{
                        // Subtracting the header count turns the holder position into the data
                        // index passed to the item click listener.
                        onItemClickListener.onItemClick(this@CommentAdapter,helper.itemView,helper.layoutPosition - headerLayoutCount)
                    }

                }
                // Returning true consumes every touch on the text, so this listener alone decides
                // between a span click and a row click.
                true
            }
        }

    }
}
