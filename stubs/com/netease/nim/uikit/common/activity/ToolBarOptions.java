// Stand-in for the NetEase NIM UIKit: how UI.setToolBar sets up a toolbar.
package com.netease.nim.uikit.common.activity;

public class ToolBarOptions {

    /**
     * Title from a string resource; 0 for none.
     */
    public int titleId = 0;

    /**
     * Title text, used when titleId is 0.
     */
    public String titleString;

    /**
     * Navigation icon; 0 keeps the toolbar's own.
     */
    public int navigateId = 0;

    /**
     * Whether the navigation button is shown; it goes back.
     */
    public boolean isNeedNavigate = true;
}
