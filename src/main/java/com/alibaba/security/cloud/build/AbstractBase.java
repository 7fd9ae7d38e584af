/*
 * Declares an empty abstract base type with no fields and no methods.
 */
package com.alibaba.security.cloud.build;

public abstract class AbstractBase {

}
