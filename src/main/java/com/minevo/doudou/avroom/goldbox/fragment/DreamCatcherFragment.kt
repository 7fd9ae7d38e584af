/*
 * Shows one dream-catcher pool, chosen by the "dreamType" argument. The user can open it a chosen
 * number of times or switch automatic opening through OpenBoxService, and each result plays an
 * SVGA animation before its prizes go to PrizeCover. Manual results come from BoxModel.openBox and
 * auto-open results arrive as OpenBoxResult events on RxBus; both paths end in showOpenResult and
 * showRemainKeyNum. OpenBoxService.running and boxType are shared with other instances, so the
 * button state is recomputed from them on resume and on hide changes. A receiver registered in
 * initiate and removed in onDestroyView resets the button when auto-opening fails.
 */
package com.minevo.doudou.avroom.goldbox.fragment

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.orhanobut.logger.Logger
import com.minevo.doudou.R
import com.minevo.doudou.avroom.goldbox.DreamNetShortageDialog
import com.minevo.doudou.avroom.goldbox.PrizeAnimUtils
import com.minevo.doudou.avroom.goldbox.PrizeCover
import com.minevo.doudou.base.BaseFragment
import com.opensource.svgaplayer.SVGACallback
import com.minevo.doudou.service.OpenBoxService
import com.minevo.doudou.ui.widget.magicindicator.buildins.UIUtil
import com.minevo.doudou.utils.error.ErrorToastConsumer
import com.minevo.xchat_android_core.manager.IMNetEaseManager
import com.minevo.xchat_android_core.room.box.BoxModel
import com.minevo.xchat_android_core.room.box.bean.OpenBoxResult
import com.minevo.xchat_android_core.statistic.StatUtil
import com.minevo.xchat_android_core.utils.net.BalanceNotEnoughExeption
import com.minevo.xchat_android_core.utils.net.ServerException
import com.minevo.xchat_android_library.event.RxBus
import com.minevo.xchat_android_library.utils.DensityUtils
import com.minevo.xchat_android_library.utils.ScreenUtils
import com.minevo.xchat_android_library.utils.ToastUtil
import com.opensource.svgaplayer.SVGAImageView

/**
 * Serves as the click listener for both the box image and the open button, and both clicks lead to
 * openBoxByCount.
 */
class DreamCatcherFragment : BaseFragment(), View.OnClickListener {

