/*
 * Shows a red-packet dialog built from the notify info passed in its arguments, then switches it
 * to a result view once the packet is opened. Tapping the open button starts the open request and
 * a 1.5-second Y-axis flip of the button at the same time. Whichever of the two finishes second
 * calls showOpenedState, which needs both the request result and a flip that ended without being
 * cancelled. The opened flag stops the result view from being built twice. A failed request
 * re-enables the button and cancels the flip.
 */
package com.minevo.doudou.avroom.redpackage

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.minevo.doudou.R
import com.minevo.doudou.avroom.widget.MessageView
import com.minevo.doudou.base.BaseDialog
import com.minevo.doudou.databinding.RedPackageOpenBinding
import com.minevo.doudou.image.ImageLoader2
import com.minevo.xchat_android_core.DemoCache
import com.minevo.xchat_android_core.UserUtils
import com.minevo.xchat_android_core.redpackage.RedPackageInfo
import com.minevo.xchat_android_core.redpackage.RedPackageModel
import com.minevo.xchat_android_core.redpackage.RedPackageNotifyInfo
import com.minevo.xchat_android_core.statistic.StatUtil
import com.minevo.xchat_android_library.utils.ToastUtil

class RedPackageOpenDialog : BaseDialog<RedPackageOpenBinding>() {

    companion object Factory {
        /**
         * The info is stored as a Serializable under "redPackageNotifyInfo", the same key the lazy
         * property reads back, so the two strings must match.
         */
        fun newInstance(redPackageNotifyInfo: RedPackageNotifyInfo): RedPackageOpenDialog {
            val dialog = RedPackageOpenDialog()
            val bundle = Bundle()
            bundle.putSerializable("redPackageNotifyInfo", redPackageNotifyInfo)
            dialog.arguments = bundle
            return dialog
        }
    }

    /**
     * The cast is to a non-null type, so reading this fails if the dialog was created without
     * newInstance's arguments.
     */
    private val redPackageNotifyInfo by lazy {
        arguments?.getSerializable("redPackageNotifyInfo") as RedPackageNotifyInfo
    }

    /**
     * This is set only by a successful open request; while it is null, showOpenedState returns
     * early.
     */
    private var redPackageInfo: RedPackageInfo? = null

    /**
     * This is cancelled and cleared in onDestroyView, so the flip cannot finish and touch the
     * binding after the view is gone.
     */
    private var animator: ObjectAnimator? = null

    override fun init() {
        dialog?.setCanceledOnTouchOutside(false)
        binding.ivClose.setOnClickListener {
            dismissAllowingStateLoss()
        }
        binding.ivOpen.setOnClickListener { view ->
            openRedPackage(view)
            // The button is disabled to block repeat requests, and the error handler enables it
            // again.
            view.isEnabled = false
        }
        ImageLoader2.loadDefault(context, redPackageNotifyInfo.sendUserAvatar, binding.ivAvatar)
        binding.tvContent.text = redPackageNotifyInfo.redEnvelopeMessage
        binding.tvNickname.text = redPackageNotifyInfo.sendUserNick
        StatUtil.onEvent("openhongbao", "当前房开红包弹窗")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        animator?.cancel()
        animator = null
    }

    override fun onStart() {
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        super.onStart()
    }

    override fun initBinding(inflater: LayoutInflater): RedPackageOpenBinding {
        return RedPackageOpenBinding.inflate(inflater)
    }

    /**
     * This is set only when the result view is actually built.
     */
    private var opened = false

    @SuppressLint("CheckResult")
    private fun openRedPackage(view: View) {
        // The request is subscribed before the animator is assigned. If the result arrives while
        // the animator is null or still spinning, the success branch does nothing and the
        // animation's end listener shows the result instead.
        RedPackageModel.openRedPackage(redPackageNotifyInfo.redEnvelopeId).subscribe({
            redPackageInfo = it
            // The comparison with false is false both when the animator is null and when it is
            // running, so only a finished flip lets this branch show the result.
            if (animator?.isRunning == false) {
                showOpenedState()
            }
        }, {
            binding.ivOpen.isEnabled = true
            animator?.cancel()
            ToastUtil.show(it.message)
        })
        animator = ObjectAnimator.ofFloat(view, "rotationY", 0f, 360f).apply {
            duration = 1500
            interpolator = AccelerateDecelerateInterpolator()
            addListener(object : AnimatorListenerAdapter() {
                // Each listener has its own flag. Cancelling an Android animator also triggers
                // onAnimationEnd, so this flag keeps a failed request or onDestroyView from
                // showing the result.
                private var canceled = false
                override fun onAnimationCancel(animation: Animator) {
                    canceled = true
                }

                override fun onAnimationEnd(animation: Animator) {
                    if (!canceled) {
                        showOpenedState()
                    }
                }
            })
            start()
        }
        StatUtil.onEvent("openhongbao_open", "当前房开红包弹窗-开启")
    }

