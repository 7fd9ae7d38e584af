/*
 * Base for room fragments that show action items: subclasses must render the list, and may
 * override the tab-selection hook, which does nothing by default.
 */
package com.minevo.doudou.avroom.fragment;

import com.minevo.doudou.base.BaseFragment;
import com.minevo.xchat_android_core.redPacket.bean.ActionDialogInfo;

import java.util.List;

public abstract class RoomActionFragment extends BaseFragment {

    /**
     * 刷新房间中的红包信息列表
     */
    public abstract void showActionItems(List<ActionDialogInfo> datas);

    public void onTabPositionSelected(int selectPosition) {

    }
}
