/*
 * Checks RxHelper's transformers, which turn a Single of a server envelope (code, message, data)
 * into a Single of its payload or into a typed error. Each test builds the envelope from JSON with
 * Gson, composes handleBeanData or handleIgnoreData, and inspects the outcome through a
 * TestObserver. Code 200 with data yields the data. Code 2103 becomes BalanceNotEnoughExeption and
 * 10108 becomes NotRealNameYetException. Any other code becomes a ServerException. Transport
 * failures that arrive as stream errors come out with fixed readable messages such as MSG_NETWORK
 * and MSG_TIMEOUT.
 */
package com.minevo.xchat_android_core.utils.net;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.minevo.xchat_android_core.bean.response.ServiceResult;
import com.minevo.xchat_android_core.pay.bean.NotRealNameYetException;

import org.junit.Test;

import java.net.SocketTimeoutException;

import io.reactivex.Single;
import io.reactivex.observers.TestObserver;

public class RxHelperTest {

    /**
     * The anonymous TypeToken subclass keeps the generic type ServiceResult<String> at runtime,
     * which lets Gson type the data field as String instead of leaving it untyped.
     */
    private static Single<ServiceResult<String>> answer(String json) {
        ServiceResult<String> result = new Gson().fromJson(json, new TypeToken<ServiceResult<String>>() {
        }.getType());
        return Single.just(result);
    }

    @Test
    public void beanDataUnwrapsASuccessfulEnvelope() {
        // Code 200 with data present makes the stream emit the data itself, "ticket", not the
        // envelope.
        answer("{\"code\":200,\"message\":\"\",\"data\":\"ticket\"}")
                .compose(RxHelper.<String>handleBeanData())
                .test()
                .assertValue("ticket");
    }

    @Test
    public void failedEnvelopesBecomeTheAppsExceptions() {
        // Code 2103 fails with BalanceNotEnoughExeption, and the server's message is passed on
        // unchanged as the exception message.
        TestObserver<String> gold = answer("{\"code\":2103,\"message\":\"余额不足\"}")
                .compose(RxHelper.<String>handleBeanData()).test();
        gold.assertError(BalanceNotEnoughExeption.class);
        assertEquals("余额不足", gold.errors().get(0).getMessage());

        answer("{\"code\":10108,\"message\":\"请先实名认证\"}")
                .compose(RxHelper.<String>handleBeanData()).test()
                .assertError(NotRealNameYetException.class);

        // Code 401 matches no special case, so it becomes a plain ServerException; since the
        // server message is empty, MSG_UNKNOWN is used in its place.
        TestObserver<String> other = answer("{\"code\":401,\"message\":\"\"}")
                .compose(RxHelper.<String>handleBeanData()).test();
        other.assertError(ServerException.class);
        assertEquals(RxHelper.MSG_UNKNOWN, other.errors().get(0).getMessage());
    }

    @Test
    public void successWithoutDataIsAnErrorForBeanDataButNotForIgnoreData() {
        // A success code alone is not enough for handleBeanData: with no data field the stream
        // fails with ServerException.
        answer("{\"code\":200,\"message\":\"ok\"}")
                .compose(RxHelper.<String>handleBeanData()).test()
                .assertError(ServerException.class);
        // handleIgnoreData does not need data and emits the envelope's message, here "ok", as its
        // value.
        answer("{\"code\":200,\"message\":\"ok\"}")
                .compose(RxHelper.<String>handleIgnoreData()).test()
                .assertValue("ok");
    }

    @Test
    public void transportErrorsGetAReadableMessage() {
        // getErrorMessage maps a SocketTimeoutException to MSG_TIMEOUT.
        assertEquals(RxHelper.MSG_TIMEOUT, RxHelper.getErrorMessage(new SocketTimeoutException()));
        // An error raised upstream, before any envelope exists, still passes through
        // handleBeanData and leaves with MSG_NETWORK as its message for a ConnectException.
        Single.<ServiceResult<String>>error(new java.net.ConnectException())
                .compose(RxHelper.<String>handleBeanData()).test()
                .assertErrorMessage(RxHelper.MSG_NETWORK);
    }
}
