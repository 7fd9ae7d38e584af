/*
 * Builds the Rx transformers that the app's calls pass through: one moves work to the io scheduler
 * and results to the main thread, three unwrap the ServiceResult envelope in different ways, one
 * only rewrites errors. Error text comes from mapThrowable for transport failures and toException
 * for failed envelopes; getErrorMessage joins them for observers that want a string. Each
 * transformer class implements both the Single and the Observable interface, so one instance fits
 * compose on either type.
 */
package com.minevo.xchat_android_core.utils.net;

import com.google.gson.JsonParseException;
import com.minevo.xchat_android_core.bean.response.ServiceResult;
import com.minevo.xchat_android_core.pay.bean.NotRealNameYetException;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.SingleTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import retrofit2.HttpException;

/**
 * Transformers for the app's Retrofit calls; each works on a Single and on an Observable.
 * <ul>
 * <li>{@link #handleSchedulers()}: subscribe on io, observe on the main thread;</li>
 * <li>{@link #handleBeanData()}: unwraps the {@link ServiceResult} envelope to its data;</li>
 * <li>{@link #handleStringData()}: for calls whose data is text, emits the text (or the server's
 * message, or "成功");</li>
 * <li>{@link #handleIgnoreData()}: only checks the envelope and emits the server's message;</li>
 * <li>{@link #handleException()}: replaces transport errors with readable messages.</li>
 * </ul>
 * A failed envelope becomes an error: code 2103 a {@link BalanceNotEnoughExeption}, code 10108 a
 * {@link NotRealNameYetException}, any other a {@link ServerException} with the server's message
 * and code.
 */
public final class RxHelper {

    /**
     * Envelope codes that toException maps to their own exception types; 2103 is the same value as
     * BalanceNotEnoughExeption.CODE.
     */
    public static final int CODE_BALANCE_NOT_ENOUGH = 2103;
    public static final int CODE_NOT_REAL_NAME = 10108;

    /**
     * User-facing texts: the first three replace transport errors, MSG_UNKNOWN stands in for a
     * missing message, MSG_SUCCESS is the default result text and MSG_NO_DATA the error for a
     * successful envelope without data.
     */
    static final String MSG_NETWORK = "网络异常，请检查您的网络再试...";
    static final String MSG_TIMEOUT = "网络连接超时，请稍后再试";
    static final String MSG_PARSE = "数据解析错误";
    static final String MSG_UNKNOWN = "未知错误";
    static final String MSG_SUCCESS = "成功";
    static final String MSG_NO_DATA = "数据为空";

    private RxHelper() {
    }

    public static <T> SchedulerTransformer<T> handleSchedulers() {
        return new SchedulerTransformer<>();
    }

    public static <T> BeanDataTransformer<T> handleBeanData() {
        return new BeanDataTransformer<>();
    }

    public static <T> StringDataTransformer<T> handleStringData() {
        return new StringDataTransformer<>();
    }

    public static <T> IgnoreDataTransformer<T> handleIgnoreData() {
        return new IgnoreDataTransformer<>();
    }

    public static <T> ExceptionTransformer<T> handleException() {
        return new ExceptionTransformer<>();
    }

    /**
     * The message to show for a failed envelope: the server's, or a generic one.
     */
    public static String getValidMessage(ServiceResult<?> result) {
        // Null or empty server text both fall back to MSG_UNKNOWN, so the caller always gets
        // something to show.
        if (result == null) {
            return MSG_UNKNOWN;
        }
        String message = result.getMessage();
        return message == null || message.isEmpty() ? MSG_UNKNOWN : message;
    }

    /**
     * A readable message for any error of a call.
     */
    public static String getErrorMessage(Throwable throwable) {
        if (throwable == null) {
            return MSG_UNKNOWN;
        }
        // Mapped first, so a SocketTimeoutException shows MSG_TIMEOUT rather than its own text; an
        // app exception keeps its message, and one without a message gives MSG_UNKNOWN.
        Throwable mapped = mapThrowable(throwable);
        String message = mapped.getMessage();
        return message == null || message.isEmpty() ? MSG_UNKNOWN : message;
    }

    /**
     * The error that stands for a failed envelope.
     */
    public static Throwable toException(ServiceResult<?> result) {
        if (result == null) {
            return new ServerException(MSG_UNKNOWN);
        }
        String message = getValidMessage(result);
        // Example: code 2103 with message "x" gives BalanceNotEnoughExeption("x"); code 500 with
        // an empty message gives ServerException(MSG_UNKNOWN, 500).
        switch (result.getCode()) {
            case CODE_BALANCE_NOT_ENOUGH:
                return new BalanceNotEnoughExeption(message);
            case CODE_NOT_REAL_NAME:
                return new NotRealNameYetException(message, result.getCode());
            default:
                return new ServerException(message, result.getCode());
        }
    }

    /**
     * Transport errors become a Throwable with a readable message; the app's own errors pass.
     */
    static Throwable mapThrowable(Throwable throwable) {
        // Order matters: SocketTimeoutException is itself an IOException, so it must be tested
        // before the network case or it would show MSG_NETWORK.
        if (throwable instanceof SocketTimeoutException) {
            // The original error stays as the cause, so logs still show it while the message
            // becomes the readable text.
            return new Throwable(MSG_TIMEOUT, throwable);
        }
        // ConnectException and UnknownHostException are both IOExceptions, so every I/O failure
        // other than a timeout ends here.
        if (throwable instanceof ConnectException || throwable instanceof UnknownHostException
                || throwable instanceof IOException) {
            return new Throwable(MSG_NETWORK, throwable);
        }
        if (throwable instanceof HttpException) {
            // An HTTP error status becomes a ServerException carrying that status as its code,
            // e.g. a 500 response gives code 500 with MSG_NETWORK.
            return new ServerException(MSG_NETWORK, ((HttpException) throwable).code());
        }
        if (throwable instanceof JsonParseException) {
            return new Throwable(MSG_PARSE, throwable);
        }
        return throwable;
    }

