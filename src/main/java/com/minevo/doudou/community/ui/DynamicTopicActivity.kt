/*
 * Shows one topic's page: a collapsing header with the topic's picture, title and description, and
 * two tabbed DynamicFragment pages for that topic's id. start stores the topic as a serializable
 * extra under topicExtraKey, and onCreate reads it back under the same key. Tapping a
 * MagicIndicator tab calls onTabSelected, which moves the ViewPager. ViewPagerHelper.bind keeps
 * the indicator in step with swipes. The publish button opens through TopicPublishClickListener
 * and is hidden when the cached publish switch is off.
 */
package com.minevo.doudou.community.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.netease.nim.uikit.common.util.sys.ScreenUtil
import com.minevo.doudou.R
import com.minevo.doudou.base.BaseActivity
import com.minevo.doudou.image.ImageLoader2
import com.minevo.doudou.room.adapter.RoomFragmentPagerAdapter
import com.minevo.doudou.ui.widget.magicindicator.MagicIndicator
import com.minevo.doudou.ui.widget.magicindicator.ViewPagerHelper
import com.minevo.doudou.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator
import com.minevo.doudou.user.TabTitleAdapter
import com.minevo.xchat_android_core.community.DynamicTopic
import com.minevo.xchat_android_core.initial.InitialModel
import com.minevo.xchat_android_library.utils.ClickUtil

class DynamicTopicActivity : BaseActivity(), TabTitleAdapter.OnTabClickListener {

    companion object {
        /**
         * Used by both putExtra in start and getSerializableExtra in onCreate, so the two must
         * agree.
         */
        private val topicExtraKey = "dynamicTopic"

        /**
         * A null topic is still put in the intent. The page then opens with no header data, and
         * topicId stays null.
         */
        fun start(context: Context, topic: DynamicTopic?) {
            if (ClickUtil.isFastClick(1000L)) {
                // 避免快速点击
                return
            }
            val intent = Intent(context, DynamicTopicActivity::class.java)
            intent.putExtra(topicExtraKey, topic)
            context.startActivity(intent)
        }
    }

    /**
     * Stays null when no topic extra is present, and both fragments then receive null.
     */
    private var topicId: String? = null
    private val ivBack: View get() = findViewById(R.id.ivBack)!!
    private val appBarLayout: AppBarLayout get() = findViewById(R.id.appBarLayout)!!
    private val tvTopicDesc: TextView get() = findViewById(R.id.tvTopicDesc)!!
    private val ivPicture: ImageView get() = findViewById(R.id.ivPicture)!!
    private val collapsingToolbarLayout: CollapsingToolbarLayout get() = findViewById(R.id.collapsingToolbarLayout)!!
    private val tvPublish: View get() = findViewById(R.id.tvPublish)!!
    private val magicIndicator: MagicIndicator get() = findViewById(R.id.magicIndicator)!!
    private val viewPager: ViewPager get() = findViewById(R.id.viewPager)!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dynamic_topic)

        ivBack.setOnClickListener { finish() }
        // verticalOffset is 0 when the header is fully expanded and becomes more negative as it
        // collapses. For example, 0 gives alpha 1.0, -100 gives 0.5 and -200 gives 0, so the
        // description fades over the first 200 pixels of collapse.
        appBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            tvTopicDesc.alpha = (verticalOffset + 200) * 1.0f / 200
        })

        val topic = intent.getSerializableExtra(topicExtraKey)
        if (topic != null) {
            // The extra is cast back to DynamicTopic, so an extra of any other type would throw
            // ClassCastException here.
            val dynamicTopic = topic as DynamicTopic
            ImageLoader2.loadSimple(this, dynamicTopic.pictureUrl, ivPicture)
            collapsingToolbarLayout.title = dynamicTopic.title
            tvTopicDesc.text = dynamicTopic.description
            topicId = dynamicTopic.id.toString()
            // The publish listener is set only when a topic is present. With no topic the button
            // can still be visible but does nothing.
            tvPublish.setOnClickListener(TopicPublishClickListener(topic, this))
        }
        if (!InitialModel.get().cacheInitInfo.isPyqPublishSwitch) {
            tvPublish.visibility = View.GONE
        }

        val navigator = CommonNavigator(context)
        // The titles are listed in the same order as the fragments below, so tab index i selects
        // fragment i in onTabSelected.
        val titleAdapter = TabTitleAdapter(this, listOf("推荐", "最新"))
        titleAdapter.setListener(this)
        navigator.setSkimOver(true)
        navigator.isTitleAlignBottom = true
        navigator.leftPadding = ScreenUtil.dip2px(10f)
        navigator.rightPadding = ScreenUtil.dip2px(10f)
        navigator.adapter = titleAdapter
        magicIndicator.navigator = navigator

        val fragments = listOf(
                DynamicFragment.newInstance(3, topicId),
                DynamicFragment.newInstance(4, topicId)
        )
        val fragmentPagerAdapter = RoomFragmentPagerAdapter(supportFragmentManager, fragments)
        viewPager.adapter = fragmentPagerAdapter
        // With two pages, a limit equal to the page count keeps both fragments alive while
        // switching tabs.
        viewPager.offscreenPageLimit = fragments.size
        ViewPagerHelper.bind(magicIndicator, viewPager)
    }

    override fun blackStatusBar(): Boolean = false

    /**
     * Called by TabTitleAdapter through the listener set above.
     */
    override fun onTabSelected(index: Int) {
        viewPager.currentItem = index
    }

}
