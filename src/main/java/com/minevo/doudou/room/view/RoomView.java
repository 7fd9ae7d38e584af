/*
 * Callbacks RoomPresenter uses to report an opened room's uid and show or hide loading.
 */
package com.minevo.doudou.room.view;

import com.minevo.xchat_android_library.base.MvpView;

public interface RoomView extends MvpView {
    void onRoomOpened(long roomUid);

    void showLoading2(String loadTip);

    void hideLoading();
}
