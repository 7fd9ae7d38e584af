/*
 * Shows one paged, pull-to-refresh list of dynamics chosen by viewType, which the Factory methods
 * store in the arguments and initiate reads back. initiate wraps the adapter, refresh layout and
 * recycler view in a ListLoadHelper. Lazy first load, pull-to-refresh, load-more and, for some
 * types, RxBus refresh events all pass through requestData. requestData either loads the list
 * alone or zips it with a topic list that is shown as a header. pageIndex is shared by every path:
 * a refresh resets it to 1 and a failed load-more rolls it back. EventBus registration in initiate
 * pairs with unregistration in onDestroy.
 */
package com.minevo.doudou.community.ui

import android.annotation.SuppressLint
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.orhanobut.logger.Logger
import com.minevo.doudou.R
import com.minevo.doudou.base.LazyLoadFragment
import com.minevo.doudou.image.ListLoadHelper
import com.minevo.doudou.community.RecommendTopicView
import com.minevo.doudou.community.DynamicInfoHolder
import com.minevo.doudou.community.DynamicRefreshEvent
import com.minevo.doudou.community.CommunityScrollToTopEvent
import com.minevo.doudou.community.EmptyViewFactory
import com.minevo.doudou.community.adapter.DynamicAdapter
import com.minevo.xchat_android_core.UserUtils
import com.minevo.xchat_android_core.community.CommunityModel
import com.minevo.xchat_android_core.community.Dynamic
import com.minevo.xchat_android_core.community.DynamicInfo
import com.minevo.xchat_android_core.community.DynamicTopic
import com.minevo.xchat_android_core.statistic.StatUtil
import com.minevo.xchat_android_core.utils.net.NetworkUtil
import com.minevo.xchat_android_library.event.RxBus
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 动态列表Fragment
 * viewType:
 * 1:个人主页 2:关注
 * 3:推荐 4:最新
 */
class DynamicFragment : LazyLoadFragment() {

    companion object Factory {

        /**
         * Writes topic_id only when it is given, so initiate reads null otherwise.
         */
        fun newInstance(viewType: Int, topicId: String? = null): DynamicFragment {
            val fragment = DynamicFragment()
            val args = Bundle()
            args.putInt("view_type", viewType)
            if (topicId != null) {
                args.putString("topic_id", topicId)
            }
            fragment.arguments = args

            return fragment
        }

        /**
         * Writes no user_id, so initiate falls back to the current user's uid.
         */
        fun newInstanceWithTopic(viewType: Int, showTopic: Boolean): DynamicFragment {
            val fragment = DynamicFragment()
            val args = Bundle()
            args.putInt("view_type", viewType)
            args.putBoolean("show_topic", showTopic)
            fragment.arguments = args

            return fragment
        }

        fun newInstanceForUser(viewType: Int, userId: Long): DynamicFragment {
            val fragment = DynamicFragment()
            val args = Bundle()
            args.putInt("view_type", viewType)
            args.putLong("user_id", userId)
            fragment.arguments = args

            return fragment
        }

    }

    private var viewType: Int = 1
    private var userId: Long = 0
    private var topicId: String? = null
    private var showTopic: Boolean = false
    private val adapter = DynamicAdapter()
    private var topicAdapter: RecommendTopicView? = null
    private lateinit var rvDelegate: ListLoadHelper<DynamicInfo>
    private val pageSize = 10
    /**
     * This is the 1-based page number sent to getDynamicList, and it moves together with the
     * load-more and refresh paths.
     */
    private var pageIndex = 1
    /**
     * The first successful response is applied after a 250 ms delay, and every later one is
     * applied at once.
     */
    private var firstLoad = true
    /**
     * Mirrors setUserVisibleHint and controls whether onScroll2Top scrolls this list.
     */
    private var isVisibleToUser: Boolean = false
    private val refreshLayout: SwipeRefreshLayout get() = requireView().findViewById(R.id.refreshLayout)!!
    private val rvDynamic: RecyclerView get() = requireView().findViewById(R.id.rvDynamic)!!

