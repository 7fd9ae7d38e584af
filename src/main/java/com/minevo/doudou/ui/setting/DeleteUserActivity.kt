/*
 * Shows the account deletion screen; it only sets the layout and title and has no behaviour of its
 * own.
 */
package com.minevo.doudou.ui.setting

import android.os.Bundle
import com.minevo.doudou.R
import com.minevo.doudou.base.BaseActivity

class DeleteUserActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_delete_user)
        initTitleBar("账号注销")
    }
}
