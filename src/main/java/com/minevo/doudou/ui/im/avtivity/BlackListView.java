/*
 * Callbacks that report how loading blacklisted users ended: the failure cause, or the loaded list
 * of users.
 */
package com.minevo.doudou.ui.im.avtivity;

import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.minevo.xchat_android_library.base.MvpView;

import java.util.List;

public interface BlackListView extends MvpView {
  void onLoadFailed(Throwable throwable);

  void onBlackListLoaded(List<NimUserInfo> list);
}
