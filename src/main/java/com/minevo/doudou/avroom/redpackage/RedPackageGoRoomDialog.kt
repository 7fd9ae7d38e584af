/*
 * Shows a full-screen notice for a red packet sent in a room, built from the RedPackageNotifyInfo
 * passed in by newInstance. init animates the packet and the button, fills in the sender and room
 * details, and records statistics events. It also decides whether tapping the button goes straight
 * to the room or first asks for confirmation. The confirmation dialog is held in the companion
 * object, so every instance shares it until onDestroy clears it.
 */
package com.minevo.doudou.avroom.redpackage

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.animation.AnimationUtils

import com.minevo.doudou.R
import com.minevo.doudou.avroom.activity.AVRoomActivity
import com.minevo.doudou.base.BaseDialog
import com.minevo.doudou.common.widget.dialog.ConfirmDialog
import com.minevo.doudou.databinding.RedPackageGoRoomBinding
import com.minevo.doudou.image.ImageLoader2
import com.minevo.xchat_android_core.manager.AvRoomDataManager
import com.minevo.xchat_android_core.redpackage.RedPackageNotifyInfo
import com.minevo.xchat_android_core.statistic.StatUtil
import com.minevo.xchat_android_core.utils.subAndReplaceDot

class RedPackageGoRoomDialog : BaseDialog<RedPackageGoRoomBinding>() {


    /**
     * The info is read on first use and cast without a null check, so the dialog must be built
     * through newInstance, which stores the info under KEY.
     */
    private val redPackageNotifyInfo by lazy { arguments?.getSerializable(KEY) as RedPackageNotifyInfo }
    companion object Factory {
        /**
         * This is shared by all instances, so a confirmation left open by an earlier tap is
         * dismissed before a new one replaces it.
         */
        private var confirmDialog: ConfirmDialog? = null
        private const val KEY = "redPackageNotifyInfo"

        fun newInstance(redPackageNotifyInfo: RedPackageNotifyInfo): RedPackageGoRoomDialog {
            val dialog = RedPackageGoRoomDialog()
            val bundle = Bundle()
            bundle.putSerializable(KEY ,redPackageNotifyInfo)
            dialog.arguments = bundle
            return dialog
        }
    }

    override fun init() {
        val anim = AnimationUtils.loadAnimation(context, R.anim.anim_all_red_package)
        binding.redLayout.animation = anim
        anim.start()

        val inBtn = AnimationUtils.loadAnimation(context, R.anim.anim_all_red_package_in_btn)
        binding.goRoomImage.animation = inBtn
        inBtn.start()

        binding.closeImage.setOnClickListener {
            this.dismissAllowingStateLoss()
        }

        binding.goRoomImage.setOnClickListener {
            // This is kept as a lambda so the same room start and dismiss can run at once or be
            // handed to the confirmation dialog.
            val jump = {
                AVRoomActivity.start(
                    context,
                    redPackageNotifyInfo.roomUid,
                    5,
                    redPackageNotifyInfo.sendUserNick,
                    redPackageNotifyInfo
                )
                dismissAllowingStateLoss()
            }

            StatUtil.onEvent("gethongbao_get", "进房抢红包弹窗-进房抢")

            //检测在麦状态和当前房间
            if (AvRoomDataManager.get().isOwnerOnMic) {
                // Confirmation is only asked for when the user is on the mic in a different room.
                // If the user is off the mic, or already in the packet's room, the code falls
                // through to an immediate jump.
                if (AvRoomDataManager.get().roomId != redPackageNotifyInfo.roomUid) {
                    confirmDialog?.dismiss()
                    confirmDialog = ConfirmDialog(context)
                    // The jump is wrapped in RedPackageCallback, and the early return keeps it
                    // from also running directly below.
                    confirmDialog?.showConfirmDialog("是否下麦退出当前房间?" , true , RedPackageCallback(jump))
                    return@setOnClickListener
                }
            }
            jump.invoke()
        }

        ImageLoader2.loadDefault(context, redPackageNotifyInfo.sendUserAvatar, binding.avatarImage)
        binding.contentText.text = redPackageNotifyInfo.redEnvelopeMessage
        binding.nicknameText.text = redPackageNotifyInfo.sendUserNick.subAndReplaceDot()
        binding.roomNameText.text = redPackageNotifyInfo.roomTitle.subAndReplaceDot()

        StatUtil.onEvent("gethongbao", "进房抢红包弹窗")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the shared reference so the companion object no longer holds the dialog after this
        // one is gone.
        confirmDialog = null
    }

    override fun onStart() {
        // The size is set before calling super, so the values are already in place when the base
        // class's onStart runs.
        width = MATCH_PARENT
        height = MATCH_PARENT
        super.onStart()
    }

    override fun initBinding(inflater: LayoutInflater): RedPackageGoRoomBinding {
        return RedPackageGoRoomBinding.inflate(inflater)
    }
}
