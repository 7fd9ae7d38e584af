/*
 * Sends a greeting for one dynamic post on click and closes the owning dialog when it succeeds.
 */
package com.minevo.doudou.community.ui

import android.view.View
import com.minevo.xchat_android_core.community.CommunityModel
import com.minevo.xchat_android_core.community.DynamicInfo
import com.minevo.xchat_android_core.utils.toast
import com.minevo.xchat_android_library.utils.ClickUtil

class GreetClickListener(
    private val info: DynamicInfo,
    private val dialog: DynamicGreetDialog
) : View.OnClickListener {
    override fun onClick(v: View) {
        // A click that ClickUtil treats as a fast double click within 500 ms is dropped, so rapid
        // taps do not send repeat greetings.
        if (ClickUtil.isFastDoubleClick(500)) {
            return
        }
        CommunityModel
                .greetDynamic(info.id).compose(dialog.bindToLifecycle())
                .subscribe({
                    "打招呼成功!".toast()
                    dialog.dismissAllowingStateLoss()
                }, ErrorToastConsumer)
    }
}
