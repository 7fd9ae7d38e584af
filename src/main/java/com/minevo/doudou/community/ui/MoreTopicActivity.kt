/*
 * Shows a pull-to-refresh list of topics and reuses the notification screen's layout. The whole
 * list comes from CommunityModel.getDynamicTopic and goes to a ListLoadHelper, which manages the
 * adapter, the refresh layout and the empty view. The first load and each pull-to-refresh call
 * loadData(true). Tapping a topic opens DynamicTopicActivity with that topic. When the cached
 * switch is off, the helper is given null and no request is sent.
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
import com.minevo.doudou.community.adapter.DynamicTopicAdapter
import com.minevo.xchat_android_core.community.CommunityModel
import com.minevo.xchat_android_core.community.DynamicTopic
import com.minevo.xchat_android_core.initial.InitialModel
import com.minevo.xchat_android_core.statistic.StatUtil
import com.minevo.xchat_android_library.utils.ClickUtil
import com.minevo.xchat_android_library.utils.ToastUtil
import io.reactivex.functions.Consumer

class MoreTopicActivity : BaseActivity() {

    companion object {

        fun start(context: Context) {
            if (ClickUtil.isFastClick(1000L)) {
                // 避免快速点击
                return
            }
            val intent = Intent(context, MoreTopicActivity::class.java)
            context.startActivity(intent)
        }

    }

    /**
     * Built in onCreate before any loadData call or adapter callback uses it.
     */
    private lateinit var rvDelegate: ListLoadHelper<DynamicTopic>
    private val adapter = DynamicTopicAdapter(true)
    private val pageSize = 20
    private val refreshLayout: SwipeRefreshLayout get() = findViewById(R.id.refreshLayout)!!
    private val recyclerView: RecyclerView get() = findViewById(R.id.recyclerView)!!

    @SuppressLint("CheckResult")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This screen reuses the notification layout, so that layout must contain the
        // refreshLayout and recyclerView ids looked up above.
        setContentView(R.layout.activity_dynamic_notify)
        initTitleBar("更多话题")

        val helperBuilder = ListLoadHelper.Builder<DynamicTopic>()
        helperBuilder.setAdapter(adapter)
        helperBuilder.setLayoutManager(LinearLayoutManager(this))
        helperBuilder.setPageSize(pageSize)
        helperBuilder.setEmptyView(EmptyViewFactory.createEmptyView(this, 7))
        helperBuilder.setRefreshLayout(refreshLayout)
        helperBuilder.setRecyclerView(recyclerView)
        rvDelegate = helperBuilder.build()

        // The topics come as one list with no pages, so reaching its end loads nothing more.
        adapter.setOnLoadMoreListener({ rvDelegate.updateData(null, false) }, recyclerView)
        adapter.setOnItemClickListener { _, _, position ->
            val item = this@MoreTopicActivity.adapter.getItem(position)
            if (item != null) {
                // The tapped DynamicTopic is passed as the extra that DynamicTopicActivity reads
                // to fill its header and pick its topic id.
                DynamicTopicActivity.start(context, item)
                StatUtil.onEvent("moreHT_HThomepage", "更多话题页_进入话题主页")
            }
        }

        refreshLayout.setOnRefreshListener { loadData(true) }

        loadData(true)
    }

    @SuppressLint("CheckResult")
    fun loadData(isRefresh: Boolean) {
        if (InitialModel.get().cacheInitInfo.isPyqSwitch) {
            // Every call sends the same argument with no cursor and brings back the whole list.
            CommunityModel.getDynamicTopic(2)
                    .compose(bindToLifecycle())
                    .subscribe(Consumer<List<DynamicTopic>> {
                        // Both calls in this class pass true for isRefresh.
                        rvDelegate.updateData(it, isRefresh)
                    }, Consumer<Throwable> {
                        // On failure the list is left unchanged. The refresh state is ended and
                        // the error message is shown.
                        rvDelegate.onLoadFinished(isRefresh)
                        ToastUtil.show(it.message)
                    })
        } else {
            rvDelegate.updateData(null, isRefresh)
        }
    }
}
