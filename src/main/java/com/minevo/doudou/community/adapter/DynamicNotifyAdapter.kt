/*
 * Binds community notification rows. Each DynamicNotifyInfo shows the acting user's avatar and
 * nickname, an optional message with emoticons, a formatted time, an action label taken from its
 * type code, and a thumbnail or text preview of the related post. Unread rows get a tinted
 * background. Avatar taps are registered for each row in convert and handled once by the init
 * listener, which opens that user's profile.
 */
package com.minevo.doudou.community.adapter

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.netease.nim.uikit.business.session.emoji.MoonUtil
import com.minevo.doudou.ActivityLauncher
import com.minevo.doudou.R
import com.minevo.doudou.image.ImageLoader2
import com.minevo.xchat_android_core.community.DynamicNotifyInfo
import com.minevo.xchat_android_core.statistic.StatUtil
import com.minevo.xchat_android_library.utils.DateUtils

class DynamicNotifyAdapter : BaseQuickAdapter<DynamicNotifyInfo, BaseViewHolder>(R.layout.item_dynamic_notify) {

    init {
        setOnItemChildClickListener { _, view, position ->
            if (view.id == R.id.iv_avatar) {
                // A row with no user falls back to uid 0.
                ActivityLauncher.startUserInfoActivity(mContext, getItem(position)?.notifyUserVO?.uid ?: 0L)
                StatUtil.onEvent("dongtainotice_homepage", "动态通知_点击用户头像进入个人主页")
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder, item: DynamicNotifyInfo) {
        item.notifyUserVO?.let {
            ImageLoader2.loadDefault(mContext, it.avatar, helper.getView(R.id.iv_avatar))
            helper.setText(R.id.tv_nickname, it.nick)
        }

        // Read rows are white and unread rows light grey. The colour is set on every bind so a
        // recycled view never keeps the previous row's colour.
        helper.itemView.setBackgroundColor(if (item.isView) Color.WHITE else Color.parseColor("#fff7f7f7"))

        // setGone hides the content view when the text is null or empty. addOnClickListener is
        // what routes avatar taps to the listener set up in init.
        helper.setText(com.tiantian.seekdreams.R.id.tv_content, MoonUtil.replaceEmoticons(mContext, item.text, 0.5f, 0))
                .setGone(com.tiantian.seekdreams.R.id.tv_content, !item.text.isNullOrEmpty())
                .addOnClickListener(R.id.iv_avatar)

        helper.getView<TextView>(R.id.tv_time).text = DateUtils.formatTime(item.createTime, true)

        // Codes 0 to 3 map to fixed labels. Any other code yields an empty label, which hides the
        // operator view below.
        var operator: String = when (item.notifyTypeCode) {
            0 -> "赞了您的动态"
            1 -> "赞了您的评论"
            2 -> "评论了您的动态"
            3 -> "回复了您的评论"
            else -> ""
        }

        helper.getView<TextView>(R.id.tv_operator).run {
            text = operator
            visibility = if (operator.isEmpty()) View.GONE else View.VISIBLE
        }

        val dynamicImage = helper.getView<ImageView>(R.id.iv_dynamic)
        val dynamicText = helper.getView<TextView>(R.id.tv_dynamic)
        // The preview shows the first picture URL, or else a voice icon, or else the post text.
        // Each branch sets both views, using INVISIBLE so the preview slot keeps its size.
        item.dynamicInfo.run {
            if (!pictureUrls.isNullOrEmpty()) {
                ImageLoader2.loadSimple(mContext, pictureUrls.first(), dynamicImage)
                dynamicImage.visibility = View.VISIBLE
                dynamicText.visibility = View.INVISIBLE
            } else if (!voiceUrl.isNullOrEmpty()) {
                dynamicImage.visibility = View.VISIBLE
                dynamicText.visibility = View.INVISIBLE
                dynamicImage.setImageResource(R.drawable.ic_community_notify_voice)
            } else {
                dynamicImage.visibility = View.INVISIBLE
                dynamicText.visibility = View.VISIBLE
                dynamicText.text = text
            }
        }

    }
}
