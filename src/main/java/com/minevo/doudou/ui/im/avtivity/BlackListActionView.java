/*
 * Callbacks that let a blacklist screen toggle its refresh indicator and its load-more option.
 */
package com.minevo.doudou.ui.im.avtivity;

import com.minevo.xchat_android_library.base.MvpView;

public interface BlackListActionView extends MvpView {
  void setRefreshing(boolean b);

  void setLoadMoreEnabled(boolean b);
}
