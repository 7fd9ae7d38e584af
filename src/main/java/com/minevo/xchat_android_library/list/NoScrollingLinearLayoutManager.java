/*
 * A LinearLayoutManager variant whose vertical scrolling is turned off by a private flag; only the
 * XML-inflation constructor is provided.
 */
package com.minevo.xchat_android_library.list;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;

public class NoScrollingLinearLayoutManager extends LinearLayoutManager {

    /**
     * False, so the override disables vertical scrolling for lists using this manager.
     */
    private boolean scrollable = false;

    public NoScrollingLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean canScrollVertically() {
        // Both conditions must hold, so with scrollable left false this returns false regardless
        // of orientation.
        return scrollable && super.canScrollVertically();
    }
}
