/*
 * Builds a three-tab page in which a title indicator sits above a ViewPager holding three
 * DynamicFragment lists, plus buttons that open the publish and notification screens. initiate
 * connects the parts in both directions. Tapping a title moves the pager through onItemSelected,
 * and ViewPagerHelper keeps the indicator following the pager. Each page change reaches
 * onPageSelected, which logs a statistic for that tab. The starting tab comes from cached init
 * info when it is a valid page index.
 */
package com.minevo.doudou.community.ui

import android.annotation.SuppressLint
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.netease.nim.uikit.common.util.sys.ScreenUtil
import com.minevo.doudou.R
import com.minevo.doudou.base.BaseFragment
import com.minevo.doudou.room.adapter.RoomFragmentPagerAdapter
import com.minevo.doudou.room.adapter.ScaleTitleAdapter
import com.minevo.doudou.ui.widget.magicindicator.MagicIndicator
import com.minevo.doudou.ui.widget.magicindicator.ViewPagerHelper
import com.minevo.doudou.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator
import com.minevo.xchat_android_core.DemoCache
import com.minevo.xchat_android_core.initial.InitialModel
import com.minevo.xchat_android_core.initial.bean.InitInfo
import com.minevo.xchat_android_core.statistic.StatUtil

/**
 * 动态大厅入口
 */
class CommunityFragment : BaseFragment(), ScaleTitleAdapter.OnItemSelectListener,
    ViewPager.OnPageChangeListener {

    private var pagerAdapter: RoomFragmentPagerAdapter? = null
    /**
     * Each of these getters looks the view up through requireView on every access, so they throw
     * if used before the view is created or after it is destroyed.
     */
    private val ivPublish: View get() = requireView().findViewById(R.id.ivPublish)!!
    private val ivNotify: View get() = requireView().findViewById(R.id.ivNotify)!!
    private val magicIndicator: MagicIndicator get() = requireView().findViewById(R.id.magicIndicator)!!
    private val viewPager: ViewPager get() = requireView().findViewById(R.id.viewPager)!!

    /**
     * Setting the pager item here also fires onPageSelected, so tapping a title is logged the same
     * way as swiping.
     */
    override fun onItemSelected(position: Int) {
        viewPager.currentItem = position
    }

    @SuppressLint("CheckResult")
    override fun initiate() {
        // When the switch is off, the publish button is hidden, so the click listener below can
        // never fire.
        val pyqPublishSwitch = InitialModel.get().getCacheInitInfo().isPyqPublishSwitch
        if (!pyqPublishSwitch) {
            ivPublish.visibility = View.GONE
        }
        ivPublish.setOnClickListener {
            ReleaseDynamicActivity.launch(requireContext())
        }
        ivNotify.setOnClickListener {
            DynamicNotifyActivity.start(requireContext())
        }

        val commonNavigator = CommonNavigator(context)
        val titleArray = listOf("推荐", "最新", "关注")
        val scaleTitleAdapter = ScaleTitleAdapter(titleArray)
        scaleTitleAdapter.setTextSize(20)
        scaleTitleAdapter.setMinScale(0.8f)
        scaleTitleAdapter.setOnItemSelectListener(this)
        commonNavigator.setTitleAlignBottom(true)
        commonNavigator.titleMargin = 12
        commonNavigator.leftPadding = ScreenUtil.dip2px(10f)
        commonNavigator.rightPadding = ScreenUtil.dip2px(10f)
        commonNavigator.adapter = scaleTitleAdapter
        magicIndicator.navigator = commonNavigator
        // The order must match titleArray and the cases in onPageSelected: page 0 uses viewType 3
        // with a topic header, page 1 uses viewType 4, and page 2 uses viewType 2.
        val fragmentArray = listOf(
            DynamicFragment.newInstanceWithTopic(3, true),
            DynamicFragment.newInstance(4),
            DynamicFragment.newInstance(2)
        )
        pagerAdapter = RoomFragmentPagerAdapter(childFragmentManager, fragmentArray)

        viewPager.adapter = pagerAdapter
        // A limit of 3 keeps all pages alive, so switching tabs does not recreate their lists.
        viewPager.offscreenPageLimit = fragmentArray.size
        ViewPagerHelper.bind(magicIndicator, viewPager)

        viewPager.addOnPageChangeListener(this)

        var initInfo: InitInfo? = DemoCache.readInitInfo()
        if (initInfo != null) {
            val index: Int = initInfo.getPyqShowIndex()
            // With three pages the valid range is 0..2, so a cached index of -1 or 5 is ignored
            // and the pager stays on page 0. A jump to page 1 or 2 happens after the listener is
            // added, so it is logged like a user switch.
            if (index in 0..(fragmentArray.size - 1)) {
                viewPager.setCurrentItem(index)
            }
        }
    }

    override fun getRootLayoutId() = R.layout.fragment_community

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onPageScrollStateChanged(state: Int) {

    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    /**
     * Positions outside 0..2 log nothing.
     */
    override fun onPageSelected(position: Int) {
        when (position) {
            0 -> StatUtil.onEvent("dongtaipage_screenrecommend", "动态页_切换为推荐tab")
            1 -> StatUtil.onEvent("dongtaipage_screennew", "动态页_切换为最新tab")
            2 -> StatUtil.onEvent("dongtaipage_screenfollow", "动态页_切换为关注tab")
        }
    }
}
