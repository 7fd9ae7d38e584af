/*
 * Shows the rooms of one tab in a two-column paged grid of 20 per page, and opens the room screen
 * when an item is tapped. onCreate reads the tab id from the fragment arguments, and every request
 * sends it. The first load and pull-to-refresh reset the page to 1, while load-more increments it
 * before calling loadRooms. Each load first checks the network and, when offline, ends right away
 * without a request. Only the fragment's first successful result is shown with a 250 ms delay.
 */
package com.minevo.doudou.room.view

import android.annotation.SuppressLint
import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.minevo.doudou.R
import com.minevo.doudou.avroom.activity.AVRoomActivity
import com.minevo.doudou.base.LazyLoadFragment
import com.minevo.doudou.image.ListLoadHelper
import com.minevo.doudou.room.adapter.RoomHotAdapter
import com.minevo.doudou.state.StateViews
import com.minevo.xchat_android_core.home.HomeModel
import com.minevo.xchat_android_core.home.bean.HomeRoom
import com.minevo.xchat_android_core.utils.net.NetworkUtil
import com.minevo.xchat_android_library.utils.ToastUtil

class RoomTabFragment : LazyLoadFragment() {

    private lateinit var rvDelegate: ListLoadHelper<HomeRoom>
    private lateinit var adapter: RoomHotAdapter
    private var page: Int = 1
    private var tabId = -1
    private var delayNextUpdate = true
    private val refreshLayout: SwipeRefreshLayout get() = requireView().findViewById(R.id.refreshLayout)!!
    private val recyclerView: RecyclerView get() = requireView().findViewById(R.id.recyclerView)!!

    override fun getRootLayoutId() = R.layout.fragment_room_main

    override fun initiate() {
        adapter = RoomHotAdapter(mContext)

        val builder = ListLoadHelper.Builder<HomeRoom>()
        builder.setAdapter(adapter)
        builder.setLayoutManager(GridLayoutManager(mContext, 2))
        builder.setPageSize(20)
        builder.setEmptyView(StateViews.createHintViewNoIcon(mContext, "暂无房间"))
        builder.setRefreshLayout(refreshLayout)
        builder.setRecyclerView(recyclerView)
        rvDelegate = builder.build()

        adapter.setOnItemClickListener { _, _, i ->
            val homeRoom = adapter.getItem(i)
            // Taps on a position that yields no item do nothing.
            if (homeRoom != null) {
                AVRoomActivity.start(context, homeRoom.uid)
            }
        }

        adapter.setOnLoadMoreListener({
            // The page is advanced here rather than in loadRooms, so loadRooms(false) requests
            // whatever page is current.
            page++
            loadRooms(false)
        }, recyclerView)

        refreshLayout.setOnRefreshListener { loadRooms(true) }

    }

    override fun loadData() {
        loadRooms(true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // getInt returns 0 when the bundle lacks the key, so -1 is used only when there are no
        // arguments at all.
        tabId = arguments?.getInt("tab_id") ?: -1
    }

    @SuppressLint("CheckResult")
    private fun loadRooms(clear: Boolean) {
        refreshLayout.isRefreshing = clear
        if (clear) page = 1
        // When offline, the helper is told the load finished, with the same clear flag, and no
        // request is made.
        if (!NetworkUtil.isNetAvailable(mContext)) {
            rvDelegate.onLoadFinished(clear)
            return
        }
        HomeModel.get().getMainDataByTab(tabId, page, 20)
            .compose(bindToLifecycle<List<HomeRoom>>())
            .subscribe({ rooms ->
                // the first result is shown with a short delay
                if (delayNextUpdate) {
                    // The posted runnable captures this call's rooms and clear flag, so it applies
                    // exactly this result when it runs.
                    recyclerView
                        .postDelayed({ rvDelegate.updateData(rooms, clear) }, 250L)
                    // The flag is cleared when the update is scheduled, not when it runs, so any
                    // later result, even one inside the 250 ms, is applied at once.
                    delayNextUpdate = false
                } else {
                    rvDelegate.updateData(rooms, clear)
                }
            }, { e -> ToastUtil.show(e.message); rvDelegate.onLoadFinished(clear) })
    }

}
