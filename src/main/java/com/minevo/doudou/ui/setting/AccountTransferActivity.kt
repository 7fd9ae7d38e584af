/*
 * Explains the account transfer, confirms it in a dialog, then opens TransferVerifyActivity to
 * carry it out. It listens on EventBus for LogoutEvent, so this screen closes when a logout is
 * posted.
 */
package com.minevo.doudou.ui.setting

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.minevo.doudou.R
import com.minevo.doudou.base.BaseActivity
import com.minevo.doudou.common.widget.dialog.ConfirmDialog
import com.minevo.xchat_android_core.auth.event.LogoutEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AccountTransferActivity : BaseActivity() {

    private val tvConfirm: View get() = findViewById(R.id.tvConfirm)!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_account_transfer)
        // Registration here pairs with the unregister in onDestroy, so the subscriber is live only
        // while the activity exists.
        EventBus.getDefault().register(this)
        initTitleBar("寻梦岛账号迁移")
        tvConfirm.setOnClickListener {
            dialogManager.showOkCancelDialog(
                "迁移账号",
                "迁移成功后将自动退出，请重新登录。\n" +
                        "迁移后，将同步原寻梦岛账号信息至寻梦岛，当前寻梦岛账号会被清除，确定迁移吗？",
                "确定",
                "取消",
                object : ConfirmDialog.ConfirmDialogListener {
                    override fun onOk() {
                        // This screen is not finished here, so it stays beneath the verify screen
                        // until a LogoutEvent or the user closes it.
                        startActivity(Intent(context, TransferVerifyActivity::class.java))
                    }
                }
            )
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLogoutEvent(event: LogoutEvent?) {
        finish()
    }
}
