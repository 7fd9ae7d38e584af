/*
 * Marker annotation with no members, for types only, kept at runtime so reflection can detect it
 * on a class.
 */
package com.alibaba.security.realidentity.request.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(value=RetentionPolicy.RUNTIME)
@Target(value={ElementType.TYPE})
public @interface ExportedType {
}
