// Stand-in for ExpandableTextView's StatusType (com.ctetin.expandabletextviewlibrary.app): whether
// the text is shown in full or folded.
package com.ctetin.expandabletextviewlibrary.app;

public enum StatusType {
    STATUS_EXPAND,
    STATUS_CONTRACT
}
