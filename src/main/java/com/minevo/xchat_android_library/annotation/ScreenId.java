/*
 * Declares an annotation for types that holds one int and is kept at runtime, so reflection can
 * read it.
 */
package com.minevo.xchat_android_library.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ScreenId{
    int value();
}
