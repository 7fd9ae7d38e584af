/*
 * OkHttp callback that turns an HTTP reply into a response object and drives the owning task's
 * state. A network failure reruns the task through runTask. A reply body is parsed into the task's
 * response class and stored on the task's state handler. Then onExit is called on success, or
 * onEnter otherwise, each with that state. When a body arrives the task is cast to StatefulTask
 * without a check, so any other task type throws ClassCastException.
 */
package com.alibaba.security.cloud.build;

import android.text.TextUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class ResponseCallback implements Callback {

    public final BaseTask task;

    public ResponseCallback(OssUploader uploader, BaseTask task) {
        super();
        this.task = task;
    }

    @Override
    public void onFailure(Call call, IOException exception) {
        BaseTask task = this.task;
        if(task != null) {
            // On failure the task is rerun first, and the exception is logged afterwards; a null
            // exception only skips the log.
            task.runTask();
            if(exception == null) {
                return;
            }

            exception.printStackTrace();
        }
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        if(this.task != null) {
            ResponseBody body = response.body();
            // A reply with no body ends here without calling onEnter or onExit.
            if(body == null) {
                return;
            }

            // string() reads the whole body at once and consumes it, so the body cannot be read a
            // second time.
            String bodyString = body.string();
            BaseTask task = this.task;
            Class responseClass = task.responseClass;
            BaseResponse dbObject;
            try {
                // TextUtils.isEmpty covers both null and "", and either gives an EmptyResponse
                // without attempting a JSON parse.
                if(TextUtils.isEmpty(bodyString)) {
                    dbObject = new EmptyResponse();
                }
                else {
                    StringBuilder logBuilder = new StringBuilder();
                    logBuilder.append("response:");
                    logBuilder.append(bodyString);
                    logBuilder.append(" response class name:");
                    logBuilder.append(responseClass.getName());
                    dbObject = (BaseResponse) AppUtils.parseJson(bodyString, responseClass);
                }
            }
            catch(Exception ex) {
                ex.printStackTrace();
                // Any exception during parsing is replaced by a ParseErrorResponse, so a malformed
                // body still reaches the failure path.
                dbObject = new ParseErrorResponse();
            }

            // Only a non-null object whose isSuccess is true takes the exit path. A null parse
            // result, a parse error or an unsuccessful response all fall through to onEnter.
            if(dbObject != null && dbObject.isSuccess()) {
                StatefulTask stateTask = (StatefulTask) task;
                BaseWebHandler webHandler = stateTask.state;
                if(webHandler != null) {
                    webHandler.setResult(dbObject);
                }

                stateTask.onExit(stateTask.state);
                return;
            }

            StatefulTask stateTask1 = (StatefulTask) task;
            BaseWebHandler webHandler1 = stateTask1.state;
            if(webHandler1 != null) {
                webHandler1.setResult(dbObject);
            }

            // The failing result, which may be null, is stored first, and onEnter is then called
            // with the same state.
            stateTask1.onEnter(stateTask1.state);
        }
    }
}
