/*
 * Closed set of four request verbs; the constants carry no data.
 */
package com.alibaba.security.realidentity.http.model;

/**
 * HTTP method of a verification server API (see HttpApi).
 */
public enum Method {
    GET,
    POST,
    PUT,
    DELETE
}
