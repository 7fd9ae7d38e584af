/*
 * Empty view-model base with only a no-argument constructor and no state.
 */
package com.minevo.doudou.base;

public class BaseViewModel {

    public BaseViewModel() {
    }
}
