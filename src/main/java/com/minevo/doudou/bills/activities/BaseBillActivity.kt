/*
 * Base screen for paged bill lists: subclasses supply the title, the adapter and fetchRecords, and
 * this class handles paging, pull-to-refresh, date filtering and date-grouped sticky headers.
 * onCreate builds the adapter, the list helper, the date picker and the decorations, then calls
 * onRefresh for the first load. Refresh and date picking reset pageNumber to 1 and load with
 * isRefresh true; load-more increments pageNumber and loads with false. fetchBills passes
 * pageNumber and createTime to fetchRecords and gives the results to ListLoadHelper, with
 * isRefresh telling it whether to replace or append.
 */
package com.minevo.doudou.bills.activities

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jzxiang.pickerview.TimePickerDialog
import com.jzxiang.pickerview.data.Type
import com.minevo.doudou.R
import com.minevo.doudou.base.BaseActivity
import com.minevo.doudou.base.TitleBar
import com.minevo.doudou.databinding.ActivityBaseBillBinding
import com.minevo.doudou.pay.activity.ChargeActivity
import com.minevo.doudou.image.ListLoadHelper
import com.minevo.doudou.ui.widget.decoration.GroupHeaderCallback
import com.minevo.doudou.ui.widget.decoration.GroupHeaderDecoration
import com.minevo.doudou.ui.widget.util.DensityUtil
import com.minevo.xchat_android_core.bills.bean.BaseBillItem
import com.minevo.xchat_android_core.utils.CurrentTimeUtils
import io.reactivex.Single
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * 账单类的基类
 */
