/*
 * Declares one callback, onIndexChanged, that receives an int index.
 */
package com.minevo.doudou.avroom.fragment;

public interface OnIndexChangeListener {
    void onIndexChanged(int index);
}
