/*
 * Shows a prompt that the user does not have enough dream catchers, offering a buy path and a
 * cancel path. The caller sets the needed amount with setCount before showing it, and the buy
 * click passes that amount on in a ShowGiftDialogEvent posted on RxBus.
 */
package com.minevo.doudou.avroom.goldbox

import android.view.LayoutInflater
import com.minevo.doudou.base.BaseDialog
import com.minevo.doudou.databinding.DialogKeyDeficiencyBinding
import com.minevo.xchat_android_core.room.box.ShowGiftDialogEvent
import com.minevo.xchat_android_library.event.RxBus

class DreamNetShortageDialog : BaseDialog<DialogKeyDeficiencyBinding>() {
    /**
     * Defaults to 1 when setCount is never called; it is read only in the buy click, never when
     * showing the dialog.
     */
    private var count = 1

    fun setCount(_count: Int): DreamNetShortageDialog {
        count = _count
        return this
    }

    override fun initBinding(inflater: LayoutInflater): DialogKeyDeficiencyBinding {
        return DialogKeyDeficiencyBinding.inflate(inflater)
    }

    override fun init() {
        //捕梦网数量不足
        binding.contentView.text = "捕梦网数量不足"
        //去购买
        binding.buyView.setOnClickListener {
            // Dismisses the dialog, then finishes the host activity, then posts the event, so
            // whichever RxBus subscriber receives it works without this screen behind it.
            dismissAllowingStateLoss()
            activity?.finish()
            RxBus.getInstance().post(ShowGiftDialogEvent(count))
        }
        //取消
        binding.closeView.setOnClickListener {
            dismissAllowingStateLoss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


}
