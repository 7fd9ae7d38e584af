/*
 * Shows the dream catcher screen as a bottom-anchored window with two tabs, each hosting a
 * DreamCatcherFragment built with type 1 (primary) or type 3 (senior). The tab TextViews' selected
 * flags record which tab is current, and onClick later reads them to pick the prize-pool type. The
 * opening tab follows OpenBoxService: while it runs, its boxType picks the tab. Back presses,
 * including taps on the outer container, ask for confirmation while the service runs, and the
 * popup entries open DreamCatcherMoreActivity or a web page.
 */
package com.minevo.doudou.avroom.goldbox.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.netease.nim.uikit.common.util.sys.ScreenUtil
import com.minevo.doudou.R
import com.minevo.doudou.avroom.goldbox.fragment.DreamCatcherFragment
import com.minevo.doudou.base.BaseActivity
import com.minevo.doudou.common.widget.dialog.ConfirmDialog
import com.minevo.doudou.service.OpenBoxService
import com.minevo.doudou.ui.webview.DialogWebViewActivity
import com.minevo.xchat_android_core.UriProvider
import com.zyyoona7.lib.EasyPopup

class DreamCatcherActivity : BaseActivity() {

    /**
     * Each fragment is created on its first show and then kept; switching tabs hides one and shows
     * the other instead of replacing, so each keeps its state.
     */
    private var primaryFragment: DreamCatcherFragment? = null
    private var seniorFragment: DreamCatcherFragment? = null
    private lateinit var easyPopup: EasyPopup

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, DreamCatcherActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Must come before setContentView, which is why it runs at the very start of onCreate.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        }
        // Leaves a 30dp gap above the window: on a 1920px screen at density 3, dip2px(30f) is 90,
        // so the window is 1830px tall, pinned to the bottom.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.screenHeight - ScreenUtil.dip2px(30f))
        window.setGravity(Gravity.BOTTOM)
        setContentView(R.layout.activity_dream_catcher)

        // boxType 1 opens the primary tab and 3 the senior tab, matching the types passed to
        // DreamCatcherFragment.newInstance.
        if (OpenBoxService.running) {
            when (OpenBoxService.boxType) {
                1 -> {
                    showPrimaryDream()
                }
                3 -> {
                    showSeniorDream()
                }
            }
        } else {
            showPrimaryDream()
        }
        findViewById<TextView>(R.id.tv_primary_dream).setOnClickListener {
            showPrimaryDream()
        }
        findViewById<TextView>(R.id.tv_senior_dream).setOnClickListener {
            showSeniorDream()
        }

        //更多弹窗
        easyPopup = EasyPopup(this)
                .b(R.layout.dialog_dream_catcher_more)
                .a(true)
                .createPopup()
        // Each popup entry uses the activity itself as its listener, so all four are handled in
        // onClick by view id.
        easyPopup.a<TextView>(R.id.tv_record).setOnClickListener(this)
        easyPopup.a<TextView>(R.id.tv_current_jackpot).setOnClickListener(this)
        easyPopup.a<TextView>(R.id.tv_ranking_list).setOnClickListener(this)
        easyPopup.a<TextView>(R.id.tv_help).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_more).setOnClickListener {
            easyPopup.a(findViewById<ImageView>(R.id.iv_more), 2, 4)
        }

        // Tapping the container goes through onBackPressed, so the running-service confirmation
        // also guards this exit.
        findViewById<FrameLayout>(R.id.container).setOnClickListener {
            onBackPressed()
        }
    }

    /**
     * Sets the tab flags before the transaction because onClick reads them later. On the first
     * call the fragment is added; the senior fragment is hidden only if visible, then the primary
     * is shown in the same commit.
     */
    private fun showPrimaryDream() {
        findViewById<TextView>(R.id.tv_primary_dream).isSelected = true
        findViewById<TextView>(R.id.tv_senior_dream).isSelected = false
        val transaction = supportFragmentManager.beginTransaction()
        if (primaryFragment == null) {
            primaryFragment = DreamCatcherFragment.newInstance(1)
            transaction.add(R.id.fl_container, primaryFragment!!)
        }
        if (primaryFragment != null) {
            if (seniorFragment?.isVisible == true) {
                transaction.hide(seniorFragment!!)
            }
            transaction.show(primaryFragment!!)
            transaction.commit()
        }
    }

    /**
     * Mirror of showPrimaryDream with the roles swapped and type 3.
     */
    private fun showSeniorDream() {
        findViewById<TextView>(R.id.tv_senior_dream).isSelected = true
        findViewById<TextView>(R.id.tv_primary_dream).isSelected = false
        val transaction = supportFragmentManager.beginTransaction()
        if (seniorFragment == null) {
            seniorFragment = DreamCatcherFragment.newInstance(3)
            transaction.add(R.id.fl_container, seniorFragment!!)
        }
        if (seniorFragment != null) {
            if (primaryFragment?.isVisible == true) {
                transaction.hide(primaryFragment!!)
            }
            transaction.show(seniorFragment!!)
            transaction.commit()
        }
    }

    /**
     * While the service runs, "是" (onOk) leaves it running and closes the screen, and "否"
     * (onCancel) stops the service first and then closes; either way the screen closes.
     */
    override fun onBackPressed() {
        if (OpenBoxService.running) {
            dialogManager.showOkCancelDialog("正在筑梦,是否继续开?",
                    "是", "否", false,
                    object : ConfirmDialog.ConfirmDialogListener {
                        override fun onOk() {
                            invokeSuperBackPress()
                        }

                        override fun onCancel() {
                            OpenBoxService.stop(this@DreamCatcherActivity)
                            invokeSuperBackPress()
                        }
                    })
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Lets the dialog callbacks run the default back handling directly, skipping this class's
     * confirmation check.
     */
    private fun invokeSuperBackPress() {
        super.onBackPressed()
    }

    override fun onClick(view: View) {
        when (view.id) {
            //中奖纪录
            R.id.tv_record -> {
                DreamCatcherMoreActivity.startWithTypes(this, DreamCatcherMoreActivity.TYPE_PRIZE_RECORD)
                easyPopup.b()
            }

            //当前奖励
            R.id.tv_current_jackpot -> {
                // The selected tab decides the pool: primary selected gives 1, otherwise 3, the
                // same types the two fragments were built with.
                val dreamType = if (findViewById<TextView>(R.id.tv_primary_dream).isSelected) {
                    1
                } else {
                    3
                }
                DreamCatcherMoreActivity.startWithTypes(this, DreamCatcherMoreActivity.TYPE_PRIZE_POOL, dreamType)
                easyPopup.b()
            }
            //排行榜
            R.id.tv_ranking_list -> {
                // The ranking page is a web page under UriProvider.JAVA_WEB_URL opened in a
                // dialog-style web activity.
                DialogWebViewActivity.start(this, UriProvider.JAVA_WEB_URL + "/seekdreams/activity/box-rank/index.html")
                easyPopup.b()
            }
            //帮助
            R.id.tv_help -> {
                DreamCatcherMoreActivity.startWithTypes(this, DreamCatcherMoreActivity.TYPE_HELP)
                easyPopup.b()
            }
        }

    }
}
