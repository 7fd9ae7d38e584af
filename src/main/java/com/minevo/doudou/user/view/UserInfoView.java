/*
 * View contract for a user profile screen; UserInfoPresenter calls these methods to show user
 * data, praise state, room presence and car effects.
 */
package com.minevo.doudou.user.view;

import com.minevo.xchat_android_core.user.bean.UserInfo;
import com.minevo.xchat_android_library.base.MvpView;

public interface UserInfoView extends MvpView {

    void showUserInfo(UserInfo userInfo);

    void showPraised(boolean praised);

    void showPraiseResult(boolean praise);

    void showInRoom();

    void showNotInRoom();

    void showSelfInfo();

    void showCarEffect(String url);
}
