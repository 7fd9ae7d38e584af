/*
 * Keeps an ordered list of pipeline modules and moves one request through them: addFirst resets
 * the chain, add appends, and next hands the request to the module after the current one. Extras
 * from each module's buildExtras are merged into one shared Bundle, so a later module overwrites
 * an earlier module's keys. After the last module, finish passes that module's result to the
 * listener.
 */
package com.alibaba.security.cloud.build;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * The modules of one pipeline in order, and the listener that gets the run's result.
 */
public class ModuleChain {
    public BaseModule head;
    public Bundle extras = new Bundle();
    public ModuleListener listener;
    private final List<BaseModule> modules = new ArrayList<>();

    /** Starts the chain with its first module and the listener of the result. */
    public void addFirst(BaseModule module, ModuleListener listener) throws IllegalAccessException {
        if (module == null) {
            throw new IllegalAccessException("module == null");
        }
        // Clearing lets one chain be reused: a new addFirst drops every module added before it.
        modules.clear();
        head = module;
        this.listener = listener;
        attach(module);
    }

    /** Appends a module; the chain must have been started with addFirst. */
    public void add(BaseModule module) throws IllegalAccessException {
        if (head == null) {
            throw new IllegalAccessException("addFirst must come before add");
        }
        if (module == null) {
            throw new IllegalAccessException("module == null");
        }
        attach(module);
    }

    private void attach(BaseModule module) {
        modules.add(module);
        // Dispatcher modules are given a reference back to this chain.
        if (module instanceof Dispatcher) {
            ((Dispatcher) module).chain = this;
        }
        Bundle moduleExtras = module.buildExtras();
        if (moduleExtras != null) {
            extras.putAll(moduleExtras);
        }
    }

    /** Runs the module after current, or ends the run with current's result after the last one. */
    public void next(BaseModule current, ModuleRequest request) {
        // indexOf finds the first match, so a module added twice always resolves to its first
        // position; a module not in the chain (-1) ends the run. Example: with three modules, next
        // from index 2 gives 3, which is not below size 3, so the run finishes.
        int index = modules.indexOf(current);
        if (index >= 0 && index + 1 < modules.size()) {
            modules.get(index + 1).process(request);
        } else {
            finish(current.buildResult());
        }
    }

    public void finish(BaseModule.ModuleResult result) {
        // With no listener the result is dropped.
        if (listener != null) {
            listener.onModuleResult(result);
        }
    }
}
