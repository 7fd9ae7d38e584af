/*
 * Shows a dialog for sending a red packet, in room or server-wide scope and in lucky or gift
 * style, then checks the entered count and amount against limits from the cached init info and
 * sends the packet through RedPackageModel after a payment password is entered. The allRed and
 * giftMode fields are set by the click handlers wired in init, and both redPackageType and the
 * send step read them at that moment. After validation, the send button opens a
 * GiveGoldPasswordDialogFragment, and c reads the password back from it to make the request. init
 * registers with EventBus so the balance follows wallet updates, and onDestroy unregisters.
 */
package com.minevo.doudou.avroom.redpackage

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Paint
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.jungly.gridpasswordview.GridPasswordView
import com.minevo.doudou.base.BaseDialog
import com.minevo.doudou.common.widget.dialog.ConfirmDialog
import com.minevo.doudou.databinding.DialogRedPackageSendBinding
import com.minevo.doudou.pay.activity.ChargeActivity
import com.minevo.doudou.pay.password.GiveGoldPasswordDialogFragment
import com.minevo.doudou.ui.login.BinderPhoneActivity
import com.minevo.doudou.ui.setting.ModifyPwdActivity
import com.minevo.doudou.ui.webview.DialogWebViewActivity
import com.minevo.xchat_android_core.UriProvider
import com.minevo.xchat_android_core.initial.InitialModel
import com.minevo.xchat_android_core.manager.AvRoomDataManager
import com.minevo.xchat_android_core.pay.PayModel
import com.minevo.xchat_android_core.pay.event.UpdateWalletInfoEvent
import com.minevo.xchat_android_core.redpackage.RedPackageModel
import com.minevo.xchat_android_core.statistic.StatUtil
import com.minevo.xchat_android_core.user.UserModel
import com.minevo.xchat_android_core.utils.toIntOrDef
import com.minevo.xchat_android_library.utils.ToastUtil

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The dialog is its own listener on the password dialog and on the message field; of the
 * TextWatcher methods, only afterTextChanged does any work.
 */
