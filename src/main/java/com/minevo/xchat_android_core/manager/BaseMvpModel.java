/*
 * Base for models whose server calls return a ServiceResult envelope through RxJava. execute
 * subscribes an Observable and routes envelope success, envelope failure and stream errors to a
 * CallBack. Each of those subscriptions is kept in one CompositeDisposable that cancelAll clears.
 * The two Function factories serve Single chains instead: one maps a stream error to a Throwable
 * with a readable message, and the other unwraps the envelope or turns it into an error.
 */
package com.minevo.xchat_android_core.manager;

import com.minevo.xchat_android_core.bean.response.ServiceResult;
import com.minevo.xchat_android_core.utils.net.RxHelper;
import com.minevo.xchat_android_core.utils.net.ServerException;
import com.minevo.xchat_android_library.net.http.callback.CallBack;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

/**
 * Base of the models that hand results to a {@link CallBack} or unwrap the
 * {@link ServiceResult} envelope in a Single chain.
 */
public abstract class BaseMvpModel {

    /**
     * Holds every execute subscription. clear() disposes them but leaves the container usable, so
     * execute keeps working after cancelAll.
     */
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();

    /**
     * Subscribes to the call and reports its data (on success) or its code and message (on a
     * failed envelope or a transport error) to the callback.
     */
    protected <T> Disposable execute(Observable<ServiceResult<T>> observable, final CallBack<T> callback) {
        // No subscribeOn or observeOn is added here, so the callback runs on whatever thread the
        // given observable emits on.
        Disposable disposable = observable.subscribe(result -> {
            // A null callback still lets the call run; only the report is skipped.
            if (callback == null) {
                return;
            }
            if (result != null && result.isSuccess()) {
                callback.onSuccess(result.getData());
            } else {
                // A null envelope reports code -1; otherwise the server's own code is passed with
                // the message RxHelper picks.
                callback.onFail(result == null ? -1 : result.getCode(), RxHelper.getValidMessage(result));
            }
        }, throwable -> {
            if (callback != null) {
                // A ServerException keeps its server code, and any other throwable is reported
                // with -1.
                int code = throwable instanceof ServerException ? ((ServerException) throwable).getCode() : -1;
                callback.onFail(code, RxHelper.getErrorMessage(throwable));
            }
        });
        // Added so cancelAll can dispose it; it is also returned so a caller can cancel this
        // single call.
        compositeDisposable.add(disposable);
        return disposable;
    }

    /**
     * For onErrorResumeNext: turns a transport error into an error carrying a readable message.
     */
    protected <T> Function<Throwable, SingleSource<ServiceResult<T>>> getSingleCommonExceptionFunction() {
        // Keeps the original error as the cause, so its stack trace survives while getMessage
        // gives the readable text.
        return throwable -> Single.error(new Throwable(RxHelper.getErrorMessage(throwable), throwable));
    }

    /**
     * For flatMap: the envelope's data when it succeeded, else an error with the server's
     * message and code.
     */
    protected <T> Function<ServiceResult<T>, SingleSource<T>> getSingleFunction() {
        return result -> {
            // Three failures are checked in order: a null envelope (code -1), a failed envelope
            // (converted by RxHelper), and success with null data (the envelope's own code). The
            // last check is needed because Single.just rejects null.
            if (result == null) {
                return Single.error(new ServerException("数据为空", -1));
            }
            if (!result.isSuccess()) {
                return Single.error(RxHelper.toException(result));
            }
            if (result.getData() == null) {
                return Single.error(new ServerException("数据为空", result.getCode()));
            }
            return Single.just(result.getData());
        };
    }

    /**
     * Ends every call started through {@link #execute}.
     */
    public void cancelAll() {
        compositeDisposable.clear();
    }
}