    companion object {
        /**
         * 传递进来的是代表着第几个捕梦网
         */
        fun newInstance(title: Int): DreamCatcherFragment {
            // The int is stored under "dreamType" and read back in onInitArguments. The code
            // treats 1 as the primary pool and 3 as the diamond pool, and gives every value other
            // than 1 the senior icon and animation.
            val fragment = DreamCatcherFragment()
            val bundle = Bundle()
            bundle.putInt("dreamType", title)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Holds the last key count shown. A value of 0 makes toggleAutoOpen show the shortage dialog
     * instead of starting the service.
     */
    private var remainKeyNum = 0
    /**
     * Stays 0 until getKeyInfo answers. Type 3 then takes diamondsUseKeyNum from the server, and
     * every other type uses 1.
     */
    private var costPerOpen = 0//1次筑梦消耗几个捕梦网

    //梦网类型
    private var dreamType: Int = 1
    //svga动画
    private var videoEntity: SVGAVideoEntity? = null

    /**
     * Set in initiate and unregistered in onDestroyView, so that teardown depends on initiate
     * having run.
     */
    private lateinit var receiver: BroadcastReceiver

    private lateinit var svgaParser: SVGAParser
    /**
     * Each accessor looks its view up again on every use through requireView, so it throws if used
     * while the fragment has no view.
     */
    private val iv_box: SVGAImageView get() = requireView().findViewById(R.id.iv_box)!!
    private val prize_cover: PrizeCover get() = requireView().findViewById(R.id.prize_cover)!!
    private val rb_auto_open: CompoundButton get() = requireView().findViewById(R.id.rb_auto_open)!!
    private val rg_count: RadioGroup get() = requireView().findViewById(R.id.rg_count)!!
    private val tv_open: TextView get() = requireView().findViewById(R.id.tv_open)!!
    private val tv_limit: TextView get() = requireView().findViewById(R.id.tv_limit)!!
    private val root_view: ViewGroup get() = requireView().findViewById(R.id.root_view)!!
    private val tv_record: View get() = requireView().findViewById(R.id.tv_record)!!
    private val tv_key: TextView get() = requireView().findViewById(R.id.tv_key)!!

    @SuppressLint("CheckResult")
    override fun initiate() {
        // Built before subscribeEvents, because an RxBus result can reach showOpenResult, which
        // uses the parser.
        svgaParser = SVGAParser(mContext)
        subscribeEvents()

        iv_box.setImageResource(getBoxIconRes())

        // Prizes fly to a point 46dp left of the right screen edge, at the top.
        prize_cover.setEndPoint(ScreenUtils.getScreenWidth(mContext) - DensityUtils.dp2px(mContext, 46f), 0)

        // Auto is shown checked only when the service is running for this pool's own type.
        rb_auto_open.isChecked = isAutoOpening()
        // Choosing any option other than auto while this pool is auto-opening stops the service at
        // once and resets the button.
        rg_count.setOnCheckedChangeListener { _, checkedId ->
            if (checkedId != R.id.rb_auto_open && isAutoOpening()) {//停止自动开梦
                OpenBoxService.stop(context)
                OpenBoxService.running = false
                tv_open.text = "开始筑梦"
                tv_open.setBackgroundResource(R.drawable.start_open_box)
            }
        }
        // costPerOpen is set before showRemainKeyNum so the text uses the new cost. For example,
        // type 3 with diamondsUseKeyNum 5 and keyNum 20 shows a cost of 5 and 20 remaining.
        BoxModel.get().getKeyInfo(dreamType)
                .compose(bindToLifecycle())
                .doOnError(ErrorToastConsumer())
                .subscribe { it ->
                    costPerOpen = if (dreamType == 3) it.diamondsUseKeyNum else 1
                    showRemainKeyNum(it.keyNum)
                }
        // The diamond pool shows its start–end window. When isOpening is false it disables both
        // the box and the button and shows the stop background.
        if (dreamType == 3) {//不是所有时间都可以开钻石梦
            BoxModel.get().boxOpenStatusInfo
                    .compose(bindToLifecycle())
                    .subscribe { it ->
                        tv_limit.text = "限时${it.startTime}-${it.endTime}"
                        tv_limit.visibility = View.VISIBLE
                        if (!it.isOpening()) {
                            iv_box.isEnabled = false
                            tv_open.isEnabled = false
                            tv_open.setBackgroundResource(R.drawable.stop_open_box)
                        }
                    }
        }
        receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // Only the auto-open failure action resets the button to its start text and
                // background.
                if (intent.action != null && intent.action == "ACTION_AUTO_OPEN_BOX_FAILED") {
                    tv_open.text = "开始筑梦"
                    tv_open.setBackgroundResource(R.drawable.start_open_box)
                }
            }
        }
        // Registered on the activity, so onDestroyView unregisters it on the same activity.
        activity?.registerReceiver(receiver, IntentFilter("ACTION_AUTO_OPEN_BOX_FAILED"))

        iv_box.setOnClickListener(this)
        tv_open.setOnClickListener(this)
    }

    override fun getRootLayoutId(): Int {
        return R.layout.fragment_dream_catcher
    }

    /**
     * Without a bundle dreamType stays 1. A bundle without the key yields 0 from getInt.
     */
    override fun onInitArguments(arguments: Bundle?) {
        super.onInitArguments(arguments)
        arguments?.run {
            this@DreamCatcherFragment.dreamType = getInt("dreamType")
        }
    }

    override fun onClick(view: View) {
        if (view.id == R.id.iv_box || view.id == R.id.tv_open) {
            openBoxByCount()
        }
    }