class RedPackageSendDialog : BaseDialog<DialogRedPackageSendBinding>(), GridPasswordView.f,
    TextWatcher {

    /**
     * Built on first use, which is the progress dialog in c, so a context must be available by
     * then.
     */
    private val dialogManager by lazy { ConfirmDialog(context) }

    /**
     * Replaced each time the send button passes validation; c reads the typed password from the
     * latest one.
     */
    private var passwordDialog: GiveGoldPasswordDialogFragment? = null
    /**
     * True means server-wide scope, which selects the server limits, hint texts and type codes 2
     * or 4.
     */
    private var allRed = false
    /**
     * Switched only by the tvChangeType handler, whose texts always match this flag.
     */
    private var giftMode = false

    /**
     * Returns true only when the event carries the Enter key, which consumes that action; editor
     * actions with a null event return false.
     */
    private object EnterKeyListener : TextView.OnEditorActionListener {
        override fun onEditorAction(textView: TextView, i: Int, keyEvent: KeyEvent?): Boolean {
            return keyEvent?.keyCode == KeyEvent.KEYCODE_ENTER
        }
    }

    // 红包类型：房间手气1、全服手气2、房间礼物3、全服礼物4
    private val redPackageType: Int
        get() = if (allRed) {
            // Example: server-wide with gift mode gives 4, and room with lucky mode gives 1.
            if (giftMode) {
                4
            } else {
                2
            }
        } else {
            if (giftMode) {
                3
            } else {
                1
            }
        }

    @SuppressLint("SetTextI18n")
    override fun afterTextChanged(editable: Editable) {
        // Only displays the length over 20; for 7 typed characters it shows 7/20.
        binding.tvRedTextLimit.text = "${editable.length}/20"
    }

    @SuppressLint("SetTextI18n")
    override fun init() {
        EventBus.getDefault().register(this)
        val currentWalletInfo = PayModel.get().currentWalletInfo
        // Without cached wallet info, the balance keeps its layout text until an
        // UpdateWalletInfoEvent arrives.
        if (currentWalletInfo != null) {
            binding.tvBalanceNum.text = "${currentWalletInfo.goldNum}"
        }
        val initInfo = InitialModel.get().cacheInitInfo

        // Local helper that captures initInfo; the scope tab listeners and the initial scope
        // choice below both call it.
        fun selectAll() {
            allRed = true
            with(binding) {
                tvAllRed.alpha = 1f
                tvRoomRed.alpha = 0.5f
                indicatorAllRed.visibility = View.VISIBLE
                indicatorRoomRed.visibility = View.GONE
                tvGoldNumHint.text =
                    "红包总金额不低于${initInfo.serverRedEnvelopeMinAmount}灵石，且必须为100的倍数"
                editRedNum.hint =
                    "${initInfo.serverRedEnvelopeMinNum}-${initInfo.serverRedEnvelopeMaxNum}"
            }
        }

        fun selectRoom() {
            allRed = false
            binding.tvAllRed.alpha = 0.5f
            binding.tvRoomRed.alpha = 1f
            with(binding) {
                indicatorAllRed.visibility = View.GONE
                indicatorRoomRed.visibility = View.VISIBLE
                tvGoldNumHint.text =
                    "红包总金额不低于${initInfo.roomRedEnvelopeMinAmount}灵石，且必须为100的倍数"
                editRedNum.hint =
                    "${initInfo.roomRedEnvelopeMinNum}-${initInfo.roomRedEnvelopeMaxNum}"
            }
        }
        // An initial position of 2 starts in server-wide scope, and any other value starts in room
        // scope.
        if (initInfo.redEnvelopedPosition == 2) { //-全服
            selectAll()
        } else { //-房间
            selectRoom()
        }

        // Assigning flags replaces every paint flag, including anti-aliasing, so anti-aliasing is
        // turned back on right after.
        binding.tvCharge.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        binding.tvCharge.paint.isAntiAlias = true

        binding.tvChangeType.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        binding.tvChangeType.paint.isAntiAlias = true
        binding.tvChangeType.setOnClickListener {
            if (giftMode) {
                giftMode = false
                binding.tvRedTypeHint.text = "当前为手气红包，"
                binding.tvChangeType.text = "改为礼物红包"
            } else {
                giftMode = true
                binding.tvRedTypeHint.text = "当前为礼物红包，"
                binding.tvChangeType.text = "改为手气红包"
            }
        }
        // Goes through the toggle handler so that giftMode and both label texts change together.
        if (initInfo.redEnvelopeType == 2 && !giftMode) {
            binding.tvChangeType.callOnClick()
        }
        binding.tvCharge.setOnClickListener {
            ChargeActivity.start(context)
        }
        binding.ivClose.setOnClickListener {
            dismissAllowingStateLoss()
        }
        binding.ivHelp.setOnClickListener {
            DialogWebViewActivity.start(context, UriProvider.getRedPacketRule())
        }
        // Checks run in this order: phone binding, payment password setup, count range, amount
        // multiple of 100, amount range, per-packet average. Only after all pass does the password
        // dialog open. The binding checks are skipped when no cached user info exists.
        binding.ivSend.setOnClickListener {
            val userInfo = UserModel.get().cacheLoginUserInfo
            if (userInfo != null) {
                if (!userInfo.isBindPhone) {
                    startActivity(Intent(context, BinderPhoneActivity::class.java))
                    return@setOnClickListener
                }
                if (!userInfo.isBindPaymentPwd) {
                    ModifyPwdActivity.start(context, 2)
                    return@setOnClickListener
                }
            }
            // All four limits are taken from the scope selected at click time.
            val serverRedEnvelopeMinNum = if (allRed) {
                initInfo.serverRedEnvelopeMinNum
            } else {
                initInfo.roomRedEnvelopeMinNum
            }
            val serverRedEnvelopeMaxNum = if (allRed) {
                initInfo.serverRedEnvelopeMaxNum
            } else {
                initInfo.roomRedEnvelopeMaxNum
            }
            val serverRedEnvelopeMinAmount = if (allRed) {
                initInfo.serverRedEnvelopeMinAmount
            } else {
                initInfo.roomRedEnvelopeMinAmount
            }
            val serverRedEnvelopeMaxAmount = if (allRed) {
                initInfo.serverRedEnvelopeMaxAmount
            } else {
                initInfo.roomRedEnvelopeMaxAmount
            }
            // An exchange rate of zero falls back to 0.68; the rate is used only in the lucky-mode
            // check below.
            val rate = if (initInfo.exchangeDiamondsRate == 0.0) 0.68 else initInfo.exchangeDiamondsRate
            val num = binding.editRedNum.text.toString().toIntOrDef();
            if (num < serverRedEnvelopeMinNum || num > serverRedEnvelopeMaxNum) {
                ToastUtil.show("红包数量不能小于$serverRedEnvelopeMinNum" +
                        "或大于$serverRedEnvelopeMaxNum!")
                return@setOnClickListener
            }
            val amount = binding.editGoldNum.text.toString().toIntOrDef();
            // Example: 250 leaves a remainder of 50 and is rejected, while 300 passes.
            if (amount % 100 != 0) {
                ToastUtil.show("灵石数必须为100的倍数!")
                return@setOnClickListener
            }
            if (amount < serverRedEnvelopeMinAmount || amount > serverRedEnvelopeMaxAmount) {
                ToastUtil.show("灵石数量不能小于$serverRedEnvelopeMinAmount" +
                        "或大于$serverRedEnvelopeMaxAmount!")
                return@setOnClickListener
            }
            // Example: in gift mode, 1000 over 2000 packets averages 0.5 and is rejected. In lucky
            // mode, 100 over 1000 packets gives 0.1 × 0.68 = 0.068, which is below 0.1 and
            // rejected.
            if (giftMode) {
                val avg = amount / num.toFloat();
                if (avg < 1) {
                    ToastUtil.show("单个红包金额过低")
                    return@setOnClickListener
                }
            } else {
                val avg = amount.toFloat() / num;
                if (avg * rate < 0.1) {
                    ToastUtil.show("单个红包金额过低")
                    return@setOnClickListener
                }
            }

            // 显示输入支付密码对话框
            passwordDialog = GiveGoldPasswordDialogFragment.showGiveGold(
                    requireFragmentManager(),
                binding.editGoldNum.text.toString()
            ).apply {
                // Passes this dialog as the password dialog's listener, which links it to the e
                // and c overrides below.
                setPasswordChangedListener(this@RedPackageSendDialog)
            }
        }
        binding.tvAllRed.setOnClickListener {
            // Tapping the scope that is already active does nothing, so the hints are not reset.
            if (allRed) {
                return@setOnClickListener
            }
            selectAll()
        }
        binding.tvRoomRed.setOnClickListener {
            if (!allRed) {
                return@setOnClickListener
            }
            selectRoom()
        }
        binding.editRedText.addTextChangedListener(this)
        binding.editRedText.setOnEditorActionListener(EnterKeyListener)
        StatUtil.onEvent("room_sendhongbao", "进入发红包页面")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in init, so wallet events stop reaching this dialog.
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroyView() {
        // Removed before super so that the binding is still usable at this point.
        binding.editRedText.removeTextChangedListener(this)
        super.onDestroyView()
    }

    override fun onStart() {
        // Full width and content height, assigned before the base onStart runs.
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        super.onStart()
    }

    /**
     * 钱包信息变化
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWalletInfoUpdate(event: UpdateWalletInfoEvent?) {
        // Reads the balance from PayModel rather than from the event, and shows 0 when no wallet
        // info is cached.
        binding.tvBalanceNum.text = "${PayModel.get().currentWalletInfo?.goldNum ?: 0}"
    }

    override fun e(psw: String) {
    }

    @SuppressLint("CheckResult")
    override fun c(psw: String) {
        // The password is taken from the password dialog's view and is empty if that dialog is
        // absent. Nothing happens until it has 6 characters.
        val password = passwordDialog?.passwordView?.password ?: ""
        if (password.length == 6) {
            // The progress dialog is dismissed in both the error and the success branch.
            dialogManager.showProgressDialog(context)
            val amount = binding.editGoldNum.text.toString();
            var text = binding.editRedText.text.toString();
            // An empty message is replaced with a default greeting before sending.
            if (text.isEmpty()) {
                text = "恭喜发财，大吉大利！";
            }
            val num = binding.editRedNum.text.toString();
            // Count and amount are sent as the raw field text. If there is no current room, the
            // nullable uid becomes the string "null".
            RedPackageModel.sendRedPackage(amount, text, num,
                    AvRoomDataManager.get().mCurrentRoomInfo?.uid.toString(),
                redPackageType, password)
                .doOnError { t: Throwable? ->
                    dialogManager.dismissDialog()
                    // On failure both dialogs stay open and the password is cleared so it can be
                    // typed again.
                    ToastUtil.show(t?.message)
                    passwordDialog?.passwordView?.clearPassword()
                }
                .subscribe { s: String? ->
                    dialogManager.dismissDialog()
                    ToastUtil.show("发送成功")
                    StatUtil.onEvent("room_sendhongbao_success", "发红包成功")
                    // On success the password dialog closes first, then this dialog.
                    passwordDialog?.dismissAllowingStateLoss()
                    dismissAllowingStateLoss()
                }
        }
    }

    override fun initBinding(inflater: LayoutInflater): DialogRedPackageSendBinding {
        // BaseDialog calls this to create the binding that every other method here reads through
        // binding.
        return DialogRedPackageSendBinding.inflate(inflater)
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

}
