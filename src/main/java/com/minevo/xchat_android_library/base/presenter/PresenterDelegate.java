/*
 * Holds at most one presenter for a view host and creates it lazily on the first getMvpPresenter
 * call, passing any state given earlier to onRestoreInstanceState. onCreateView, onStart and
 * onResume may create it; onPause, onStop and onDestroyView only forward to an existing one. After
 * onDestroy the delegate stays empty for good.
 */
package com.minevo.xchat_android_library.base.presenter;

import android.os.Bundle;

import com.minevo.xchat_android_library.base.MvpPresenter;
import com.minevo.xchat_android_library.base.MvpView;

/**
 * Carries a view host's (activity or fragment) lifecycle to its presenter: creates the presenter
 * from the factory on first use, attaches the view, forwards the lifecycle events, and saves and
 * restores the presenter's state.
 */
public class PresenterDelegate<V extends MvpView, P extends MvpPresenter<V>> {

    private static final String KEY_PRESENTER_STATE = "presenter_state";

    private final PresenterHelper<V, P> factory;
    private P presenter;
    /**
     * The host's saved bundle; the presenter's own state sits inside it under KEY_PRESENTER_STATE.
     */
    private Bundle savedState;
    /**
     * Set by onDestroy so later calls cannot build a fresh presenter.
     */
    private boolean destroyed;

    public PresenterDelegate(PresenterHelper<V, P> factory) {
        this.factory = factory;
    }

    /**
     * The presenter, created (and given the restored state) on the first call; null when the
     * factory names no presenter class or after onDestroy.
     */
    public P getMvpPresenter() {
        // onRestoreInstanceState must run before this first call, since the saved bundle is read
        // only when the presenter is built.
        if (presenter == null && factory != null && !destroyed) {
            presenter = factory.createMvpPresenter();
            if (presenter != null) {
                presenter.onCreatePresenter(savedState == null ? null : savedState.getBundle(KEY_PRESENTER_STATE));
            }
        }
        return presenter;
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        this.savedState = savedInstanceState;
    }

    public Bundle onSaveInstanceState() {
        Bundle bundle = new Bundle();
        // With no presenter yet the bundle stays empty, and on restore getBundle finds no entry,
        // so the presenter is created with null state.
        if (presenter != null) {
            Bundle presenterState = new Bundle();
            presenter.onSaveInstanceState(presenterState);
            bundle.putBundle(KEY_PRESENTER_STATE, presenterState);
        }
        return bundle;
    }

    /**
     * Attaches the view (when it is one) unless it is attached already.
     */
    private void attach(P p, V view) {
        // Compared by identity: the same host is not re-attached on every resume, while a null
        // view leaves any earlier view in place.
        if (view != null && p.getMvpView() != view) {
            p.attachMvpView(view);
        }
    }

    public void onCreateView(V view) {
        P p = getMvpPresenter();
        if (p != null) {
            attach(p, view);
            p.onCreateViewPresenter();
        }
    }

    public void onStart() {
        P p = getMvpPresenter();
        if (p != null) {
            p.onStartPresenter();
        }
    }

    public void onResume(V view) {
        P p = getMvpPresenter();
        if (p != null) {
            attach(p, view);
            p.onResumePresenter();
        }
    }

    public void onPause() {
        // Uses the field rather than getMvpPresenter, so a pause, stop or view teardown never
        // creates a presenter.
        if (presenter != null) {
            presenter.onPausePresenter();
        }
    }

    public void onStop() {
        if (presenter != null) {
            presenter.onStopPresenter();
        }
    }

    public void onDestroyView() {
        if (presenter != null) {
            presenter.onDestroyViewPresenter();
        }
    }

    /**
     * Destroys the presenter (which detaches the view); no new one is created afterwards.
     */
    public void onDestroy() {
        destroyed = true;
        if (presenter != null) {
            presenter.onDestroyPresenter();
            presenter = null;
        }
    }
}
