/*
 * Each on...Presenter method pushes one PresenterEvent into a BehaviorSubject, and streams
 * composed with the bind methods complete when the event they wait for is pushed; the view
 * reference lives beside it and is cleared on destroy.
 */
package com.minevo.xchat_android_library.base;

import android.os.Bundle;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.trello.rxlifecycle3.LifecycleTransformer;
import com.trello.rxlifecycle3.OutsideLifecycleException;
import com.trello.rxlifecycle3.RxLifecycle;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import io.reactivex.subjects.BehaviorSubject;

/**
 * <p> MVP模式中的P层 </p>
 * Holds the attached view and publishes its own {@link PresenterEvent}s, so streams can be bound
 * to the presenter's lifecycle with {@link #bindUntilEvent} or {@link #bindToLifecycle}.
 * The host (MvpFragment, AbstractMvpActivity through PresenterDelegate) drives the events.
 * V is normally an {@link MvpView}; it is left unbounded because some presenters have no typed
 * view (MvpPresenter&lt;Object&gt;).
 */
public class MvpPresenter<V> {

    /**
     * The event that ends a stream bound with bindToLifecycle, by the event last seen.
     */
    private static final Function<PresenterEvent, PresenterEvent> PRESENTER_LIFECYCLE =
            new Function<PresenterEvent, PresenterEvent>() {
                @Override
                public PresenterEvent apply(PresenterEvent lastEvent) throws Exception {
                    // Maps the last event seen at binding to the event that ends the stream:
                    // binding after RESUME ends at PAUSE, after START or PAUSE at STOP, after
                    // CREATE_VIEW at DESTROY_VIEW.
                    switch (lastEvent) {
                        case CREATE:
                            return PresenterEvent.DESTROY;
                        case CREATE_VIEW:
                            return PresenterEvent.DESTROY_VIEW;
                        case START:
                            return PresenterEvent.STOP;
                        case RESUME:
                            return PresenterEvent.PAUSE;
                        case PAUSE:
                            return PresenterEvent.STOP;
                        case STOP:
                        case DESTROY_VIEW:
                            return PresenterEvent.DESTROY;
                        // After DESTROY there is no later event to wait for, so binding throws
                        // OutsideLifecycleException here.
                        case DESTROY:
                        default:
                            throw new OutsideLifecycleException(
                                    "Cannot bind to presenter lifecycle when outside of it.");
                    }
                }
            };

    /**
     * BehaviorSubject replays the latest event to each new subscriber, which is how
     * bindToLifecycle learns the current state when a stream is bound.
     */
    private final BehaviorSubject<PresenterEvent> lifecycleSubject = BehaviorSubject.create();

    /**
     * Protected so subclasses read it directly; null before attachMvpView and after detachMvpView,
     * so async results must check it before calling into the view.
     */
    protected V mMvpView;

    /**
     * Called once after the presenter is created, with what onSaveInstanceState stored before a
     * recreation, or null.
     */
    public void onCreatePresenter(@Nullable Bundle savedState) {
        // Overrides should call super, since this line is what emits CREATE.
        lifecycleSubject.onNext(PresenterEvent.CREATE);
    }

    public void attachMvpView(V view) {
        this.mMvpView = view;
    }

    public void detachMvpView() {
        this.mMvpView = null;
    }

    /**
     * The attached view, or null before it is attached and after the presenter is destroyed.
     */
    public V getMvpView() {
        return mMvpView;
    }

    public void onCreateViewPresenter() {
        lifecycleSubject.onNext(PresenterEvent.CREATE_VIEW);
    }

    public void onStartPresenter() {
        lifecycleSubject.onNext(PresenterEvent.START);
    }

    public void onResumePresenter() {
        lifecycleSubject.onNext(PresenterEvent.RESUME);
    }

    public void onPausePresenter() {
        lifecycleSubject.onNext(PresenterEvent.PAUSE);
    }

    public void onStopPresenter() {
        lifecycleSubject.onNext(PresenterEvent.STOP);
    }

    public void onDestroyViewPresenter() {
        lifecycleSubject.onNext(PresenterEvent.DESTROY_VIEW);
    }

    /**
     * Ends every bound stream and detaches the view.
     */
    public void onDestroyPresenter() {
        // DESTROY is emitted before the view is detached, so streams bound to it end while
        // mMvpView is still set.
        lifecycleSubject.onNext(PresenterEvent.DESTROY);
        detachMvpView();
    }

    /**
     * Stores what onCreatePresenter reads back after a recreation.
     */
    public void onSaveInstanceState(@NonNull Bundle outState) {
    }

    @NonNull
    @CheckResult
    public final Observable<PresenterEvent> lifecycle() {
        // hide() exposes the events read-only, so callers cannot push events into the subject.
        return lifecycleSubject.hide();
    }

    @NonNull
    @CheckResult
    public final <T> LifecycleTransformer<T> bindUntilEvent(@NonNull PresenterEvent event) {
        // The stream ends at the first later emission of exactly this event, whatever the state
        // when it was bound.
        return RxLifecycle.bindUntilEvent(lifecycleSubject, event);
    }

    @NonNull
    @CheckResult
    public final <T> LifecycleTransformer<T> bindToLifecycle() {
        return RxLifecycle.bind(lifecycleSubject, PRESENTER_LIFECYCLE);
    }
}
