/*
 * Builds a contacts screen with three tabs: a ViewPager with a friend list, an attention list and
 * a fans list, and a tab strip above it that switches pages. onCreate makes one TabInfo per title
 * and fills the pager from createFragments. It then sets up a CarTabAdapter on a CommonNavigator
 * and binds the indicator to the pager with ViewPagerHelper. Tab taps come back through
 * onTabSelected, which moves the pager to the tapped index. tabTitles and createFragments must
 * keep the same order and count, because tab index i selects page i.
 */
package com.minevo.doudou.home

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.minevo.doudou.R
import com.minevo.doudou.base.BaseActivity
import com.minevo.doudou.decoration.view.car.CarTabAdapter
import com.minevo.doudou.decoration.view.car.CarTabAdapter.OnTabClickListener
import com.minevo.doudou.home.fragment.AttentionListFragment
import com.minevo.doudou.state.TabPagerAdapter
import com.minevo.doudou.ui.im.friend.FriendListFragment
import com.minevo.doudou.ui.relation.FansFragment
import com.minevo.doudou.ui.widget.magicindicator.MagicIndicator
import com.minevo.doudou.ui.widget.magicindicator.ViewPagerHelper
import com.minevo.doudou.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator
import com.minevo.xchat_android_core.home.bean.TabInfo

class ContactsActivity : BaseActivity(), OnTabClickListener {


    /**
     * These titles serve as both the tab labels and the pager titles, so reordering them needs the
     * same reordering in createFragments.
     */
    private val tabTitles = arrayOf("好友", "关注", "粉丝")

    companion object

    /**
     * The order in this list sets the page order: FriendListFragment at 0, AttentionListFragment
     * at 1 and FansFragment at 2, matching tabTitles.
     */
    private fun createFragments(): List<Fragment> {
        val fragments: MutableList<Fragment> = ArrayList()
        val friendFragment: Fragment = FriendListFragment.newInstance(false, 6)
        fragments.add(friendFragment)

        val fouceFragment: Fragment = AttentionListFragment.newInstance(false, 6)
        fragments.add(fouceFragment)

        val fansFragment: Fragment = FansFragment.newInstanceWithType(false, 6)
        fragments.add(fansFragment)
        return fragments
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_contacts)
        initTitleBar("联系人")
        // Each TabInfo pairs an index with its title, so the second title gets id 1, which is also
        // its page position.
        val tabInfoList: MutableList<TabInfo> = ArrayList(tabTitles.size)
        for (i in tabTitles.indices) {
            tabInfoList.add(TabInfo(i, tabTitles[i]))
        }
        val vp = findViewById<View>(R.id.viewPager) as ViewPager
        // With three pages, a limit of 2 keeps both other pages alive whichever page is shown, so
        // switching tabs never rebuilds their fragments.
        vp.offscreenPageLimit = 2
        vp.adapter = TabPagerAdapter(supportFragmentManager, createFragments(), tabTitles)
        val commonNavigator = CommonNavigator(this)
        commonNavigator.setAdjustMode(true)
        val carTabAdapter = CarTabAdapter(this, tabInfoList, 3)
        carTabAdapter.setLineColor(ContextCompat.getColor(context, R.color.app_color))
        carTabAdapter.setSelectedColor(ContextCompat.getColor(context, R.color.app_color))
        carTabAdapter.setNormalColor(ContextCompat.getColor(context, R.color.color_333333))
        carTabAdapter.setRoundRadius(3f)
        carTabAdapter.setLineHeight(5f)
        carTabAdapter.setLineWidth(9f)
        carTabAdapter.setTextSize(19f)
        carTabAdapter.setMinScale(0.75f)
        carTabAdapter.setOnTabClickListener(this)
        commonNavigator.adapter = carTabAdapter
        val magicIndicator = findViewById<View>(R.id.viewIndicator) as MagicIndicator
        magicIndicator.navigator = commonNavigator
        // The binding keeps the indicator in step with swipes, while taps reach the pager through
        // onTabSelected.
        ViewPagerHelper.bind(magicIndicator, vp)
    }

    /**
     * The pager is looked up by id on each call, and position is used as given, so it must be a
     * valid page index from 0 to 2.
     */
    override fun onTabSelected(position: Int) {
        run {
            val viewPager = findViewById<ViewPager>(R.id.viewPager)
            viewPager.currentItem = position
        }
    }
}
