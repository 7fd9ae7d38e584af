/*
 * Setup contract: the view-lookup and listener hooks default to no-ops, while initiate must be
 * implemented.
 */
package com.minevo.doudou.base;

public interface IAcitivityBase extends IBase {
    default void onFindViews() {
    }

    default void onSetListener() {
    }

    void initiate();
}
