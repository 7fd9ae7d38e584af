/*
 * Shows recommended topics in a horizontal RecyclerView inside an inflated layout. Tapping a topic
 * opens its topic page and logs an event, while the more entry hands off to MoreClickListener.
 * Callers fill the list through setNewData.
 */
package com.minevo.doudou.community

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.minevo.doudou.R
import com.minevo.doudou.community.adapter.RecommendTopicAdapter
import com.minevo.doudou.community.ui.DynamicTopicActivity
import com.minevo.xchat_android_core.community.DynamicTopic
import com.minevo.xchat_android_core.statistic.StatUtil

class RecommendTopicView(context: Context) : LinearLayout(context, null, 0) {
    private var adapter = RecommendTopicAdapter()
    /**
     * Both views are looked up on every access, and !! throws if the id is missing, so they work
     * only after the inflate in init.
     */
    private val tvMoreTopic: View get() = findViewById(R.id.tvMoreTopic)!!
    private val rvTopic: RecyclerView get() = findViewById(R.id.rvTopic)!!

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_dynamic_recommend_topic, this, true)
        tvMoreTopic.setOnClickListener(MoreClickListener(context))

        rvTopic.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        rvTopic.adapter = adapter

        adapter.setOnItemClickListener { _, _, i ->
            DynamicTopicActivity.start(context, adapter.getItem(i))

            StatUtil.onEvent("TJHT_HThomepage", "推荐话题_进入话题主页")

        }
    }

    /**
     * Replaces the adapter's whole list with the given topics.
     */
    fun setNewData(topics: MutableList<DynamicTopic>) {
        adapter.setNewData(topics)
    }
}
