/*
 * A base single observer that turns every error into a RequestError for the subclass's onFail. A
 * non-empty HTTP error body is wrapped as ResponseData. Otherwise the exception message is used.
 * Subclasses still supply onSuccess.
 */
package com.minevo.xchat_android_core;

import com.minevo.xchat_android_core.bean.response.RequestError;
import com.minevo.xchat_android_core.bean.response.ResponseData;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import retrofit2.HttpException;
import retrofit2.Response;

public abstract class OldHttpObserver<T> implements SingleObserver<T> {

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onError(Throwable e) {
        try {
            if(e instanceof HttpException) {
                HttpException Hex = ((HttpException)e);
                Response<?> response = Hex.response();
                if(response.errorBody() == null) {
                    this.onFail(new RequestError(e.getMessage()));
                } else {
                    // Reading the body can throw an IOException, which the outer catch reports by
                    // its message.
                    byte[] errorData = response.errorBody().bytes();
                    if (errorData.length <= 0) {
                        this.onFail(new RequestError(e.getMessage()));
                    } else {
                        ResponseData responseData = new ResponseData(errorData);

                        this.onFail(new RequestError(responseData));
                    }
                }
            } else {
                this.onFail(new RequestError(e.getMessage()));
            }
        } catch(Exception ex) {
            // If onFail throws inside the try, this catch calls it again with that exception's
            // message.
            this.onFail(new RequestError(ex.getMessage()));

        }

    }

    public abstract void onFail(RequestError error);
}
