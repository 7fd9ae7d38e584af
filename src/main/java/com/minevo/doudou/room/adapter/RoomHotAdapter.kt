/*
 * Binds HomeRoom items into item_room_common cards. Each card gets a rounded avatar, title, tag,
 * online count, and a background that cycles by position. A click logs a statistics event and
 * opens AVRoomActivity for the room's uid. The constructor starts parsing the flame.svga asset.
 * Once parsing completes, mSvga holds the result, and later binds of rooms with more than 100
 * online play it in place of the looping voice frame animation. Rows bound before parsing finishes
 * keep the voice animation until they are bound again.
 */
package com.minevo.doudou.room.adapter

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.netease.nim.uikit.common.util.sys.ScreenUtil
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.minevo.doudou.R
import com.minevo.doudou.avroom.activity.AVRoomActivity
import com.minevo.doudou.image.ImageLoader2
import com.minevo.xchat_android_core.home.bean.HomeRoom
import com.minevo.xchat_android_core.statistic.StatUtil
import com.minevo.xchat_android_library.utils.DensityUtils

class RoomHotAdapter(context: Context) : BaseQuickAdapter<HomeRoom, BaseViewHolder>(R.layout.item_room_common) {

    /**
     * Null until parsing completes, and it stays null if parsing fails, so every row then uses the
     * voice animation.
     */
    private var mSvga: SVGAVideoEntity? = null
    /**
     * Picked by adapterPosition % 4: positions 0 and 4 get purple, 1 and 5 green, 2 blue, 3
     * yellow.
     */
    private val backgroundResIds = intArrayOf(
        R.drawable.item_bg_purple,
        R.drawable.item_bg_green,
        R.drawable.item_bg_blue,
        R.drawable.item_bg_yellow
    )

    init {
        SVGAParser(context)
            .a("flame.svga", object : SVGAParser.ParseCompletion {
                override fun onComplete(videoItem: SVGAVideoEntity) {
                    mSvga = videoItem
                }

                override fun onError() {
                }
            })
    }

    override fun convert(helper: BaseViewHolder, item: HomeRoom) {
        val roomTag = item.roomTag
        ImageLoader2.loadRoundedPlaceholder(
            mContext,
            item.avatar,
            helper.getView(R.id.iv_room_image),
            R.drawable.default_avatar,
            ScreenUtil.dip2px(10f)
        )

        val flContent = helper.getView<FrameLayout>(R.id.fl_content)
        // The cast needs fl_content's layout params to be RecyclerView.LayoutParams; each card
        // gets 4dp on both sides.
        val lp = flContent.layoutParams as RecyclerView.LayoutParams
        lp.leftMargin = DensityUtils.dip2px(mContext, 4f)
        lp.rightMargin = DensityUtils.dip2px(mContext, 4f)
        flContent.setBackgroundResource(backgroundResIds[helper.adapterPosition % 4])

        helper.setText(R.id.tv_online_number, item.onlineNum.toString())
        helper.setText(R.id.tv_room_title, item.title)
        helper.setText(R.id.tv_room_tag, roomTag)

        // Which event is logged depends on the layout resource the adapter was built with.
        helper.itemView.setOnClickListener {
            if (mLayoutResId == R.layout.item_room_recommend) {
                StatUtil.onEvent("home_find_TJroom", "首页-发现-进入推荐房间")
            } else {
                StatUtil.onEvent("home_room_room", "首页-房间-进入房间")
            }
            AVRoomActivity.start(mContext, item.uid)
        }

        // Busy rooms show the flame animation instead of the voice animation
        val mSVGAIvHotTag = helper.getView<SVGAImageView>(R.id.iv_hot_tag)
        val mIvVoiceAnim = helper.getView<ImageView>(R.id.iv_voice_anim)
        // The voice image's drawable must be an AnimationDrawable, or this cast throws.
        val anim = mIvVoiceAnim.drawable as AnimationDrawable
        // 101 online shows the flame and 100 shows the voice animation; because rows are recycled,
        // both branches set both visibilities and stop the other animation.
        if (item.onlineNum > 100 && mSvga != null) {
            mSVGAIvHotTag.visibility = View.VISIBLE
            mIvVoiceAnim.visibility = View.GONE
            anim.stop()
            mSVGAIvHotTag.setVideoItem(mSvga)
            mSVGAIvHotTag.c()
        } else {
            mSVGAIvHotTag.visibility = View.GONE
            mIvVoiceAnim.visibility = View.VISIBLE
            mSVGAIvHotTag.a(true)
            // Clearing one-shot makes the frame animation loop until stopped.
            anim.isOneShot = false
            anim.start()
        }
    }
}
