/*
 * Lists topic titles, one per row, with an optional trailing arrow.
 */
package com.minevo.doudou.community.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.minevo.doudou.R
import com.minevo.xchat_android_core.community.DynamicTopic

/**
 * showArrow applies to every row. The default of false hides the arrow with GONE, so it takes no
 * space.
 */
class DynamicTopicAdapter(
        private val showArrow: Boolean = false
) : BaseQuickAdapter<DynamicTopic, BaseViewHolder>(R.layout.item_dynamic_topic) {

    override fun convert(helper: BaseViewHolder, item: DynamicTopic) {
        val topic = helper.getView<TextView>(R.id.tv_topic)
        val arrow = helper.getView<ImageView>(R.id.iv_arrow)
        topic.text = item.title
        arrow.visibility = if (showArrow) View.VISIBLE else View.GONE
    }
}