    override fun onDestroyView() {
        // Pauses the prize cover and calls the box view's teardown members before unregistering
        // the receiver.
        super<BaseFragment>.onDestroyView()
        prize_cover.pause()
        iv_box.b()
        iv_box.a(true)
        activity?.unregisterReceiver(receiver)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        Logger.t("DreamCatcherFragment").d("onHiddenChanged: $hidden")
        // When not auto-opening, a disabled button keeps the stop background, so a closed diamond
        // pool stays marked as closed.
        tv_open.text = if (isAutoOpening()) "停止筑梦" else "开始筑梦"
        tv_open.setBackgroundResource(if (isAutoOpening()) R.drawable.stop_open_box else if (tv_open.isEnabled) R.drawable.start_open_box else R.drawable.stop_open_box)
    }

    override fun onResume() {
        super.onResume()
        Logger.t("DreamCatcherFragment").d("onResume")
        tv_open.text = if (isAutoOpening()) "停止筑梦" else "开始筑梦"
        // Unlike onHiddenChanged, the background chosen here does not depend on whether the button
        // is enabled.
        tv_open.setBackgroundResource(if (isAutoOpening()) R.drawable.stop_open_box else R.drawable.start_open_box)
    }

    //根据选择的次数打开捕梦网
    @SuppressLint("CheckResult")
    private fun openBoxByCount() {
        // Restores the static icon before a new open starts.
        iv_box.setImageResource(getBoxIconRes())
        val checkedAccount = rg_count.checkedRadioButtonId
        // Each fixed count opens through openBox2 and reports a stat, while the auto option
        // toggles the service. With nothing checked the id is -1 and nothing happens.
        when (checkedAccount) {
            R.id.rb_open_once -> {
                openBox2(1)
                reportOpenStat(dreamType, 1)
            }
            R.id.rb_open_ten -> {
                openBox2(10)
                reportOpenStat(dreamType, 10)
            }
            R.id.rb_open_hundred -> {
                openBox2(100)
                reportOpenStat(dreamType, 100)
            }
            R.id.rb_auto_open -> toggleAutoOpen()
        }
    }

    @SuppressLint("CheckResult")
    private fun subscribeEvents() {
        // Every subscribed fragment receives each auto-open result. Only the fragment whose type
        // matches OpenBoxService.boxType plays it, but each one updates its key text from
        // remainKeyNum.
        RxBus.getInstance().toObservable(OpenBoxResult::class.java)
                .compose(bindToLifecycle())
                .subscribe({ openBoxResult ->
                    if (dreamType == OpenBoxService.boxType) {
                        showOpenResult(openBoxResult)
                    }
                    showRemainKeyNum(openBoxResult.remainKeyNum)
                })
        IMNetEaseManager.get().chatRoomEventObservable
                .compose(bindToLifecycle())
                .subscribe { roomEvent ->
                    if (roomEvent != null) {
                        when (roomEvent.event) {
                            // For event value 50, a whole-gift view is anchored horizontally
                            // centred, 30dp above the bottom of iv_box.
                            50 -> {
                                val layoutParams = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                                layoutParams.leftToLeft = 0
                                layoutParams.rightToRight = 0
                                layoutParams.bottomToBottom = R.id.iv_box
                                layoutParams.setMargins(0, 0, 0, UIUtil.dip2px(context, 30.0))
                                val view = LayoutInflater.from(context).inflate(R.layout.layout_whole_gift, null)
                                view.layoutParams = layoutParams
                                root_view.addView(view)
                                // post defers the flight until the view is laid out, so its
                                // position is known when it flies toward tv_record.
                                view.post { PrizeAnimUtils.flyToTarget(view, view.findViewById(R.id.iv_whole_gift_bg),tv_record) }
                            }
                        }
                    }
                }
    }

    /**
     * Works from the shared running flag alone, so it also stops a service that another pool's
     * type started.
     */
    private fun toggleAutoOpen() {
        if (OpenBoxService.running) {//停止自动开梦
            OpenBoxService.stop(activity)
            OpenBoxService.running = false
            tv_open.text = "开始筑梦"
            tv_open.setBackgroundResource(R.drawable.start_open_box)
        } else {//开始自动开梦
            if (remainKeyNum == 0) {
                showBoxDialog()
                return
            }
            OpenBoxService.start(activity, dreamType)
            OpenBoxService.running = true
            tv_open.text = "停止筑梦"
            tv_open.setBackgroundResource(R.drawable.stop_open_box)
            // Type 1 reports the plain auto event, and every other type reports the diamond auto
            // event.
            if (dreamType == 1) {
                StatUtil.onEvent("open_box_auto", "寻梦_自动开，并筑梦")
            } else {
                StatUtil.onEvent("open_diamondbox_auto", "寻梦_水晶自动开，并筑梦")
            }
        }
    }

