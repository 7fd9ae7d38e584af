/*
 * Called by KeyboardHeightHelper only when the height or orientation has changed.
 */
package com.minevo.doudou.utils;

/**
 * Hears the soft keyboard's height (0 when hidden) and the screen orientation.
 */
public interface KeyboardHeightListener {
    void onKeyboardHeightChanged(int height, int orientation);
}
