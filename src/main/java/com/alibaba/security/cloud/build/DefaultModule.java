/*
 * Abstract BaseWebHandler subtype that adds no members of its own.
 */
package com.alibaba.security.cloud.build;

public abstract class DefaultModule extends BaseWebHandler {
}
