/*
 * Shows the privacy switch preset from the cached login user and hands its changes to
 * PrivacyCheckListener.
 */
package com.minevo.doudou.ui.setting

import android.os.Bundle
import android.view.View
import android.widget.Switch
import com.minevo.doudou.R
import com.minevo.doudou.base.BaseActivity
import com.minevo.xchat_android_core.user.UserModel

class PrivacySettingActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_privacy_setting)
        initTitleBar(getString(R.string.privacy_setting))
        val userInfo = UserModel.get().cacheLoginUserInfo
        val switchPrivacy = findViewById<View>(R.id.switch_privacy) as Switch
        // With no cached user the switch starts off.
        switchPrivacy.isChecked = userInfo?.isPrivacy ?: false
        // The listener is attached after the initial isChecked is set, so loading the screen sends
        // no request.
        switchPrivacy.setOnCheckedChangeListener(PrivacyCheckListener(userInfo))
    }
}
