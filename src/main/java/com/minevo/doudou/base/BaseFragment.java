package com.minevo.doudou.base;

import com.minevo.xchat_android_library.base.MvpPresenter;
import com.minevo.xchat_android_library.base.MvpView;

/**
 * Base fragment of the screens that have no presenter: the layout from getRootLayoutId with its
 * views bound, state pages in the status_layout container, toasts, dialogs and key and
 * activity-result routing of {@link BaseMvpFragment}, with no presenter created (the class names
 * none). The host activity forwards key presses and menu selections to the visible BaseFragment.
 */
public abstract class BaseFragment extends BaseMvpFragment<MvpView, MvpPresenter<MvpView>> {
}
