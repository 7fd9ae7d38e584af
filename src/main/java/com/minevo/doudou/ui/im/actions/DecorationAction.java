/*
 * Chat input action with its own icon and label; tapping it turns the current account string into
 * a numeric uid and opens the decoration store for that user.
 */
package com.minevo.doudou.ui.im.actions;

import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.minevo.doudou.R;
import com.minevo.doudou.decoration.view.DecorationStoreActivity;
import com.minevo.xchat_android_library.utils.AccountUtils;

public class DecorationAction extends BaseAction{

    public DecorationAction() {
        super(R.drawable.icon_decoration_action, R.string.decoration_action);
    }

    @Override
    public void onClick() {
        long myUid = AccountUtils.toLong(getAccount());
        DecorationStoreActivity.start(getActivity(),myUid);
    }

}
