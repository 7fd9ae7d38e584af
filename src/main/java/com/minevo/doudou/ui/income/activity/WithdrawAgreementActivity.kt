/*
 * Shows the withdrawal agreement and records the user's consent on the server, but only once the
 * checkbox is ticked. On success it marks the cached login user as agreed, posts
 * AgreeWithdrawAgreementEvent on RxBus and closes, in that order.
 */
package com.minevo.doudou.ui.income.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import com.minevo.doudou.R
import com.minevo.doudou.base.BaseActivity
import com.minevo.xchat_android_core.user.UserModel
import com.minevo.xchat_android_core.withdraw.WithdrawModel
import com.minevo.xchat_android_core.withdraw.event.AgreeWithdrawAgreementEvent
import com.minevo.xchat_android_library.event.RxBus
import com.minevo.xchat_android_library.utils.ToastUtil

class WithdrawAgreementActivity : BaseActivity() {

    /**
     * Each read calls findViewById again, so these getters work only after setContentView; the !!
     * throws if the id is absent.
     */
    private val tvCommit: View get() = findViewById(R.id.tvCommit)!!
    private val cbAgree: CompoundButton get() = findViewById(R.id.cbAgree)!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_withdraw_agreement)
        initTitleBar("收益提现协议条款")
        tvCommit.setOnClickListener {
            if (cbAgree.isChecked) {
                WithdrawModel.get().agreeAgreement()
                    .compose(bindToLifecycle())
                    .doOnError { toast(it.message) }
                    .subscribe { _ ->
                        UserModel.get().cacheLoginUserInfo?.withdrawPrtl = 1
                        RxBus.getInstance().post(AgreeWithdrawAgreementEvent())
                        finish()
                    }
            } else {
                ToastUtil.show("请同意《收益提现协议条款》")
            }
        }
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, WithdrawAgreementActivity::class.java))
        }
    }
}
