/*
 * Screen for picking one community topic to add. It loads topics into a refreshable RecyclerView,
 * refuses topics the caller has already selected, and returns the chosen DynamicTopic as an
 * activity result. Callers open it through Launcher.start, which puts the already-selected IDs in
 * the intent. They then read Key_extraTopic from the result.
 */
package com.minevo.doudou.community.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.minevo.doudou.R
import com.minevo.doudou.base.BaseActivity
import com.minevo.doudou.community.EmptyViewFactory
import com.minevo.doudou.community.adapter.DynamicTopicAdapter
import com.minevo.doudou.image.ListLoadHelper
import com.minevo.xchat_android_core.community.CommunityModel
import com.minevo.xchat_android_core.community.DynamicTopic
import com.minevo.xchat_android_core.initial.InitialModel
import com.minevo.xchat_android_core.statistic.StatUtil
import com.minevo.xchat_android_library.utils.ClickUtil
import com.minevo.xchat_android_library.utils.ToastUtil

/**
 * 添加话题
 */
class AddTopicActivity : BaseActivity() {
    private val topicAdapter = DynamicTopicAdapter()
    private lateinit var listDelegate: ListLoadHelper<DynamicTopic>
    private val pageSize = 20
    /**
     * Holds the IDs passed in by the caller; a tap on any of these IDs is refused.
     */
    private val selectedTopicIds = ArrayList<Int>()

    @SuppressLint("CheckResult")
    fun loadTopics(boolean: Boolean) {
        val config = InitialModel.get().cacheInitInfo
        if (!config.isPyqSwitch) {
            listDelegate.updateData(null, boolean)
            return
        }
        // The subscription is bound to the activity lifecycle. On error, the helper is told
        // loading has finished and the message is shown as a toast.
        CommunityModel.getDynamicTopic(2)
                .compose(this.bindToLifecycle())
                .subscribe(
                        { listDelegate.updateData(it, boolean) },
                        {
                            listDelegate.onLoadFinished(boolean)
                            ToastUtil.show(it.message)
                        }
                )
    }

    @SuppressLint("CheckResult")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dynamic_notify)
        initTitleBar("添加话题")
        // The extra may be absent, and a null or empty list leaves the selection empty.
        val extraArray = intent.getIntegerArrayListExtra(Launcher.Key_extraArray)
        if (!extraArray.isNullOrEmpty()) {
            selectedTopicIds.addAll(extraArray)
        }

        val builder = ListLoadHelper.Builder<DynamicTopic>()
        builder.setAdapter(topicAdapter)
        builder.setLayoutManager(LinearLayoutManager(this))
        builder.setPageSize(pageSize)
        builder.setEmptyView(EmptyViewFactory.createEmptyView(this, 7))
        builder.setRefreshLayout(findViewById(R.id.refreshLayout))
        builder.setRecyclerView(findViewById(R.id.recyclerView))
        listDelegate = builder.build()

        topicAdapter.setOnItemClickListener { _, _, position ->
            val item = topicAdapter.getItem(position)
            if (item != null) {
                // The labeled run lets the forEach lambda return true from the whole block at the
                // first matching ID.
                val hasId = run loop@{
                    selectedTopicIds.forEach {
                        if (it == item.id) return@loop true
                    }
                    return@loop false
                }
                // A duplicate returns before the stat event. A null item skips straight to the
                // event, and a chosen topic still logs it after finish.
                if (hasId) return@setOnItemClickListener toast("已添加该话题")
                val it = Intent().apply { putExtra(Launcher.Key_extraTopic, item) }
                setResult(Activity.RESULT_OK, it)
                finish()
            }
            StatUtil.onEvent("addHT_add", "添加话题页_添加")
        }

        findViewById<SwipeRefreshLayout>(R.id.refreshLayout).setOnRefreshListener { loadTopics(true) }
        loadTopics(true)
    }

    companion object Launcher {
        private const val Key_extraArray = "extraArray"
        const val Key_extraTopic = "extraTopic"

        fun start(activity: Activity, selectedIds: ArrayList<Int>, requestCode: Int) {
            // Taps inside the 1000 fast-click window are dropped.
            if (ClickUtil.isFastClick(1000)) return
            val intent = Intent(activity, AddTopicActivity::class.java)
            intent.putIntegerArrayListExtra(Key_extraArray, selectedIds)
            activity.startActivityForResult(intent, requestCode)
        }

    }
}
