/*
 * Base for server callbacks that pass one BaseWebHandler to onExit or onEnter; runTask is the
 * no-answer path.
 */
package com.alibaba.security.cloud.build;

/**
 * A server request waiting for its answer in state: onExit runs for a successful answer, onEnter
 * for any other answer, and runTask when no answer came (network failure), which also ends in
 * onEnter with no result.
 */
public abstract class StatefulTask extends BaseTask {
    public BaseWebHandler state;

    public StatefulTask(BaseWebHandler state) {
        this.state = state;
    }

    /** The request succeeded; state holds the answer. */
    public abstract void onExit(BaseWebHandler state);

    /** The request failed; state holds the answer, or null when none came. */
    public abstract void onEnter(BaseWebHandler state);

    @Override
    public void runTask() {
        if (state != null) {
            // Clearing the result first means onEnter sees no answer rather than a leftover one; a
            // null state is passed on as it is.
            state.setResult(null);
        }
        onEnter(state);
    }
}
