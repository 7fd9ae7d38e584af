// Stand-in for the Aliyun SLS Android SDK's completion callback of an asynchronous request.
package com.aliyun.sls.android.sdk.e.j;

import com.aliyun.sls.android.sdk.LogException;

public interface a_2<Request, Result> {
    void onSuccess(Request request, Result result);

    void onFailure(Request request, LogException exception);
}
