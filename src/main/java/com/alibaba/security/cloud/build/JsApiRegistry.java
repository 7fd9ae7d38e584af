/*
 * Maps topic strings to handler classes. register fills the static map, and create looks a topic
 * up and builds a new handler per call by reflection. Both lock the class, so registration and
 * lookups from different threads don't interleave.
 */
package com.alibaba.security.cloud.build;

import android.content.Context;
import android.taobao.windvane.jsbridge.WVCallBackContext;

import java.util.HashMap;
import java.util.Map;

/**
 * The JS APIs the verification web page may call, by topic (from JsApiTopic or BridgeTopic).
 */
public class JsApiRegistry {

    public static final Map<String, Class<?>> apis = new HashMap<>();

    /** Registers each class under its topic; classes without a topic are skipped. */
    public static synchronized void register(Class[] classes) {
        if (classes == null) {
            return;
        }
        for (Class<?> cls : classes) {
            if (cls == null) {
                continue;
            }
            String topic = null;
            // JsApiTopic is checked first; BridgeTopic is read only when a class has no
            // JsApiTopic.
            JsApiTopic jsApiTopic = cls.getAnnotation(JsApiTopic.class);
            if (jsApiTopic != null) {
                topic = jsApiTopic.topic();
            } else {
                BridgeTopic bridgeTopic = cls.getAnnotation(BridgeTopic.class);
                if (bridgeTopic != null) {
                    topic = bridgeTopic.topic();
                }
            }
            if (topic != null) {
                // A later class with the same topic replaces the earlier one.
                apis.put(topic, cls);
            }
        }
    }

    /**
     * A new instance of the API registered under the topic, bound to the context and callback, or
     * null when there is none.
     */
    public static synchronized BaseJsApi create(String topic, Context context, WVCallBackContext callback) {
        Class<?> cls = apis.get(topic);
        // A registered class that doesn't extend BaseJsApi is refused here, so the map can hold
        // classes that create never builds.
        if (cls == null || !BaseJsApi.class.isAssignableFrom(cls)) {
            return null;
        }
        try {
            // Needs an accessible no-argument constructor. Without one, the reflection error is
            // printed and null is returned.
            BaseJsApi api = (BaseJsApi) cls.getDeclaredConstructor().newInstance();
            api.context = context;
            api.callbackContext = callback;
            return api;
        } catch (ReflectiveOperationException e) {
            e.printStackTrace();
            return null;
        }
    }
}