    @SuppressLint("CheckResult")
    override fun initiate() {
        EventBus.getDefault().register(this)

        // Without arguments the type becomes 0, which falls into the else branch of the empty-view
        // mapping.
        viewType = arguments?.getInt("view_type") ?: 0
        topicId = arguments?.getString("topic_id")
        // Falls back to the current user's uid when the key or the arguments are missing.
        userId = arguments?.getLong("user_id", UserUtils.getUserUid()) ?: UserUtils.getUserUid()
        showTopic = arguments?.getBoolean("show_topic", false) ?: false

        val builder = ListLoadHelper.Builder<DynamicInfo>()
        builder.setAdapter(adapter)
        builder.setLayoutManager(LinearLayoutManager(mContext))
        builder.setPageSize(pageSize)
        // For example, type 1 maps to 3 and type 2 maps to 4, while types 3 and 4 both map to 6.
        val emptyType: Int = when (viewType) {
            1 -> 3
            2 -> 4
            else -> 6
        }
        builder.setEmptyView(EmptyViewFactory.createEmptyView(mContext, emptyType))
        builder.setRefreshLayout(refreshLayout)
        builder.setRecyclerView(rvDynamic)

        rvDelegate = builder.build()

        // The page number goes up before the request and is set back if the request fails.
        adapter.setOnLoadMoreListener({
            pageIndex += 1
            requestData(false)

            // The statistic separates the profile list (type 1) from all other types.
            if (viewType != 1) {
                StatUtil.onEvent("dongtaipage_flip", "动态页_翻页加载")
            } else {
                StatUtil.onEvent("dongtailist_homepage_flip", "动态列表_个人主页_翻页加载")
            }
        }, rvDynamic)
        adapter.setOnItemClickListener { _, _, position ->
            DynamicDetailsActivity.start(mContext, adapter.getItem(position), position)
            StatUtil.onEvent("dongtai_detail", "动态项_进入详情页")
        }

        // Removing the animator makes the row updates from onDynamicItemChanged redraw without the
        // default change animation.
        rvDynamic.itemAnimator = null

        refreshLayout.setOnRefreshListener {
            requestData(true)
            if (viewType != 1) {
                StatUtil.onEvent("dongtaipage_pull", "动态页_下拉刷新列表")
            } else {
                StatUtil.onEvent("dongtailist_homepage_pull", "动态列表_个人主页_下拉刷新列表")
            }
        }

        // Only the profile and latest lists reload on a refresh event, and bindToLifecycle ends
        // the subscription with the fragment.
        if (viewType == 1 || viewType == 4) {
            RxBus.getInstance()
                .toObservable(DynamicRefreshEvent::class.java)
                .compose(bindToLifecycle())
                .subscribe {
                    requestData(true)
                }
        }
    }

    override fun getRootLayoutId() = R.layout.fragment_community_dynamic

    override fun loadData() {
        requestData(true)
    }

