/*
 * One generic entry point for every server call: the route names the request, the task gets the
 * answer.
 */
package com.alibaba.security.cloud.build;

/**
 * The verification server API. Calls go through HttpInvocationHandler, which sends the route's
 * request parts and reports the answer to the task.
 */
public interface VerifyService {

    void call(ApiRoute route, BaseTask task);
}
