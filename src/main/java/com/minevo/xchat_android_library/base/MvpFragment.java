/*
 * Base fragment that owns a PresenterDelegate and calls it from each lifecycle callback, so the
 * presenter is created in onCreate, gets the fragment as its view once the view exists, sees
 * start, resume, pause, stop and destroy in order, and has its state kept in the fragment's saved
 * bundle.
 */
package com.minevo.xchat_android_library.base;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.trello.rxlifecycle3.components.support.RxFragment;
import com.minevo.xchat_android_library.base.presenter.PresenterDelegate;
import com.minevo.xchat_android_library.base.presenter.PresenterHelper;

/**
 * Fragment of the MVP pattern: creates the presenter named by the subclass's BindPresenter /
 * CreatePresenter annotation, attaches this fragment to it as the view (when the fragment
 * implements MvpView) and forwards the fragment lifecycle.
 */
public abstract class MvpFragment<V extends MvpView, P extends MvpPresenter<V>> extends RxFragment {

    private static final String KEY_SAVE_PRESENTER = "key_save_presenter";

    /**
     * Built at construction from getClass(), the runtime subclass, so that subclass's own or
     * inherited annotation picks the presenter.
     */
    private final PresenterDelegate<V, P> presenterDelegate =
            new PresenterDelegate<>(PresenterHelper.<V, P>createFactory(getClass()));

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // State is restored before getMvpPresenter so the presenter is created with the saved
        // bundle; reversing the two would create it with null state.
        if (savedInstanceState != null) {
            presenterDelegate.onRestoreInstanceState(savedInstanceState.getBundle(KEY_SAVE_PRESENTER));
        }
        presenterDelegate.getMvpPresenter();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenterDelegate.onCreateView(getMvpViewSelf());
    }

    @Override
    public void onStart() {
        super.onStart();
        presenterDelegate.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The view is attached again on resume; the delegate skips this when the same fragment is
        // already attached.
        presenterDelegate.onResume(getMvpViewSelf());
    }

    @Override
    public void onPause() {
        // Tear-down events reach the presenter before the fragment's own callbacks run, mirroring
        // set-up, where super comes first.
        presenterDelegate.onPause();
        super.onPause();
    }

    @Override
    public void onStop() {
        presenterDelegate.onStop();
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        presenterDelegate.onDestroyView();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        presenterDelegate.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBundle(KEY_SAVE_PRESENTER, presenterDelegate.onSaveInstanceState());
    }

    /**
     * The presenter of this fragment, created on first use; null when the class names none.
     */
    public P getMvpPresenter() {
        return presenterDelegate.getMvpPresenter();
    }

    @SuppressWarnings("unchecked")
    private V getMvpViewSelf() {
        // A fragment that does not implement MvpView yields null, and the delegate then attaches
        // no view.
        return this instanceof MvpView ? (V) this : null;
    }
}
