/*
 * Hosts four pages in one ViewPager, MsgListFragment followed by the friend, attention and fans
 * lists, under a scaling title strip. initiate builds the pager from createFragments and the strip
 * from a list of titles, then binds them with ViewPagerHelper so that swipes update the strip.
 * Taps on a title come back through onItemSelected, which moves the pager. The titles and
 * createFragments must keep the same order and count. Views are found through view!!, so these
 * callbacks expect the fragment's view to exist.
 */
package com.minevo.doudou.home.fragment

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.netease.nim.uikit.common.util.sys.ScreenUtil
import com.minevo.doudou.R
import com.minevo.doudou.base.BaseFragment
import com.minevo.doudou.room.adapter.RoomFragmentPagerAdapter
import com.minevo.doudou.room.adapter.ScaleTitleAdapter
import com.minevo.doudou.room.adapter.ScaleTitleAdapter.OnItemSelectListener
import com.minevo.doudou.ui.im.friend.FriendListFragment
import com.minevo.doudou.ui.relation.FansFragment
import com.minevo.doudou.ui.widget.magicindicator.MagicIndicator
import com.minevo.doudou.ui.widget.magicindicator.ViewPagerHelper
import com.minevo.doudou.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator

class ContactsFragment : BaseFragment(), OnItemSelectListener {

    /**
     * Pages in order: MsgListFragment at 0, FriendListFragment at 1, AttentionListFragment at 2
     * and FansFragment at 3.
     */
    private fun createFragments(): List<Fragment> {
        val fragments: MutableList<Fragment> = ArrayList()
        fragments.add(MsgListFragment())
        val friendFragment: Fragment = FriendListFragment.newInstance(false, 6)
        fragments.add(friendFragment)

        val attentionFragment: Fragment = AttentionListFragment.newInstance(false, 6)
        fragments.add(attentionFragment)

        val fansFragment: Fragment = FansFragment.newInstanceWithType(false, 6)
        fragments.add(fansFragment)

        return fragments
    }

    /**
     * index comes from the title strip and goes straight to the pager, so it points to the right
     * page only while titles and fragments line up.
     */
    override fun onItemSelected(index: Int) {
        val viewPager = view!!.findViewById<ViewPager>(R.id.viewPager)!!
        viewPager.setCurrentItem(index)
    }

    override fun getRootLayoutId(): Int {
        return R.layout.fragment_msg
    }

    override fun initiate() {
        val viewPager = view!!.findViewById<ViewPager>(R.id.viewPager)!!
        // With four pages, a limit of 2 keeps two pages on each side of the current one. For
        // example, on page 0, pages 1 and 2 are kept and page 3 may be rebuilt.
        viewPager.setOffscreenPageLimit(2)
        // Pages nested in a fragment are held by childFragmentManager, so their lifecycle follows
        // this fragment.
        viewPager.adapter = RoomFragmentPagerAdapter(childFragmentManager, createFragments())
        val commonNavigator = CommonNavigator(requireContext())
        val titles: MutableList<String> = ArrayList()
        titles.add("消息")
        titles.add("好友")
        titles.add("关注")
        titles.add("粉丝")


        val titleAdapter = ScaleTitleAdapter(titles)
        titleAdapter.setTextSize(20)
        titleAdapter.setMinScale(0.8f)
        titleAdapter.setOnItemSelectListener(this)
        commonNavigator.setTitleAlignBottom(true)
        commonNavigator.setTitleMargin(12)
        // The side paddings are 10dp converted to pixels, while the title margin of 12 is passed
        // as is.
        commonNavigator.setLeftPadding(ScreenUtil.dip2px(10f))
        commonNavigator.setRightPadding(ScreenUtil.dip2px(10f))
        commonNavigator.adapter = titleAdapter
        val magicIndicator = view!!.findViewById<MagicIndicator>(R.id.viewIndicator)!!
        magicIndicator.setNavigator(commonNavigator)
        ViewPagerHelper.bind(magicIndicator, viewPager)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object
}