    override fun hasNeedRefreshData(): Boolean {
        return false
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDynamicItemChanged(notifyEvent: DynamicInfoHolder) {
        val dynamicInfo = notifyEvent.dynamicInfo
        for ((index, originDynamicInfo) in adapter.data.withIndex()) {
            if (originDynamicInfo.id != dynamicInfo.id) {
                continue
            }

            originDynamicInfo.isLikeByCurrentUser = dynamicInfo.isLikeByCurrentUser
            originDynamicInfo.pyqLikeCount = dynamicInfo.pyqLikeCount
            originDynamicInfo.pyqCommentCount = dynamicInfo.pyqCommentCount
            adapter.refreshNotifyItemChanged(index)
            break
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onScroll2Top(topEvent: CommunityScrollToTopEvent) {
        // Every registered page receives the event, but only the visible page scrolls.
        if (isVisibleToUser) {
            rvDynamic.smoothScrollToPosition(0)
        }
    }

    override fun setUserVisibleHint(visible: Boolean) {
        super.setUserVisibleHint(visible)
        Logger.t("DynamicFragment").d("type : $viewType isVisible : $visible")
        isVisibleToUser = visible
    }

    @SuppressLint("CheckResult")
    private fun loadDynamicWithTopics(isRefresh: Boolean) {
        if (isRefresh) {
            pageIndex = 1
        }
        // The spinner shows only for a refresh, and a load-more clears it.
        refreshLayout.isRefreshing = isRefresh

        if (NetworkUtil.isNetAvailable(mContext)) {
            Single.zip(
                CommunityModel.getDynamicList(userId, viewType, pageIndex, pageSize, topicId),
                CommunityModel.getDynamicTopic(1),
                DynamicZipper
            )
                .compose(bindToLifecycle())
                .subscribe({ dynamic ->
                    if (firstLoad) {
                        // firstLoad turns false right away, so a response that arrives before this
                        // delayed block runs is applied at once.
                        rvDynamic.postDelayed({
                            // A null or empty topic list removes the header. Otherwise a single
                            // RecommendTopicView is created once and reused with the new data.
                            if (dynamic.getDynamicTopicList().isNullOrEmpty()) {
                                rvDelegate.updateDataWithHeader(
                                    dynamic.dynamicInfoList,
                                    null,
                                    isRefresh
                                )
                            } else {
                                if (topicAdapter == null) {
                                    topicAdapter = RecommendTopicView(mContext)
                                }
                                topicAdapter?.setNewData(dynamic.dynamicTopicList)
                                rvDelegate.updateDataWithHeader(
                                    dynamic.dynamicInfoList,
                                    topicAdapter,
                                    isRefresh
                                )
                            }

                        }, 250)
                        firstLoad = false
                    } else {
                        if (dynamic.getDynamicTopicList().isNullOrEmpty()) {
                            rvDelegate.updateDataWithHeader(
                                dynamic.dynamicInfoList,
                                null,
                                isRefresh
                            )
                        } else {
                            if (topicAdapter == null) {
                                topicAdapter = RecommendTopicView(mContext)
                            }
                            topicAdapter?.setNewData(dynamic.dynamicTopicList)
                            rvDelegate.updateDataWithHeader(
                                dynamic.dynamicInfoList,
                                topicAdapter,
                                isRefresh
                            )
                        }

                    }
                }, {
                    if (!isRefresh) pageIndex -= 1
                    rvDelegate.onLoadFinished(isRefresh)
                })
        } else {
            // With no network, no request is made, and the page rollback and load-finish still run
            // so the helper's loading state ends.
            if (!isRefresh) pageIndex -= 1
            rvDelegate.onLoadFinished(isRefresh)
        }

    }

    @SuppressLint("CheckResult")
    private fun loadDynamicInfos(isRefresh: Boolean) {
        if (isRefresh) {
            pageIndex = 1
        }
        refreshLayout.isRefreshing = isRefresh
        if (NetworkUtil.isNetAvailable(mContext)) {
            // Follows the same page and first-load rules as loadDynamicWithTopics, but without the
            // topic header.
            CommunityModel.getDynamicList(userId, viewType, pageIndex, pageSize, topicId)
                .compose(bindToLifecycle())
                .subscribe({
                    if (firstLoad) {
                        rvDynamic.postDelayed({
                            rvDelegate.updateData(it, isRefresh)
                        }, 250)
                        firstLoad = false
                    } else {
                        rvDelegate.updateData(it, isRefresh)
                    }
                }, {
                    if (!isRefresh) pageIndex -= 1
                    rvDelegate.onLoadFinished(isRefresh)
                })
        } else {
            if (!isRefresh) pageIndex -= 1
            rvDelegate.onLoadFinished(isRefresh)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Only fragments made with newInstanceWithTopic(…, true) take the topic path. In
     * CommunityFragment that is the recommend page.
     */
    fun requestData(isRefresh: Boolean) {
        if (showTopic) {
            loadDynamicWithTopics(isRefresh)
        } else {
            loadDynamicInfos(isRefresh)
        }
    }

    /**
     * Stateless, so one shared instance serves every zip. It only pairs the list and topics into a
     * Dynamic.
     */
    private object DynamicZipper : BiFunction<List<DynamicInfo>, List<DynamicTopic>, Dynamic> {

        override fun apply(
            t1: List<DynamicInfo>,
            t2: List<DynamicTopic>
        ): Dynamic {
            val dynamic = Dynamic().apply {
                dynamicInfoList = t1
                dynamicTopicList = t2
            }
            return dynamic
        }

    }

}
