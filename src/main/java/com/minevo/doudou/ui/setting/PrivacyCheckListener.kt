/*
 * Sends each privacy switch change to the server through UserModel.setPrivacy and reports the
 * outcome with a toast.
 */
package com.minevo.doudou.ui.setting

import android.widget.CompoundButton
import com.minevo.xchat_android_core.user.UserModel
import com.minevo.xchat_android_core.user.bean.UserInfo
import com.minevo.xchat_android_library.utils.ToastUtil

internal class PrivacyCheckListener(private val info: UserInfo?) :
    CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        UserModel.get().setPrivacy(isChecked)
            .subscribe { _: String?, throwable: Throwable? ->
                if (throwable != null) {
                    ToastUtil.showError(throwable)
                } else {
                    ToastUtil.show("设置成功！")
                    // Only a successful call updates the cached user; a null info skips that step.
                    info?.isPrivacy = isChecked
                }
            }
    }
}
