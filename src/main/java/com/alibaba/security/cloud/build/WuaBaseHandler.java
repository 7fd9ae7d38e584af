package com.alibaba.security.cloud.build;

/**
 * Base of the bridge handlers that work with the verify token (security token, native
 * verification).
 */
public abstract class WuaBaseHandler extends BaseJsApi {
}
