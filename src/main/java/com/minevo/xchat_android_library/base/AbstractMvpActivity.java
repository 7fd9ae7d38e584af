/*
 * Base activity that forwards its lifecycle callbacks to a PresenterDelegate built from a factory
 * for the concrete subclass. Start and resume reach the delegate after the superclass call, while
 * pause, stop and destroy reach it first. This way the presenter attaches after the activity is
 * active and detaches before it winds down. Presenter state is saved under one bundle key and read
 * back from that key in onCreate.
 */
package com.minevo.xchat_android_library.base;

import android.os.Bundle;

import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;
import com.minevo.xchat_android_library.base.presenter.PresenterDelegate;
import com.minevo.xchat_android_library.base.presenter.PresenterHelper;

/**
 * 完全自定义流程的MvpActivity
 */
public abstract class AbstractMvpActivity extends RxAppCompatActivity {
    /**
     * The factory is built from the concrete runtime subclass.
     */
    private PresenterDelegate presenterDelegate = new PresenterDelegate(
            PresenterHelper.createFactory(getClass()));

    private final String className = AbstractMvpActivity.class.getName();

    private void log(String msg) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        log(className + " V onCreate...");
        log(className + " V onCreate... mProxy=" + presenterDelegate + "");
        log(className + " V onCreate... this=" + this.hashCode() + "");
        if(savedInstanceState != null) {
            // Runs only on recreation, and the key must match the one written in
            // onSaveInstanceState. Bundle.getBundle gives null if the key is absent.
            presenterDelegate.onRestoreInstanceState(savedInstanceState.getBundle("key_save_presenter"));
        }
    }

    @Override
    protected void onDestroy() {
        presenterDelegate.onDestroy();
        super.onDestroy();
        log(className + " V onDestroy...");
    }

    @Override
    protected void onPause() {
        presenterDelegate.onPause();
        super.onPause();
        log(className + " V onPause...");
    }

    @Override
    protected void onResume() {
        super.onResume();
        log(className + " V onResume...");
        // The cast throws ClassCastException unless the subclass implements MvpView, so every
        // subclass must implement it.
        presenterDelegate.onResume((MvpView) this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        log(className + " V onSaveInstanceState...");
        outState.putBundle("key_save_presenter", presenterDelegate.onSaveInstanceState());
    }

    @Override
    protected void onStart() {
        super.onStart();
        log(className + " V onStart...");
        presenterDelegate.onStart();
    }

    @Override
    protected void onStop() {
        presenterDelegate.onStop();
        super.onStop();
        log(className + " V onStop...");
    }
}
