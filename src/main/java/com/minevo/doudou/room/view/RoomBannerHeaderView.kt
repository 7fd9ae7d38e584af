/*
 * Shows a list of banner entries as a four-column grid inside an inflated header layout. The owner
 * creates it with a context and then passes each banner list through setData, which hands it to
 * the grid's adapter.
 */
package com.minevo.doudou.room.view

import android.content.Context
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.minevo.doudou.R
import com.minevo.doudou.home.adapter.RankAdapter
import com.minevo.xchat_android_core.home.bean.BannerInfo

class RoomBannerHeaderView(context: Context) : LinearLayout(context, null, 0) {

    private val rankAdapter = RankAdapter()

    init {
        LayoutInflater.from(context)
            .inflate(R.layout.layout_room_header, this)
        // The inflate call above attaches the layout to this view, so this lookup searches the
        // newly inflated children.
        val recyclerView = findViewById<RecyclerView>(com.tiantian.seekdreams.R.id.recycler_view)
        recyclerView.layoutManager = GridLayoutManager(context, 4)
        recyclerView.adapter = rankAdapter
    }

    fun setData(data: List<BannerInfo>) {
        rankAdapter.setNewData(data)
    }

}
