/*
 * Ties one presenter to the lifecycle of an MVP activity through a PresenterDelegate. The delegate
 * is built from a factory for the concrete subclass. Each lifecycle callback forwards to it: going
 * up, after super; going down, before super. The presenter's own state is saved in the activity's
 * bundle and restored in onCreate before the view is attached.
 */
package com.minevo.doudou.base;

import android.os.Bundle;

import com.minevo.xchat_android_library.base.MvpPresenter;
import com.minevo.xchat_android_library.base.MvpView;
import com.minevo.xchat_android_library.base.presenter.PresenterDelegate;
import com.minevo.xchat_android_library.base.presenter.PresenterHelper;

/**
 * Base activity of the MVP screens: everything {@link BaseActivity} offers (dialogs, toasts,
 * state pages, title bar) plus the presenter named by the subclass's BindPresenter /
 * CreatePresenter annotation. The presenter is created with the activity, gets this activity as
 * its view (when it implements MvpView) and follows its lifecycle until onDestroy.
 */
public abstract class BaseMvpActivity<V extends MvpView, P extends MvpPresenter<V>> extends BaseActivity {

    private static final String KEY_SAVE_PRESENTER = "key_save_presenter";

    /**
     * Built while the activity is constructed, from getClass(), so the factory reads the concrete
     * subclass's annotations and not this base class's.
     */
    private final PresenterDelegate<V, P> presenterDelegate =
            new PresenterDelegate<>(PresenterHelper.<V, P>createFactory(getClass()));

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores before onCreateView, so the presenter's saved state is back before it first
        // sees its view.
        if (savedInstanceState != null) {
            presenterDelegate.onRestoreInstanceState(savedInstanceState.getBundle(KEY_SAVE_PRESENTER));
        }
        // The view is attached right away, so a subclass may call its presenter from onCreate and
        // the presenter may answer through the view.
        presenterDelegate.onCreateView(getMvpViewSelf());
    }

    @Override
    protected void onStart() {
        super.onStart();
        presenterDelegate.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The view is handed to the delegate again on every resume.
        presenterDelegate.onResume(getMvpViewSelf());
    }

    @Override
    protected void onPause() {
        // Forwarded before super on the way down, the reverse of the start path, so the presenter
        // stops before the activity's own teardown.
        presenterDelegate.onPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        presenterDelegate.onStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // The view is detached before the presenter is destroyed, so a destroyed presenter is
        // never left holding it.
        presenterDelegate.onDestroyView();
        presenterDelegate.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Nested under its own key so that onCreate can pick it back out of the restored bundle.
        outState.putBundle(KEY_SAVE_PRESENTER, presenterDelegate.onSaveInstanceState());
    }

    /**
     * The presenter of this screen, created on first use; null when the class names none or
     * after onDestroy.
     */
    public P getMvpPresenter() {
        return presenterDelegate.getMvpPresenter();
    }

    @SuppressWarnings("unchecked")
    private V getMvpViewSelf() {
        // Null when the subclass does not implement MvpView; in that case the presenter works with
        // no view.
        return this instanceof MvpView ? (V) this : null;
    }
}
