/*
 * Collects an amount for a transfer to one user, confirms it with a six-character password dialog
 * and submits it through PayModel.giveGold. The recipient arrives as a serialized UserInfo extra.
 * init fills the header, adapts the hint and label to the fee rate from DemoCache.readInitInfo,
 * and wires the confirm button, which opens GiveGoldPasswordDialogFragment with this activity as
 * its password listener. When c is called while the dialog holds six characters, the request is
 * sent: success closes this screen and opens GiveGoldSuccessActivity, and failure clears the
 * password for retyping.
 */
package com.minevo.doudou.pay.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.jungly.gridpasswordview.GridPasswordView
import com.minevo.doudou.R
import com.minevo.doudou.base.BaseActivity
import com.minevo.doudou.image.ImageLoader2
import com.minevo.doudou.pay.password.GiveGoldPasswordDialogFragment
import com.minevo.xchat_android_core.DemoCache
import com.minevo.xchat_android_core.pay.PayModel
import com.minevo.xchat_android_core.user.bean.UserInfo

import io.reactivex.functions.Consumer

/**
 * activity 用户转赠灵石
 */
class GiveGoldToUserActivity : BaseActivity(), GridPasswordView.f, TextWatcher {

    companion object {

        fun start(context: Context, user: UserInfo) {
            var intent = Intent(context, GiveGoldToUserActivity::class.java)
            intent.putExtra("user", user)
            context.startActivity(intent)

        }

    }

    /**
     * Null when the extra is missing; then init leaves the header unfilled, the confirm button
     * gets no click handler, and c sends nothing.
     */
    private var user: UserInfo? = null

    /**
     * Kept so c can read, clear or dismiss the dialog's password view; replaced each time the
     * confirm button opens a new dialog.
     */
    private var dialog: GiveGoldPasswordDialogFragment? = null
    private val tvId: TextView get() = findViewById(R.id.tvId)!!
    private val tvNickname: TextView get() = findViewById(R.id.tvNickname)!!
    private val ivAvatar: ImageView get() = findViewById(R.id.ivAvatar)!!
    private val editGold: TextView get() = findViewById(R.id.editGold)!!
    private val tv_desc: TextView get() = findViewById(R.id.tv_desc)!!
    private val tvSure: View get() = findViewById(R.id.tvSure)!!
    private val tvCoin: TextView get() = findViewById(R.id.tvCoin)!!

    @SuppressLint("SetTextI18n")
    private fun init() {
        initTitleBar("转赠到寻梦帐号")

        user?.let { userInfo ->
            tvId.text = "Id:${userInfo.erbanNo}"
            tvNickname.text = userInfo.nick
            ImageLoader2.loadDefault(context, userInfo.avatar, ivAvatar)

            // rate works as a percentage: exactly 0.0 means no fee, and any other value switches
            // the hint and label to the texts that mention a multiple-of-ten amount and a fee.
            val initInfo = DemoCache.readInitInfo()
            editGold.hint = if (0.0 == initInfo.rate) "请输入转赠灵石数量"
            else "请输入转赠灵石数量，需为10倍数"
            tv_desc.text = if (0.0 == initInfo.rate) "灵石"
            else "灵石，另将收取一定比例手续费"

            tvSure.setOnClickListener(View.OnClickListener {
                // Text that is not a whole number, such as text beyond Int range, counts as 0;
                // the button is only enabled for non-blank text.
                val sum = editGold.text.toString().toIntOrNull() ?: 0
                if (0 >= sum) {
                    toast("请输入正确灵石数量")
                    return@OnClickListener
                }

                // Example: sum 100 at rate 5.0 gives 100*5.0/100 = 5.0, shown with the label
                // "(5%)"; rate.toInt truncates, so 2.5 is labelled 2%; rate 0.0 gives fee 0.0 and
                // an empty fee text.
                val fee:Double=sum*initInfo.rate/(100)
                dialog = GiveGoldPasswordDialogFragment.showGiveGoldWithNickname(
                        supportFragmentManager,
                        sum.toString(),
                        userInfo.nick,
                        if (0.0 == fee) "" else "手续费:(${initInfo.rate.toInt()}%): ${fee}灵石")
                // Registering after the dialog is shown routes its password input to c in this
                // activity.
                dialog?.setPasswordChangedListener(this)
            })
        }
        // Shows the transferable balance from PayModel's current wallet info, falling back to "0"
        // when the wallet info or its value is null.
        tvCoin.text = PayModel.get().currentWalletInfo?.canGiveGoldNum?.toString() ?: "0"

        //输入标致变换
        editGold.addTextChangedListener(this)
    }

    override fun c(psw: String) {
        val password = dialog?.passwordView?.password ?: ""
        // Any other length returns without a request, so nothing is sent until exactly six
        // characters are entered.
        if (password.length != 6) return

        user?.let { userInfo ->
            dialogManager.showProgressDialog(context)
            // The amount is re-read from the field at send time rather than taken from the value
            // shown in the dialog.
            PayModel.get().giveGold(userInfo.uid, editGold.text.toString(), password)
                    .compose(bindToLifecycle())
                    .doOnError {
                        toast(it.message)
                        dialog?.passwordView?.clearPassword()
                        dialogManager.dismissDialog()
                    }
                    .subscribe(Consumer {
                        dialog?.dismissAllowingStateLoss()
                        dialogManager.dismissDialog()

                        // finish is called before starting the success screen, so pressing back
                        // there does not return to this form.
                        finish()

                        GiveGoldSuccessActivity.start(
                                context,
                                editGold.text.toString(),
                                userInfo.nick
                        )
                    })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_give_gold_to_user)

        // The nullable cast lets a missing extra become null instead of throwing.
        user = intent.getSerializableExtra("user") as UserInfo?
        init()
    }

    /**
     * Blank text, including whitespace only, disables confirm and uses the small font; any other
     * text enables it, so the click handler still has to reject non-numeric and non-positive
     * amounts.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        if (null == s || s.isBlank()) {
            editGold.textSize = 15F
            tvSure.isEnabled = false
        } else {
            editGold.textSize = 35F
            tvSure.isEnabled = true
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
    }

    @SuppressLint("CheckResult")
    override fun e(psw: String) {
    }

}
