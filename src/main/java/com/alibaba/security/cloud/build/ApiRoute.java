/*
 * Pairs a response class with the parameter bindings for a route; both fields are public and can
 * be reassigned after construction.
 */
package com.alibaba.security.cloud.build;

public class ApiRoute {
    public ParamBinding[] interceptors;
    public Class<? extends BaseResponse> responseClass;

    public ApiRoute(Class<? extends BaseResponse> response, ParamBinding... interceptors) {
        super();
        // The varargs array is stored as passed, so a caller that hands in its own array shares it
        // with this route.
        this.interceptors = interceptors;
        this.responseClass = response;
    }
}
