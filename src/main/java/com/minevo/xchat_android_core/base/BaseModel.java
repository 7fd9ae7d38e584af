/*
 * Shared helpers for models whose calls answer a ServiceResult envelope. execute subscribes to an
 * Observable and routes the envelope or the error to a CallBack. getFunction and getSingleFunction
 * unwrap the envelope inside flatMap, failing on a null envelope, a failed code or missing data.
 * The two common exception functions wrap any error in a Throwable with a readable message, for
 * onErrorResumeNext. Transformer only moves the work between threads and leaves the envelope
 * unchanged.
 */
package com.minevo.xchat_android_core.base;

import com.minevo.xchat_android_core.bean.response.ServiceResult;
import com.minevo.xchat_android_core.utils.net.RxHelper;
import com.minevo.xchat_android_core.utils.net.ServerException;
import com.minevo.xchat_android_library.net.http.callback.CallBack;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.SingleTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

/**
 * Base of the app's models. Its {@link Transformer} runs a request on the io scheduler and
 * delivers the result on the main thread, leaving the envelope as it is; {@link #execute} hands a
 * call's result to a {@link CallBack}.
 */
public abstract class BaseModel implements IModel {

    /**
     * Subscribes to the call and reports its data (on success) or its code and message (on a
     * failed envelope or a transport error) to the callback.
     */
    protected <T> Disposable execute(Observable<ServiceResult<T>> observable, final CallBack<T> callBack) {
        // The subscription runs on whatever schedulers the caller set up, and the returned
        // Disposable is what stops delivery.
        return observable.subscribe(result -> {
            // A null callback is allowed: the result is then consumed and dropped.
            if (callBack == null) {
                return;
            }
            // Success needs a non-null envelope with code 200; its data may still be null and is
            // passed on as it is.
            if (result != null && result.isSuccess()) {
                callBack.onSuccess(result.getData());
            } else {
                // A null envelope is reported as code -1; otherwise the server's code, for example
                // 500, goes to onFail with the message RxHelper picks.
                callBack.onFail(result == null ? -1 : result.getCode(), RxHelper.getValidMessage(result));
            }
        }, throwable -> {
            if (callBack != null) {
                // Only a ServerException carries a server code; any other error, such as a
                // timeout, is reported as -1.
                int code = throwable instanceof ServerException ? ((ServerException) throwable).getCode() : -1;
                callBack.onFail(code, RxHelper.getErrorMessage(throwable));
            }
        });
    }

    /**
     * For onErrorResumeNext: turns a transport error into an error carrying a readable message.
     */
    protected <T> Function<Throwable, ObservableSource<ServiceResult<T>>> getCommonExceptionFunction() {
        // The original error is kept as the cause, so its type and stack stay reachable while the
        // message becomes readable.
        return throwable -> Observable.error(new Throwable(RxHelper.getErrorMessage(throwable), throwable));
    }

    /**
     * For flatMap: the envelope's data when it succeeded, else an error with the server's message
     * and code.
     */
    protected <T> Function<ServiceResult<T>, ObservableSource<T>> getFunction() {
        return result -> {
            // A null envelope fails with code -1, since there is no server code to report.
            if (result == null) {
                return Observable.error(new ServerException("数据为空", -1));
            }
            if (!result.isSuccess()) {
                return Observable.error(RxHelper.toException(result));
            }
            // Unlike execute, a successful envelope with null data is an error here and keeps the
            // server's code, because RxJava streams cannot emit null.
            if (result.getData() == null) {
                return Observable.error(new ServerException("数据为空", result.getCode()));
            }
            return Observable.just(result.getData());
        };
    }

    /** Single form of {@link #getCommonExceptionFunction()}. */
    protected <T> Function<Throwable, SingleSource<ServiceResult<T>>> getSingleCommonExceptionFunction() {
        return throwable -> Single.error(new Throwable(RxHelper.getErrorMessage(throwable), throwable));
    }

    /** Single form of {@link #getFunction()}. */
    protected <T> Function<ServiceResult<T>, SingleSource<T>> getSingleFunction() {
        // The same three checks in the same order as getFunction, so both forms fail alike.
        return result -> {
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
     * io in, main thread out, for a call answering a {@link ServiceResult}.
     */
    public static class Transformer<T> implements SingleTransformer<ServiceResult<T>, ServiceResult<T>> {

        @Override
        public SingleSource<ServiceResult<T>> apply(Single<ServiceResult<T>> upstream) {
            // Subscribing and disposing both happen on io, so the call never runs on the main
            // thread; results and errors are then delivered on the main thread.
            return upstream.subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        }
    }
}
