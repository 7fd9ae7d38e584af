/*
 * Hosts one of three detail fragments (prize records, current prize pool or help) in a
 * bottom-anchored window sized like DreamCatcherActivity. startWithTypes packs MORE_TYPE and
 * DREAM_TYPE into the intent, and onCreate reads them back to pick the fragment and title before
 * placing it in fl_container.
 */
package com.minevo.doudou.avroom.goldbox.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.netease.nim.uikit.common.util.sys.ScreenUtil
import com.minevo.doudou.R
import com.minevo.doudou.avroom.goldbox.BoxHelpFragment
import com.minevo.doudou.avroom.goldbox.BoxPrizeFragment
import com.minevo.doudou.avroom.goldbox.PrizeRecordFragment
import com.minevo.doudou.base.BaseActivity
import com.minevo.doudou.base.BaseFragment

class DreamCatcherMoreActivity : BaseActivity() {

    /**
     * The three type values are 0, 1 and 2; the private setters keep callers from changing them.
     */
    companion object {
        val TYPE_PRIZE_RECORD = 0
        var TYPE_PRIZE_POOL = 1
            private set
        var TYPE_HELP = 2
            private set

        /**
         * dreamType defaults to 1 and is read only when moreType is TYPE_PRIZE_POOL.
         */
        fun startWithTypes(context: Context, moreType: Int, dreamType: Int = 1) {
            val intent = Intent(context, DreamCatcherMoreActivity::class.java)
            intent.putExtra("MORE_TYPE", moreType)
            intent.putExtra("DREAM_TYPE", dreamType)
            context.startActivity(intent)
        }
    }

    private lateinit var currentFragment: BaseFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        }
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.screenHeight - ScreenUtil.dip2px(30f))
        window.setGravity(Gravity.BOTTOM)
        setContentView(R.layout.activity_dream_catcher_more)
        // A missing MORE_TYPE falls back to prize records. Callers must pass one of the three
        // types, because currentFragment is lateinit and is read at the replace below.
        val moreType: Int = intent.getIntExtra("MORE_TYPE", TYPE_PRIZE_RECORD)
        if (moreType == TYPE_PRIZE_RECORD) {
            currentFragment = PrizeRecordFragment.newInstance()
            findViewById<TextView>(R.id.tv_title).text = "中奖纪录"
        } else if (moreType == TYPE_PRIZE_POOL) {
            //本期奖池
            val dreamType = intent.getIntExtra("DREAM_TYPE", 1)
            currentFragment = BoxPrizeFragment.newInstance(dreamType)
            findViewById<TextView>(R.id.tv_title).text = "本期奖池"
        } else if (moreType == TYPE_HELP) {
            currentFragment = BoxHelpFragment.newInstance()
            findViewById<TextView>(R.id.tv_title).text = "帮助"
        }
        val transaction = supportFragmentManager.beginTransaction()
        // replace leaves only this fragment in fl_container.
        transaction.replace(R.id.fl_container, currentFragment)
        transaction.commit()
        // The back arrow finishes only this activity.
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
    }
}
