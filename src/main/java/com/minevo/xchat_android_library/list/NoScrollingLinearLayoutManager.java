package com.minevo.xchat_android_library.list;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;

public class NoScrollingLinearLayoutManager extends LinearLayoutManager {

    /**
     * Always true, so scrolling stays enabled; the override only takes effect once this is set to
     * false.
     */
    private boolean scrollable = true;

    /**
     * Only the XML-inflation constructor exists, so this manager is created from layout
     * attributes.
     */
    public NoScrollingLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean canScrollVertically() {
        return scrollable && super.canScrollVertically();
    }
}
