/*
 * Marks a bridge handler class with the JS API topic it serves; runtime retention lets the topic
 * be read by reflection.
 */
package com.alibaba.security.cloud.build;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the web-page JS API a class answers (read by JsApiRegistry).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface JsApiTopic {
    /**
     * The name the page calls, such as takePhoto on PhotoResultHandler.
     */
    String topic();
}
