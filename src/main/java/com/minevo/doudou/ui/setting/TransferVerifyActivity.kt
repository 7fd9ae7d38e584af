/*
 * Verifies a phone number by SMS code and then runs the account transfer. The get-code button
 * sends a code and starts a countdown on itself; the verify button checks both fields, calls
 * UserModel.userTransfer and closes the screen on success. The countdown timer is shared between
 * the click handler, which replaces it, and onDestroy, which cancels it.
 */
package com.minevo.doudou.ui.setting

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.minevo.doudou.R
import com.minevo.doudou.base.BaseActivity
import com.minevo.doudou.ui.login.StyledCodeCountDownTimer
import com.minevo.xchat_android_core.code.CodeModel
import com.minevo.xchat_android_core.user.UserModel

class TransferVerifyActivity : BaseActivity() {
    /**
     * Null until the first code is sent successfully.
     */
    private var countDownTimer: StyledCodeCountDownTimer? = null
    private val btnGetCode: Button get() = findViewById(R.id.btnGetCode)!!
    private val edtPhone: TextView get() = findViewById(R.id.edtPhone)!!
    private val btnVerify: View get() = findViewById(R.id.btnVerify)!!
    private val edtCode: TextView get() = findViewById(R.id.edtCode)!!
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_transfer_verify)
        initTitleBar("验证手机")
        btnGetCode.setOnClickListener {
            val phone = edtPhone.text?.toString()

            if (phone.isNullOrEmpty()) {
                toast("请输入手机号")
            } else {
                CodeModel.get().sendCode(phone, 8)
                    .compose(bindToLifecycle())
                    .subscribe { _ ->
                        toast("验证码已发送到您的手机，请注意查收")
                        // Cancelling the old timer first keeps two countdowns from writing to the
                        // same button when a code is requested again.
                        countDownTimer?.cancel()
                        // 60 * 1000 ms in total with 1000 ms ticks gives a 60-second countdown in
                        // one-second steps.
                        countDownTimer = StyledCodeCountDownTimer(
                            btnGetCode,
                            60 * 1000L,
                            1000L
                        )
                        countDownTimer?.start()
                    }
            }
        }
        btnVerify.setOnClickListener {
            val phone = edtPhone.text?.toString()
            val vCode = edtCode.text?.toString()
            // The phone is checked before the code, so with both empty only the phone prompt
            // appears.
            if (phone.isNullOrEmpty()) {
                toast("请输入手机号")
                return@setOnClickListener
            } else if (vCode.isNullOrEmpty()) {
                toast("请输入验证码")
                return@setOnClickListener
            }
            UserModel.get().userTransfer(phone, vCode)
                .compose(bindToLifecycle())
                .doOnError { toast(it.message) }
                .map(LogoutMapper)
                .subscribe { _ ->
                    toast("迁移成功,请重新登录")
                    finish()
                }
        }
    }

    override fun onDestroy() {
        // Stopping the timer here keeps it from updating the button after the screen is gone.
        countDownTimer?.cancel()
        super.onDestroy()
    }
}
