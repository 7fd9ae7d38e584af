/*
 * Lists hot rooms in a two-column paged grid, with a banner header above them, pull-to-refresh and
 * load-more. initiate builds the adapter, header and ListLoadHelper and registers the listeners.
 * loadData, pull-to-refresh and load-more all go through loadRooms. loadRooms resets or advances
 * the shared page counter, then fetches a page of 15 rooms. Only a refresh also reloads the banner
 * into the header. Each result or error reaches the helper together with the same clear flag the
 * load began with.
 */
package com.minevo.doudou.room.view

import android.annotation.SuppressLint
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.minevo.doudou.R
import com.minevo.doudou.base.LazyLoadFragment
import com.minevo.doudou.image.ListLoadHelper
import com.minevo.doudou.room.adapter.RoomHotAdapter
import com.minevo.doudou.state.StateViews
import com.minevo.xchat_android_core.home.HomeModel
import com.minevo.xchat_android_core.home.bean.BannerInfo
import com.minevo.xchat_android_core.home.bean.HomeInfo
import com.minevo.xchat_android_core.home.bean.HomeRoom

class RoomHomeFragment2 : LazyLoadFragment() {

    private lateinit var roomHotAdapter: RoomHotAdapter
    private lateinit var headerView: RoomBannerHeaderView

    private lateinit var rvDelegate: ListLoadHelper<HomeRoom>
    private var page = 1
    private val pageSize = 15
    /**
     * Looked up on every access, so reading it before the view exists or after it is destroyed
     * throws from requireView.
     */
    private val refreshLayout: SwipeRefreshLayout get() = requireView().findViewById(R.id.refreshLayout)!!
    private val recyclerView: RecyclerView get() = requireView().findViewById(R.id.recyclerView)!!

    override fun getRootLayoutId() = R.layout.fragment_room_main

    override fun initiate() {
        headerView = RoomBannerHeaderView(mContext)
        roomHotAdapter = RoomHotAdapter(mContext)
        roomHotAdapter.setHeaderAndEmpty(true)

        val builder = ListLoadHelper.Builder<HomeRoom>()
        builder.setAdapter(roomHotAdapter)
        builder.setRecyclerView(recyclerView)
        builder.setRefreshLayout(refreshLayout)
        builder.setEmptyView(StateViews.createHintViewNoIcon(context, "暂无房间"))
        builder.setLayoutManager(GridLayoutManager(mContext, 2))
        builder.setPageSize(pageSize)
        rvDelegate = builder.build()

        roomHotAdapter.setHeaderView(headerView)

        roomHotAdapter.setOnLoadMoreListener({
            loadRooms(false)
        }, recyclerView)

        refreshLayout.setOnRefreshListener {
            loadData()
        }
    }

    override fun loadData() {
        loadRooms(true)
    }

    @SuppressLint("CheckResult")
    private fun loadRooms(clear: Boolean) {
        // The spinner is shown only for a refresh; load-more switches it off.
        refreshLayout.isRefreshing = clear
        if (clear) {
            page = 1
            // The banner request runs alongside the room request, and its result goes straight to
            // the header.
            HomeModel.get().getHotRoomBanner()
                .compose(bindToLifecycle<List<BannerInfo>>())
                .subscribe { it -> headerView.setData(it) }
        } else {
            // Load-more advances the page before the request, so the second batch asks for page 2
            // with 15 rooms.
            page++
        }
        HomeModel.get().getHomeData(page, pageSize)
            .compose(bindToLifecycle<HomeInfo>())
            .subscribe(
                { rvDelegate.updateData(it.listRoom, clear) },
                { rvDelegate.onLoadFinished(clear) })
    }

}
