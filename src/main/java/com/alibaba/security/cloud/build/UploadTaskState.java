/*
 * Callback for one upload task that keeps the worker and the upload step's result listener
 * together; both are final and set once when it is built.
 */
package com.alibaba.security.cloud.build;

/**
 * Ties an upload task to its worker and to the listener of the upload step.
 */
public class UploadTaskState implements OssUploadTask.UploadCallback {
    public final UploadWorker worker;
    public final Dispatcher.ResultListener listener;

    public UploadTaskState(UploadWorker worker, Dispatcher.ResultListener listener) {
        this.worker = worker;
        this.listener = listener;
    }
}
