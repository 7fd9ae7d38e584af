/*
 * Type-level annotation that gives an HTTP method and an API name. It is kept at runtime, so both
 * values can be read from the annotated class by reflection.
 */
package com.alibaba.security.realidentity.request.annotation;

import com.alibaba.security.realidentity.http.model.Method;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(value=RetentionPolicy.RUNTIME)
@Target(value={ElementType.TYPE})
public @interface HttpApi {
    public Method method();

    public String name();
}