    // Shown only once, after both the flip animation and the open request are done
    @SuppressLint("SetTextI18n")
    private fun showOpenedState() {
        if (opened) {
            return
        }
        // opened is set only after this check passes, so a call made before the result arrives
        // leaves the method callable again.
        val redPackageInfo = this.redPackageInfo ?: return
        opened = true
        binding.clOpened.isVisible = true
        binding.clRed.isVisible = false
        binding.tvNicknameOpened.text = redPackageNotifyInfo.sendUserNick
        ImageLoader2.loadDefault(context, redPackageNotifyInfo.sendUserAvatar, binding.ivAvatarOpened)
        val redEnvelopeVO = redPackageInfo.redEnvelopeVO
        if (redEnvelopeVO != null) {
            binding.tvContentOpened.text = redEnvelopeVO.message

            // State 4 fills in the current user's own share, and states 2, 3 and 6 switch to the
            // not-received layout. Any other state keeps the default result layout.
            when (redPackageInfo.redEnvelopeState) {
                4 -> {
                    // Items are matched by uid. A null list or no match leaves the diamond views
                    // as they are.
                    val own = redPackageInfo.redEnvelopeItemVOs?.firstOrNull {
                        it.userVO.uid == UserUtils.getUserUid()
                    }
                    if (own != null) {
                        val giftVOs = own.redEnvelopeGiftItemVOs
                        // When gifts exist, the gift row replaces the diamond count and the tip
                        // highlights the amount. The count text below is still set but stays
                        // hidden.
                        if (!giftVOs.isNullOrEmpty()) {
                            val adapter = RedPackageGiftAdapter(R.layout.item_red_package_gift_top)
                            binding.rvGift.isVisible = true
                            binding.tvDiamondNum.isVisible = false
                            binding.tvDiamond.isVisible = false
                            binding.rvGift.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                            binding.rvGift.adapter = adapter
                            adapter.setNewData(giftVOs)

                            binding.tvTips.setTextColor(Color.WHITE)
                            val builder = MessageView.SpanBuilder(binding.tvTips)
                            builder.appendText("礼物已存入背包,总价值")
                            builder.appendSpan(own.amount, ForegroundColorSpan(Color.parseColor("#FDCD00")))
                            builder.appendText("灵石")
                            binding.tvTips.text = builder.build()
                        }
                        binding.tvDiamondNum.text = own.amount
                    }
                }
                2, 3, 6 -> {
                    binding.clOpened.setBackgroundResource(R.drawable.room_red_package_no_get_bg)
                    binding.tvDiamondNum.isVisible = false
                    binding.tvDiamond.isVisible = false
                    binding.tvTips.isVisible = false
                    binding.tvNoGet.isVisible = true
                }
            }
            // For example, pickNum 3 and totalNum 10 give "已领取3/10个".
            binding.tvRedNum.text = "已领取" + redEnvelopeVO.pickNum + "/" + redEnvelopeVO.totalNum + "个"
            // Only types 4 and 2 have their id saved to DemoCache.
            if (redEnvelopeVO.type == 4 || redEnvelopeVO.type == 2) {
                DemoCache.saveRedPackage(redEnvelopeVO.id)
            }
        }
        // The list of users is filled even when redEnvelopeVO is null.
        val adapter = RedPackageOpenAdapter()
        binding.rvUsers.adapter = adapter
        binding.rvUsers.layoutManager = LinearLayoutManager(context)
        adapter.setNewData(redPackageInfo.redEnvelopeItemVOs)
    }
}
