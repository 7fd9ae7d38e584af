/*
 * Shows a paged, pull-to-refresh list of dynamic notifications. Pages of pageSize come from
 * CommunityModel.getDynamicNotification and go to a ListLoadHelper, which drives the adapter, the
 * refresh layout and the empty view. The first load and each pull-to-refresh send no cursor.
 * Reaching the end of the list sends the last loaded item's id so the next page is fetched.
 * Tapping an entry opens its details, and the first tap also reports the entry as viewed and
 * redraws that row.
 */
package com.minevo.doudou.community.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.minevo.doudou.R
import com.minevo.doudou.base.BaseActivity
import com.minevo.doudou.image.ListLoadHelper
import com.minevo.doudou.community.EmptyViewFactory
import com.minevo.doudou.community.adapter.DynamicNotifyAdapter
import com.minevo.xchat_android_core.community.CommunityModel
import com.minevo.xchat_android_core.community.DynamicNotifyInfo
import com.minevo.xchat_android_core.initial.InitialModel
import com.minevo.xchat_android_core.statistic.StatUtil
import com.minevo.xchat_android_library.utils.ClickUtil
import com.minevo.xchat_android_library.utils.ToastUtil
import io.reactivex.functions.Consumer

class DynamicNotifyActivity : BaseActivity() {

    companion object {

        @JvmStatic
        fun start(context: Context) {
            if (ClickUtil.isFastClick(1000L)) {
                // 避免快速点击
                return
            }
            val intent = Intent(context, DynamicNotifyActivity::class.java)
            context.startActivity(intent)
        }

    }

    /**
     * Assigned in onCreate before the first loadData call, and every callback uses it, so a
     * loadData call made before that assignment would throw.
     */
    private lateinit var rvDelegate: ListLoadHelper<DynamicNotifyInfo>
    private val adapter = DynamicNotifyAdapter()
    private val pageSize = 20
    /**
     * Each access looks the view up again and asserts non-null, so these properties are usable
     * only after setContentView.
     */
    private val refreshLayout: SwipeRefreshLayout get() = findViewById(R.id.refreshLayout)!!
    private val recyclerView: RecyclerView get() = findViewById(R.id.recyclerView)!!

    @SuppressLint("CheckResult")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dynamic_notify)
        initTitleBar("动态通知")

        StatUtil.onEvent("dongtainotice", "进入动态通知页")

        val helperBuilder = ListLoadHelper.Builder<DynamicNotifyInfo>()
        helperBuilder.setAdapter(adapter)
        helperBuilder.setLayoutManager(LinearLayoutManager(this))
        helperBuilder.setPageSize(pageSize)
        helperBuilder.setEmptyView(EmptyViewFactory.createEmptyView(this, 6))
        helperBuilder.setRefreshLayout(refreshLayout)
        helperBuilder.setRecyclerView(recyclerView)
        rvDelegate = helperBuilder.build()

        // Passes false so loadData continues from the last loaded item instead of starting over.
        adapter.setOnLoadMoreListener({ loadData(false) }, recyclerView)
        adapter.setOnItemClickListener { adapter, view, position ->
            val info = this.adapter.getItem(position)
            if (info != null) {
                DynamicDetailsActivity.start(this@DynamicNotifyActivity,
                        info.dynamicInfo)
                // The flag keeps the view report to one per entry while it stays in this list. It
                // is set at once, without waiting for the request, and the row is redrawn to show
                // the new state.
                if (!info.isView) {
                    CommunityModel.viewDynamic(info.id).subscribe()
                    info.isView = true
                    this@DynamicNotifyActivity.adapter.notifyItemChanged(position)
                }

                StatUtil.onEvent("dongtainotice_detail", "动态通知_点击进入详情页")
            }
        }

        refreshLayout.setOnRefreshListener { loadData(true) }

        loadData(true)
    }

    @SuppressLint("CheckResult")
    fun loadData(isRefresh: Boolean) {
        // When the cached switch is off, no request is sent and the helper is given null instead.
        if (InitialModel.get().cacheInitInfo.isPyqSwitch) {
            // A null id asks for the first page. When loading more, the last item's id is the
            // cursor. On an empty list lastOrNull gives null, so a load-more then asks for the
            // first page, just like a refresh.
            val id = if (isRefresh) {
                null
            } else {
                val currentList = adapter.data
                currentList.lastOrNull()?.id
            }
            // The subscription is bound to this activity's lifecycle, so results that arrive after
            // the activity is gone are not delivered to it.
            CommunityModel.getDynamicNotification(id, pageSize)
                    .compose(bindToLifecycle())
                    .subscribe(Consumer<List<DynamicNotifyInfo>> {
                        rvDelegate.updateData(it, isRefresh)
                    }, Consumer<Throwable> {
                        // On failure the data is left as it is. Only the refresh or load-more
                        // state is ended, and the error message is shown.
                        rvDelegate.onLoadFinished(isRefresh)
                        ToastUtil.show(it.message)
                    })
        } else {
            rvDelegate.updateData(null, isRefresh)
        }
    }

}
