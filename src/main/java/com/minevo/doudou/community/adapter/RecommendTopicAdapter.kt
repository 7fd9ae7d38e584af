/*
 * Shows recommended topics as cards with a 6dp-rounded image and a title, and spaces the edge
 * items further from the list bounds.
 */
package com.minevo.doudou.community.adapter

import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.minevo.doudou.R
import com.minevo.doudou.image.ImageLoader2
import com.minevo.xchat_android_core.community.DynamicTopic
import com.minevo.xchat_android_library.utils.DensityUtils

class RecommendTopicAdapter : BaseQuickAdapter<DynamicTopic, BaseViewHolder>(R.layout.item_dynamic_recommend_topic) {

    override fun convert(helper: BaseViewHolder, item: DynamicTopic) {
        val topicImg = helper.getView<ImageView>(R.id.iv_topic)
        val topicItem = helper.getView<FrameLayout>(R.id.fl_item)
        val topicText = helper.getView<TextView>(R.id.tv_topic)
        ImageLoader2.loadRoundedPlaceholder(mContext, item.pictureUrl, topicImg, R.drawable.default_cover, DensityUtils.dp2px(mContext, 6f))
        topicText.text = item.title
        (topicItem.layoutParams as RecyclerView.LayoutParams).run {
            leftMargin = DensityUtils.dp2px(mContext, if (helper.adapterPosition == 0) 15f else 4f)
            rightMargin = DensityUtils.dp2px(mContext, if (helper.adapterPosition == itemCount - 1) 15f else 4f)
        }
    }
}
