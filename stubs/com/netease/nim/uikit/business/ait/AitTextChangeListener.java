// Stand-in for the NetEase NIM UIKit: how AitManager edits the input box it watches.
package com.netease.nim.uikit.business.ait;

public interface AitTextChangeListener {

    /**
     * Insert content at start.
     */
    void onTextAdd(String content, int start, int length);

    /**
     * Remove the rest of an @ block whose last character was just deleted: the block started at
     * start and was length characters long.
     */
    void onTextDelete(int start, int length);
}