abstract class BaseBillActivity<T : BaseBillItem> : BaseActivity(), com.jzxiang.pickerview.e.a_2, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Selected day as yyyy-MM-dd, or null after a refresh, in which case fetchRecords gets no day
     * filter.
     */
    private var createTime: String? = null

    /**
     * Also given to ListLoadHelper, and used by subclasses as the request page size.
     */
    protected val pageSize = 20
    private var pageNumber = 1
    /**
     * The scroll listener flips this on each change of scroll direction, so the top button
     * animates once per change rather than on every scroll event.
     */
    private var barVisible = true

    private lateinit var binding: ActivityBaseBillBinding
    /**
     * Used for the header text, the tvTime label and createTime, so header groups and the date
     * filter share one format.
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())

    private lateinit var adapter: BaseQuickAdapter<T, BaseViewHolder>
    private lateinit var rvDelegate: ListLoadHelper<T>
    private lateinit var mDialogYearMonthDayBuild: TimePickerDialog.Builder

    abstract fun fetchRecords(page: Int, createTime: String?, isRefresh: Boolean): Single<List<T>>

    abstract fun getTitleText(): String?

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityBaseBillBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initTitleBar(getTitleText())
        adapter = createAdapter()
        rvDelegate = ListLoadHelper.Builder<T>().apply {
            setLayoutManager(LinearLayoutManager(this@BaseBillActivity))
            setDataStatus(this@BaseBillActivity)
            setPageSize(pageSize)
            setRefreshLayout(binding.swipeRefresh)
            setRecyclerView(binding.recyclerView)
            setAdapter(adapter)
        }.build()
        // Load-more advances the page before fetching; fetchBills steps it back if that request
        // fails.
        adapter.setOnLoadMoreListener({
            pageNumber++
            fetchBills(false)
        }, binding.recyclerView)
        binding.swipeRefresh.setOnRefreshListener(this)
        binding.ivTop.setOnClickListener { binding.recyclerView.smoothScrollToPosition(0) }
        binding.ivDate.setOnClickListener {
            // mDialogYearMonthDayBuild is assigned later in onCreate, but a click can only arrive
            // after onCreate returns, so the lateinit is set by then.
            mDialogYearMonthDayBuild.a().show(supportFragmentManager, "year_month_day")
        }

        //recyclerView滑动控制置顶按钮显隐
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Scrolling down while the flag is false moves the button from 0 to 300 px down;
                // scrolling up while it is true moves it back to 0. The flag starts true, so the
                // first downward scroll does nothing.
                if (dy > 0 && !barVisible) {
                    barVisible = true
                    ObjectAnimator.ofFloat(binding.ivTop, "translationY", 0f, 300f).setDuration(200L).start()
                } else if (dy < 0 && barVisible) {
                    barVisible = false
                    ObjectAnimator.ofFloat(binding.ivTop, "translationY", 300f, 0f).setDuration(200L).start()
                }
            }
        })

        //年月日选择器初始化
        mDialogYearMonthDayBuild =
                TimePickerDialog.Builder().apply {
                    a(Type.YEAR_MONTH_DAY)
                    a("日期选择")
                    a(ContextCompat.getColor(this@BaseBillActivity, R.color.appColor))
                    b(ContextCompat.getColor(this@BaseBillActivity, R.color.timetimepicker_default_text_color))
                    c(ContextCompat.getColor(this@BaseBillActivity, R.color.black))
                    a(this@BaseBillActivity)
                }

        //分组悬浮布局
        val groupDecoration = GroupHeaderDecoration.Builder.init(object : GroupHeaderCallback {

            // Returns the item's day as yyyy-MM-dd, the key the decoration groups by; getItem
            // gives null when pos is outside the adapter's data.
            override fun getGroupName(pos: Int): String? {
                val data = adapter.getItem(pos)
                return if (data != null) {
                    dateFormat.format(data.createTime)
                } else {
                    null
                }
            }

            override fun getGroupView(pos: Int): View? {
                val data = adapter.getItem(pos)
                return if (data != null) {
                    val view = layoutInflater.inflate(R.layout.item_group, null)
                    val textView = view.findViewById<TextView>(R.id.tv)
                    val time = dateFormat.format(data.createTime)
                    textView.text = time
                    view
                } else {
                    null
                }
            }
        }).setGroupHeight(DensityUtil.dip2px(this, 50.0))
                .setSticky(true)
                .setBackgroundColor(Color.parseColor("#F5F5F5"))
                .build()
        binding.recyclerView.addItemDecoration(groupDecoration)
        //充值控制
        binding.titleBar.addAction(object : TitleBar.TextAction("充值") {

            override fun performAction(view: View) {
                ChargeActivity.start(context)
            }
        })
        //默认显示
        onRefresh()
    }

    abstract fun createAdapter(): BaseQuickAdapter<T, BaseViewHolder>


    /**
     * Resets paging and the day filter, and shows the current date in tvTime until data arrives.
     */
    override fun onRefresh() {
        pageNumber = 1
        binding.tvTime.visibility = View.VISIBLE
        setTimeText(CurrentTimeUtils.getCurrentTime())
        createTime = null
        showLoading()
        fetchBills(true)
    }

    private fun setTimeText(currentTime: Long) {
        binding.tvTime.text = dateFormat.format(currentTime)
    }

    @SuppressLint("CheckResult")
    private fun fetchBills(isRefresh: Boolean) {
        // Bound to the lifecycle, so the subscription is disposed with the activity instead of
        // updating a destroyed view.
        fetchRecords(pageNumber, createTime, isRefresh)
                .compose(bindToLifecycle())
                .doOnError(io.reactivex.functions.Consumer<Throwable> {
                    // On error the loading state is closed and a failed load-more page is asked
                    // for again next time; the list keeps its existing data.
                    if (!isRefresh) pageNumber--
                    rvDelegate.onLoadFinished(isRefresh)
                })
                .subscribe(io.reactivex.functions.Consumer<List<T>> { list ->
                    rvDelegate.updateData(list, isRefresh)
                    // tvTime is hidden only after a successful load; on error it stays visible.
                    binding.tvTime.visibility = View.GONE
                })
    }

    /**
     * Picking a date reloads the records for that day from page 1.
     */
    override fun a(timePickerDialog: TimePickerDialog, millSeconds: Long) {
        // Unlike onRefresh, this sets createTime to the picked day, so the reload and later pages
        // stay filtered by it until the next refresh.
        pageNumber = 1
        createTime = dateFormat.format(millSeconds)
        setTimeText(millSeconds)
        showLoading()
        fetchBills(true)
    }
}
