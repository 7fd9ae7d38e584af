/*
 * Typed presenter base for the app's MVP screens; both lifecycle overrides only call the
 * MvpPresenter versions, so behaviour matches the library class.
 */
package com.minevo.doudou.base;

import android.os.Bundle;

import com.minevo.xchat_android_library.base.MvpPresenter;
import com.minevo.xchat_android_library.base.MvpView;

public class BaseMvpPresenter <V extends MvpView> extends MvpPresenter<V> {
    @Override
    public void onCreatePresenter(Bundle savedState) {
        super.onCreatePresenter(savedState);
    }

    @Override
    public void onDestroyPresenter() {
        super.onDestroyPresenter();
    }
}
