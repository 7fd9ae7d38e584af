/*
 * Binds HomeRoom items into item_room_recommend cards. Each card shows the avatar loaded with a
 * placeholder, tag, online count, title, and a shadowed background that cycles by position. A
 * click on the card content opens AVRoomActivity for the room's uid. The constructor parses
 * flame.svga into mSvga. Once it is ready, rows of rooms with more than 100 online play it instead
 * of the looping voice frame animation. Rows bound before parsing finishes keep the voice
 * animation until rebound.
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
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.minevo.doudou.R
import com.minevo.doudou.avroom.activity.AVRoomActivity
import com.minevo.doudou.image.ImageLoader2
import com.minevo.xchat_android_core.home.bean.HomeRoom
import com.minevo.xchat_android_library.utils.DensityUtils

class RoomRecommendAdapter(context: Context) : BaseQuickAdapter<HomeRoom, BaseViewHolder>(R.layout.item_room_recommend) {

    /**
     * Null until parsing completes; on a parse error it stays null and only the voice animation is
     * used.
     */
    private var mSvga: SVGAVideoEntity? = null
    private val backgroundResIds = intArrayOf(
        R.drawable.purple_with_shadow,
        R.drawable.green_with_shadow,
        R.drawable.blue_with_shadow,
        R.drawable.yellow_with_shadow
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
        val flContent = helper.getView<FrameLayout>(R.id.fl_content)
        val mIvRoomPic = helper.getView<ImageView>(R.id.iv_room_image)
        val lp = flContent.layoutParams as RecyclerView.LayoutParams
        // Only the first item gets 12dp on the left and only the last 12dp on the right, all other
        // sides 1dp; with 5 items position 0 gets 12/1 and position 4 gets 1/12, and a single item
        // gets 12/12.
        lp.leftMargin = if (helper.adapterPosition == 0) DensityUtils.dip2px(mContext, 12f) else DensityUtils.dip2px(mContext, 1f)
        lp.rightMargin = if (helper.adapterPosition == itemCount - 1) DensityUtils.dip2px(mContext, 12f) else DensityUtils.dip2px(mContext, 1f)
        // Cycles the four shadowed backgrounds: positions 0 and 4 purple, 1 green, 2 blue, 3
        // yellow.
        flContent.setBackgroundResource(backgroundResIds[helper.adapterPosition % 4])

        ImageLoader2.loadWithPlaceholder(mContext, item.avatar, mIvRoomPic, R.drawable.default_avatar)

        helper.setText(R.id.tv_room_tag, item.roomTag)
        helper.setText(R.id.tv_online_number, item.onlineNum.toString())
        helper.setText(R.id.tv_room_title, item.title)

        // Busy rooms show the flame animation instead of the voice animation
        val mSVGAIvHotTag = helper.getView<SVGAImageView>(R.id.iv_hot_tag)
        val mIvVoiceAnim = helper.getView<ImageView>(R.id.iv_voice_anim)
        val anim = mIvVoiceAnim.drawable as AnimationDrawable
        // Same 100-online threshold; both branches reset both views because recycled rows may have
        // shown the other animation.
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
            anim.isOneShot = false
            anim.start()
        }

        // The listener sits on fl_content rather than the item root, and no statistics event is
        // logged here.
        flContent.setOnClickListener {
            AVRoomActivity.start(mContext, item.uid)
        }
    }
}
