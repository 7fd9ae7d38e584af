/*
 * View contract for a gift wall; the list passed in is null when loading fails.
 */
package com.minevo.doudou.user.view;

import com.minevo.xchat_android_core.user.bean.GiftWallInfo;
import com.minevo.xchat_android_library.base.MvpView;

import java.util.List;

public interface GiftWallView extends MvpView {

    void showGiftWall(List<GiftWallInfo> rankInfos);

}