    static <T> T unwrap(ServiceResult<T> result) throws Throwable {
        // A null envelope or one whose isSuccess is false becomes the typed error from
        // toException.
        if (result == null || !result.isSuccess()) {
            throw toException(result);
        }
        T data = result.getData();
        // A successful envelope without data still fails, with MSG_NO_DATA and the envelope's
        // code; calls that return no data go through handleStringData or handleIgnoreData instead.
        if (data == null) {
            throw new ServerException(MSG_NO_DATA, result.getCode());
        }
        return data;
    }

    static String unwrapString(ServiceResult<?> result) throws Throwable {
        if (result == null || !result.isSuccess()) {
            throw toException(result);
        }
        Object data = result.getData();
        // Data of any type is emitted as its String.valueOf text, e.g. 12 gives "12"; empty or
        // absent data falls back to the server's message, then to MSG_SUCCESS.
        if (data != null && !String.valueOf(data).isEmpty()) {
            return String.valueOf(data);
        }
        String message = result.getMessage();
        return message == null || message.isEmpty() ? MSG_SUCCESS : message;
    }

    static String checkOnly(ServiceResult<?> result) throws Throwable {
        if (result == null || !result.isSuccess()) {
            throw toException(result);
        }
        // The data is never read, so a successful envelope with null data still succeeds here.
        String message = result.getMessage();
        return message == null || message.isEmpty() ? MSG_SUCCESS : message;
    }

    public static final class SchedulerTransformer<T>
            implements SingleTransformer<T, T>, ObservableTransformer<T, T> {

        @Override
        public SingleSource<T> apply(Single<T> upstream) {
            // unsubscribeOn(io) keeps the upstream's disposal, such as cancelling the call, off
            // the main thread; observeOn comes last so everything composed after this transformer,
            // and the observer, runs on the main thread.
            return upstream.subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        }

        @Override
        public ObservableSource<T> apply(Observable<T> upstream) {
            return upstream.subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        }
    }

    /**
     * Checks the envelope (and maps transport errors first), then emits what {@link #unwrapResult}
     * makes of it; a failed envelope becomes the error {@link #toException} gives.
     */
    private abstract static class EnvelopeTransformer<T, R>
            implements SingleTransformer<ServiceResult<T>, R>, ObservableTransformer<ServiceResult<T>, R> {

        /**
         * Turns a received envelope into the value to emit or throws the error to emit; each
         * subclass picks one of unwrap, unwrapString or checkOnly.
         */
        abstract R unwrapResult(ServiceResult<T> result) throws Throwable;

        @Override
        public SingleSource<R> apply(Single<ServiceResult<T>> upstream) {
            // Transport errors are mapped before the envelope step, so errors thrown by
            // unwrapResult are already app exceptions and are not mapped again.
            return upstream.onErrorResumeNext(e -> Single.<ServiceResult<T>>error(mapThrowable(e)))
                    .flatMap(result -> {
                        // The try block is needed because unwrapResult throws Throwable, which the
                        // flatMap Function cannot declare; the catch turns the failure into an
                        // error Single instead.
                        try {
                            return Single.just(unwrapResult(result));
                        } catch (Throwable e) {
                            return Single.<R>error(e);
                        }
                    });
        }

        @Override
        public ObservableSource<R> apply(Observable<ServiceResult<T>> upstream) {
            // The cast picks the Function overload: ObservableSource is also a single-method
            // interface, so a bare lambda would match both onErrorResumeNext overloads.
            return upstream.onErrorResumeNext((io.reactivex.functions.Function<Throwable, ObservableSource<ServiceResult<T>>>)
                            e -> Observable.error(mapThrowable(e)))
                    .flatMap(result -> {
                        try {
                            return Observable.just(unwrapResult(result));
                        } catch (Throwable e) {
                            return Observable.<R>error(e);
                        }
                    });
        }
    }

    public static final class BeanDataTransformer<T> extends EnvelopeTransformer<T, T> {
        @Override
        T unwrapResult(ServiceResult<T> result) throws Throwable {
            return unwrap(result);
        }
    }

    public static final class StringDataTransformer<T> extends EnvelopeTransformer<T, String> {
        @Override
        String unwrapResult(ServiceResult<T> result) throws Throwable {
            return unwrapString(result);
        }
    }

    public static final class IgnoreDataTransformer<T> extends EnvelopeTransformer<T, String> {
        @Override
        String unwrapResult(ServiceResult<T> result) throws Throwable {
            return checkOnly(result);
        }
    }

    public static final class ExceptionTransformer<T>
            implements SingleTransformer<T, T>, ObservableTransformer<T, T> {

        @Override
        public SingleSource<T> apply(Single<T> upstream) {
            // Only rewrites transport errors with mapThrowable; no envelope is checked, and values
            // and app errors pass unchanged.
            return upstream.onErrorResumeNext(e -> Single.<T>error(mapThrowable(e)));
        }

        @Override
        public ObservableSource<T> apply(Observable<T> upstream) {
            return upstream.onErrorResumeNext((io.reactivex.functions.Function<Throwable, ObservableSource<T>>)
                    e -> Observable.error(mapThrowable(e)));
        }
    }
}
