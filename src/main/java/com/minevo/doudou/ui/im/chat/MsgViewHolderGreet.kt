/*
 * Binds a chat message whose attachment holds a dynamic (pictures, voice and text, all optional)
 * into a greeting card with a time, a thumbnail or text box, and a tap target that opens the
 * dynamic's details. inflateContentView fills the lateinit view fields, so it must run before
 * bindContentView reads them.
 */
package com.minevo.doudou.ui.im.chat

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter
import com.minevo.doudou.R
import com.minevo.doudou.community.ui.DynamicDetailsActivity
import com.minevo.doudou.utils.image.loadImage
import com.minevo.doudou.utils.image.loadResourceImage
import com.minevo.xchat_android_core.im.custom.bean.DynamicGreetAttachment
import com.minevo.xchat_android_library.utils.DateUtils

class MsgViewHolderGreet(adapter: BaseMultiItemFetchLoadAdapter<*, *>) : MsgViewHolderBase(adapter) {
    private lateinit var ivDynamic: ImageView

    private lateinit var tvDynamic: TextView

    private lateinit var tvTime: TextView

    private lateinit var tvContent: TextView

    override fun bindContentView() {
        // The cast throws ClassCastException if the message carries any other attachment type.
        val dynamicGreetAttachment = message.attachment as DynamicGreetAttachment
        val dynamic = dynamicGreetAttachment.dynamicInfo
        // With no dynamic info nothing is written, so the views and the click listener stay as
        // they were.
        if (dynamic != null) {
            tvTime.text = DateUtils.formatTime(dynamic.createTime, true)
            // Pictures win over voice, and voice over plain text: a dynamic with both pictureUrls
            // and a voiceUrl shows only the first picture.
            if (!dynamic.pictureUrls.isNullOrEmpty()) {
                ivDynamic.loadImage(dynamic.pictureUrls[0], 5f)
                tvContent.text = if (dynamic.text.isNullOrEmpty()) "图片动态" else dynamic.text
                ivDynamic.visibility = View.VISIBLE
                // INVISIBLE rather than GONE keeps the text box's space in the layout.
                tvDynamic.visibility = View.INVISIBLE
            } else if (!dynamic.voiceUrl.isNullOrEmpty()) {
                tvContent.text = if (dynamic.text.isNullOrEmpty()) "语音动态" else dynamic.text
                ivDynamic.loadResourceImage(R.drawable.ic_community_notify_voice, 5f)
                ivDynamic.visibility = View.VISIBLE
                tvDynamic.visibility = View.INVISIBLE
            } else {
                ivDynamic.visibility = View.INVISIBLE
                tvDynamic.visibility = View.VISIBLE
                // Text-only dynamics show the text in both views; a null text leaves both blank.
                tvContent.text = dynamic.text
                tvDynamic.text = dynamic.text
            }
            // The listener is replaced on each bind that has a dynamic, so it opens the one from
            // that bind.
            contentContainer?.setOnClickListener {
                DynamicDetailsActivity.start(context, dynamic)
            }
        }
    }

    override fun inflateContentView() {
        ivDynamic = findViewById<ImageView>(R.id.iv_dynamic)
        tvDynamic = findViewById<TextView>(R.id.tv_dynamic)
        tvTime = findViewById<TextView>(R.id.tv_time)
        tvContent = findViewById(com.tiantian.seekdreams.R.id.tv_content)
    }

    override fun getContentResId(): Int {
        return R.layout.message_item_greet
    }

    override fun leftBackground(): Int {
        return 0
    }

    override fun rightBackground(): Int {
        return 0
    }
}
