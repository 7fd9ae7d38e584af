/*
 * A RelativeLayout, hidden at first, that shows one top broadcast message: avatar, nick, gender
 * icon, emoticon content, online count with room tag, and two countdown labels. setTopBroadCast
 * fills the views and may start two CountDownTimers. One counts down the protection label and
 * hides it at zero. The other counts down the display time and hides the whole widget when it
 * ends. A new message cancels the earlier timer of the same kind before starting its own, and
 * detaching from the window cancels both. Taps on the body call the listener's onAction, taps on
 * the avatar its onDismiss.
 */
package com.minevo.doudou.radiodating.widget

import android.content.Context
import android.os.CountDownTimer
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.netease.nim.uikit.business.session.emoji.MoonUtil
import com.minevo.doudou.R
import com.minevo.doudou.image.ImageLoader2
import com.minevo.xchat_android_core.dating.bean.BroadCastMessage
import com.minevo.xchat_android_library.utils.DensityUtils
import com.minevo.xchat_android_library.utils.DateUtils

class TopBroadcast @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {

    private var clickListener: ActionCallback? = null
    private var protectTimer: CountDownTimer? = null
    private var hideTimer: CountDownTimer? = null
    /**
     * Each getter calls findViewById on every access and throws if the child is missing, so they
     * work only after the inflate in init.
     */
    private val root_top_broadcast: View get() = findViewById(R.id.root_top_broadcast)!!
    private val top_broadcast_avatar: ImageView get() = findViewById(R.id.top_broadcast_avatar)!!
    private val message_item_nickname: TextView get() = findViewById(R.id.message_item_nickname)!!
    private val iv_gender: ImageView get() = findViewById(R.id.iv_gender)!!
    private val tv_content: TextView get() = findViewById(R.id.tv_content)!!
    private val tv_room_type_tag: TextView get() = findViewById(R.id.tv_room_type_tag)!!
    private val tv_protect_second: TextView get() = findViewById(R.id.tv_protect_second)!!
    private val tv_top_second: TextView get() = findViewById(R.id.tv_top_second)!!

    init {
        // Stays hidden until setTopBroadCast receives a message with second > 0.
        visibility = View.GONE
        // Inflation must come before the listeners below, because their getters need the inflated
        // children.
        View.inflate(context, R.layout.layout_top_broadcast, this)
        root_top_broadcast.setOnClickListener {
            clickListener?.onAction()
        }

        top_broadcast_avatar.setOnClickListener {
            clickListener?.onDismiss()
        }
    }

    override fun onDetachedFromWindow() {
        protectTimer?.cancel()
        hideTimer?.cancel()
        super.onDetachedFromWindow()
    }

    fun setClickListener(clickListener: ActionCallback) {
        this.clickListener = clickListener
    }

    fun setTopBroadCast(message: BroadCastMessage) {
        // With an empty avatar the image view keeps whatever it showed before.
        if (!TextUtils.isEmpty(message.avatar)) {
            ImageLoader2.loadRoundedPlaceholder(context, message.avatar, top_broadcast_avatar, R.drawable.default_cover, DensityUtils.dip2px(context, 6f))
        }
        message_item_nickname.text = message.nick
        // gender 1 selects the man icon; any other value, 0 included, selects the women icon.
        iv_gender.setImageResource(if (message.gender == 1) R.drawable.icon_man else R.drawable.icon_women)

        val order = message.text
        // Removes every space before emoticon parsing, e.g. "hi there" becomes "hithere".
        val content = order.replace(" ".toRegex(), "")

        val emoticonContent = MoonUtil.replaceEmoticons(context, content, 0.4f, 0)

        tv_content.text = emoticonContent

        // E.g. onLineNum 35 and roomTag "music" give "35人热聊中 · music".
        tv_room_type_tag.text = "${message.onLineNum}人热聊中 · ${message.roomTag}"

        // Counts down the protection period shown next to the broadcast
        if (message.protectSecond > 0) {
            tv_protect_second.visibility = View.VISIBLE
            // Cancelling the earlier timer stops an older countdown from overwriting the label or
            // hiding it after this one starts.
            protectTimer?.cancel()
            protectTimer = null
            // Seconds become milliseconds with one tick per second, e.g. protectSecond 30 runs
            // 30000 ms and each tick formats the remaining milliseconds.
            protectTimer = object : CountDownTimer(message.protectSecond * 1000L, 1000) {
                override fun onFinish() {
                    tv_protect_second.visibility = View.GONE
                }

                override fun onTick(p0: Long) {
                    tv_protect_second.text = DateUtils.formatCountdown(p0)
                }
            }
            protectTimer!!.start()
        } else {
            tv_protect_second.visibility = View.GONE
        }

        // Keeps the broadcast visible until its display time runs out
        if (message.second > 0) {
            visibility = View.VISIBLE
            // As with the protection timer, an older display countdown must not hide the widget
            // early.
            hideTimer?.cancel()
            hideTimer = null
            hideTimer = object : CountDownTimer(message.second * 1000L, 1000) {
                override fun onFinish() {
                    visibility = View.GONE
                }

                override fun onTick(p0: Long) {
                    tv_top_second.text = DateUtils.formatCountdown(p0)
                }
            }
            hideTimer!!.start()
        } else {
            // A message with no display time hides the widget at once, even though its fields were
            // filled above.
            visibility = View.GONE
        }
    }
}
