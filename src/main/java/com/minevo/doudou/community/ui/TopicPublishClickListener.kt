/*
 * Handles the publish button on a topic page: it logs a statistics event, then opens
 * ReleaseDynamicActivity with the topic cast back to DynamicTopic.
 */
package com.minevo.doudou.community.ui

import android.view.View
import com.minevo.xchat_android_core.community.DynamicTopic
import com.minevo.xchat_android_core.statistic.StatUtil
import java.io.Serializable

internal class TopicPublishClickListener(
        private val topic: Serializable,
        private val activity: DynamicTopicActivity
) : View.OnClickListener {

    override fun onClick(v: View) {
        StatUtil.onEvent("HThomepage_dongtaipublish", "话题主页_参与话题")
        // The cast throws if the topic is not a DynamicTopic. DynamicTopicActivity passes the
        // object it has already cast.
        ReleaseDynamicActivity.launchWithTopic(activity, topic as DynamicTopic)
    }

}
