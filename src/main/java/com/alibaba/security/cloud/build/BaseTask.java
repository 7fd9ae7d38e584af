/*
 * Abstract task run through runTask; responseClass starts as BaseResponse until a request assigns
 * one.
 */
package com.alibaba.security.cloud.build;

public abstract class BaseTask {
    public Class<? extends BaseResponse> responseClass = BaseResponse.class;

    /**
     * 任务执行入口
     */
    public abstract void runTask();
}
