/*
 * Handles taps on the more-topics entry by opening MoreTopicActivity with the stored context and
 * then logging a statistics event.
 */
package com.minevo.doudou.community

import android.content.Context
import android.view.View

import com.minevo.doudou.community.ui.MoreTopicActivity
import com.minevo.xchat_android_core.statistic.StatUtil

/**
 * 更多话题点击事件
 */
class MoreClickListener(private val context: Context) : View.OnClickListener {
    override fun onClick(v: View) {
        MoreTopicActivity.start(context)

        StatUtil.onEvent("TJHT_moreHT", "推荐话题_更多")
    }
}
