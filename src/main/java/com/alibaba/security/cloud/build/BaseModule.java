/*
 * Defines the base of a pipeline stage: subclasses must supply process, which handles a
 * ModuleRequest, and buildResult, which packages an outcome code with a message. start,
 * buildExtras and createOverlay have default bodies that return true, an empty Bundle and null,
 * and a ModuleCallback receives results as untyped varargs.
 */
package com.alibaba.security.cloud.build;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.security.realidentity.ALRealIdentityResult;

public abstract class BaseModule {
    public boolean enabled = false;





    public boolean start(Context context, boolean flag, ModuleCallback callback, Object... args) {
        return true;
    }


    public abstract ModuleResult buildResult();

    public static class ModuleResult {

        /**
         * PipelineController's adapter compares this code against AUDIT_PASS and AUDIT_EXCEPTION.
         */
        public ALRealIdentityResult realIdentityResult;

        /** 提示信息 */
        public String message;

        /**
         * 构造函数
         *
         * @param result  本模块执行结果
         * @param message 提示信息
         */
        public ModuleResult(ALRealIdentityResult result, String message) {
            this.realIdentityResult = result;
            this.message = message;
        }

    }
    public Bundle buildExtras() {
        return new Bundle();
    }

    public ApiRoute createOverlay() {
        return null;
    }
    public abstract boolean process(ModuleRequest request);


    public interface ModuleCallback {

        void onResult(Object... params);
    }
}
