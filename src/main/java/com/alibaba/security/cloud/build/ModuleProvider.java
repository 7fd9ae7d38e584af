/*
 * Process-wide holder, reached through SingletonHolder.INSTANCE, of the ServiceHandle; getFactory
 * only returns the registered handle.
 */
package com.alibaba.security.cloud.build;

/**
 * Holds the services the pipeline works with (server API, uploads, extra JS APIs), registered at
 * init.
 */
public class ModuleProvider {

    /** Registered at init; null before. */
    public ServiceHandle delegate;

    public ServiceHandle getFactory() {
        return delegate;
    }

    /**
     * INSTANCE is created when this holder class is first loaded.
     */
    public static class SingletonHolder {
        public static final ModuleProvider INSTANCE = new ModuleProvider();
    }
}
