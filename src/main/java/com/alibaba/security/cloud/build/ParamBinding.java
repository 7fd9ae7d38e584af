/*
 * Wraps a request part with its runtime class, whose annotations, such as HttpApi and TypeMarker,
 * say how the part is sent.
 */
package com.alibaba.security.cloud.build;

import java.lang.reflect.AnnotatedElement;

/**
 * One request part and the element whose annotations say what it is (its own class).
 */
public class ParamBinding {
    public AnnotatedElement element;
    public RequestPart value;

    public ParamBinding(RequestPart value) {
        this.value = value;
        this.element = value.getClass();
    }
}