    //展示筑梦的结果
    private fun showOpenResult(openBoxResult: OpenBoxResult) {
        iv_box.d()
        // The flag is local to this call and is set only by this callback's onPause. Once it is
        // set, the prizes are not added when the callback's a() fires.
        var pause = false
        iv_box.setCallback(object : SVGACallback {
            override fun a() {
                if (!pause) {
                    prize_cover.addPrizes(openBoxResult.prizeItemList)
                }
                iv_box.setImageResource(getBoxIconRes())
            }

            override fun onPause() {
                pause = true
            }

            override fun b() {}

            override fun onStep(frame: Int, percentage: Double) {}
        })
        // The first result parses the asset and caches the entity, and later results reuse it. If
        // parsing fails, only a log line is written and the entity stays null, so the next result
        // tries again.
        if (videoEntity == null) {
            val assetName = if (dreamType == 1) "primary_dream.svga" else "senior_dream.svga"
            svgaParser.a(assetName, object : SVGAParser.ParseCompletion {
                override fun onComplete(videoItem: SVGAVideoEntity) {
                    videoEntity = videoItem
                    iv_box.setVideoItem(videoEntity)
                    iv_box.c()
                }

                override fun onError() {
                    Logger.t("DreamCatcherFragment").d("onError")
                }
            })
        } else {
            if (!pause) {
                iv_box.setVideoItem(videoEntity)
                iv_box.c()
            }
        }
    }

    /**
     * True only when the service is running for this fragment's pool type.
     */
    private fun isAutoOpening(): Boolean = OpenBoxService.running && dreamType == OpenBoxService.boxType

    private fun showRemainKeyNum(num: Int) {
        remainKeyNum = num
        // For example, a cost of 1 and num 8 gives a one-per-open line with 8 remaining.
        tv_key.text = "筑梦一次消耗" + costPerOpen + "个捕梦网，剩余捕梦网数量：" + num
    }

    @SuppressLint("CheckResult")
    private fun openBox2(openTimes: Int) {
        // A manual open first stops any running auto-open, whichever pool started it.
        if (OpenBoxService.running) {
            OpenBoxService.running = false
            OpenBoxService.stop(activity)
        }
        BoxModel.get().openBox(openTimes, true, dreamType)
                .compose(bindToLifecycle())
                .doOnError {
                    // A shortage of balance shows the balance dialog. A server error counts as a
                    // key shortage only when its message matches the text exactly, and any other
                    // error is shown as a toast.
                    if (it is BalanceNotEnoughExeption) {
                        dialogManager.showBalanceNotEnoughDialog()
                    } else if (it is ServerException && "捕梦网不足" == it.message) {
                        showBoxDialog()
                    } else {
                        ToastUtil.showToast(it.message)
                    }
                }
                .subscribe { openBoxResult ->
                    showOpenResult(openBoxResult)
                    showRemainKeyNum(openBoxResult.remainKeyNum)
                }
    }

    /**
     * 捕梦网不足
     */
    private fun showBoxDialog() {
        // The dialog is given the pool type so it can reflect which pool ran short.
        val dialog = DreamNetShortageDialog()
        dialog.setCount(dreamType)
        dialog.show(mContext)

    }

    private fun getBoxIconRes(): Int {
        // Only type 1 gets the primary icon, and all other types get the senior one.
        return if (dreamType == 1) R.drawable.icon_primary_dream else R.drawable.icon_senior_dream
    }

    private fun reportOpenStat(openType: Int, account: Int) {
        if (openType == 1) {
            // Type 1 with account 10 reports "open_box_10th". Types other than 1 and 3 report
            // nothing.
            StatUtil.onEvent("open_box_$account" + "th", "寻梦_选择开${account}次，并筑梦")
        } else if (openType == 3) {
            StatUtil.onEvent("open_diamondbox_$account" + "th", "寻梦_水晶选择开${account}次，并筑梦")
        }

    }
}
