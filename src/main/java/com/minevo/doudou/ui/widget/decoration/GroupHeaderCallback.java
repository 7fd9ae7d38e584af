package com.minevo.doudou.ui.widget.decoration;

import android.view.View;

/**
 * Tells a {@link GroupHeaderDecoration} which group an item belongs to and what its header shows.
 */
public interface GroupHeaderCallback {

    /**
     * Name of the group of the item at position (items with equal names form one group), or null
     * when the item belongs to none.
     */
    String getGroupName(int position);

    /**
     * Header view of the group of the item at position, or null for no header.
     */
    View getGroupView(int position);
}
