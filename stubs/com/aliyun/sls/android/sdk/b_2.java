// Stand-in for the Aliyun SLS Android SDK's LOGClient: posted log groups are kept in memory per
// project and log store (no log server is reached). A post needs an endpoint, a project, a log
// store, an access key id and secret and at least one log; otherwise it fails with LogException.
// The asynchronous post answers on a background thread with status 200.
package com.aliyun.sls.android.sdk;

import com.aliyun.sls.android.sdk.e.i.e;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class b_2 {

    private static final Map<String, List<com.aliyun.sls.android.sdk.f.b_2>> STORE = new HashMap<>();
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "sls-log-client");
        t.setDaemon(true);
        return t;
    });

    private final String endpoint;
    private final String accessKeyId;
    private final String accessKeySecret;
    private final String project;
    /**
     * The configuration is kept but never read, so no timeout, concurrency or retry limit applies
     * here.
     */
    private final a_2 configuration;

    public b_2(String endpoint, e credentialProvider, a_2 configuration) {
        this.endpoint = endpoint;
        // Only the access key id and secret are taken from the provider; its security token is
        // dropped, whereas the SDK sends it with each request.
        this.accessKeyId = credentialProvider == null ? null : credentialProvider.getAccessKeyId();
        this.accessKeySecret = credentialProvider == null ? null : credentialProvider.getAccessKeySecret();
        this.project = null;
        this.configuration = configuration == null ? new a_2() : configuration;
    }

    public b_2(String endpoint, String accessKeyId, String accessKeySecret, String project) {
        this.endpoint = endpoint;
        this.accessKeyId = accessKeyId;
        this.accessKeySecret = accessKeySecret;
        this.project = project;
        this.configuration = new a_2();
    }

    /** Posts asynchronously; the callback gets the result or the failure on a background thread. */
    public void a(final com.aliyun.sls.android.sdk.g.a_2 request,
                  final com.aliyun.sls.android.sdk.e.j.a_2<com.aliyun.sls.android.sdk.g.a_2, com.aliyun.sls.android.sdk.h.a_2> callback)
            throws LogException {
        if (request == null) {
            throw new LogException("InvalidRequest", "request is null", "");
        }
        EXECUTOR.execute(() -> {
            try {
                com.aliyun.sls.android.sdk.h.a_2 result = post(request.project, request.logStoreName, request.logGroup);
                if (callback != null) {
                    callback.onSuccess(request, result);
                }
            } catch (LogException ex) {
                if (callback != null) {
                    callback.onFailure(request, ex);
                }
            }
        });
    }

    /** Posts synchronously to this client's project. */
    public void a(com.aliyun.sls.android.sdk.f.b_2 logGroup, String logStoreName) throws LogException {
        post(project, logStoreName, logGroup);
    }

    /** Copies of the log groups posted so far to project/logStore (for tests and debugging). */
    public static List<com.aliyun.sls.android.sdk.f.b_2> getPostedLogGroups(String project, String logStore) {
        synchronized (STORE) {
            List<com.aliyun.sls.android.sdk.f.b_2> groups = STORE.get(project + "/" + logStore);
            return groups == null ? new ArrayList<>() : new ArrayList<>(groups);
        }
    }

    private com.aliyun.sls.android.sdk.h.a_2 post(String project, String logStore,
                                                  com.aliyun.sls.android.sdk.f.b_2 logGroup) throws LogException {
        String requestId = UUID.randomUUID().toString();
        if (isEmpty(endpoint)) {
            throw new LogException("InvalidEndpoint", "endpoint is empty", requestId);
        }
        if (isEmpty(project) || isEmpty(logStore)) {
            throw new LogException("InvalidParameter", "project or log store is empty", requestId);
        }
        // Any non-empty key pair passes here; no request is signed or checked by a log server.
        if (isEmpty(accessKeyId) || isEmpty(accessKeySecret)) {
            throw new LogException("Unauthorized", "access key id or secret is empty", requestId);
        }
        if (logGroup == null || logGroup.size() == 0) {
            throw new LogException("InvalidLogGroup", "the log group holds no log", requestId);
        }
        synchronized (STORE) {
            List<com.aliyun.sls.android.sdk.f.b_2> groups = STORE.get(project + "/" + logStore);
            if (groups == null) {
                groups = new ArrayList<>();
                STORE.put(project + "/" + logStore, groups);
            }
            groups.add(logGroup);
        }
        // The status is always 200, since nothing is sent.
        return new com.aliyun.sls.android.sdk.h.a_2(200, requestId);
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
