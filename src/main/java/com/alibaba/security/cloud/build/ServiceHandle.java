/*
 * Lazily builds and caches the upload client and the server API proxy; both getters are
 * synchronized, so concurrent callers share one instance of each. The proxy sends every
 * VerifyService call to an HttpInvocationHandler bound to the shared uploader.
 */
package com.alibaba.security.cloud.build;

import java.lang.reflect.Proxy;

/**
 * The services of the verification: the server API, the image uploader (one shared instance) and
 * the JS APIs the page gets besides the fixed ones.
 */
public class ServiceHandle {
    private UploadClient uploadClient;
    private VerifyService service;

    /** JS APIs registered besides the fixed ones. */
    public Class[] getJsApis() {
        // A new array on each call, which adds only PhotoResultHandler.
        return new Class[]{PhotoResultHandler.class};
    }

    public synchronized UploadClient createClient() {
        if (uploadClient == null) {
            uploadClient = new OssUploader();
        }
        return uploadClient;
    }

    public synchronized VerifyService getService() {
        if (service == null) {
            // A dynamic proxy: every call on VerifyService becomes an invoke call on the handler.
            service = (VerifyService) Proxy.newProxyInstance(VerifyService.class.getClassLoader(),
                    new Class[]{VerifyService.class}, new HttpInvocationHandler(createClient()));
        }
        return service;
    }
}
