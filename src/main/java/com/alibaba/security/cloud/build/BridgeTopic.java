/*
 * Runtime retention lets JsApiRegistry.register read the annotation by reflection. It is consulted
 * only on classes that carry no JsApiTopic.
 */
package com.alibaba.security.cloud.build;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the web-page bridge call a handler answers (read by JsApiRegistry).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface BridgeTopic {
    String topic();
}
