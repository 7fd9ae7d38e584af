// Stand-in for the NetEase NIM UIKit: the chat screens' toolbar options (no title of its own, a
// back button).
package com.netease.nim.uikit.api.wrapper;

import com.netease.nim.uikit.common.activity.ToolBarOptions;

public class NimToolBarOptions extends ToolBarOptions {

    public NimToolBarOptions() {
        titleString = "";
        isNeedNavigate = true;
        navigateId = androidx.appcompat.R.drawable.abc_ic_ab_back_material;
    }
}
