/*
 * Holds the data for one menu action. The two constructors differ only in keepOpen, and both copy
 * the current defaultLayoutRes.
 */
package com.minevo.xchat_android_library.widget;

/**
 * One action of a menu (a user card's buttons): its text, icon, the item layout it is shown with,
 * and what a click does. keepOpen keeps the menu open after the click.
 */
public class ActionItem {

    public interface ActionItemCallback {
        void onClick();
    }

    /**
     * The item layout used when none is given (with a TextView "text" and an ImageView "image");
     * the app sets it at start.
     */
    public static int defaultLayoutRes;

    public String text;
    public int imageRes;
    public int layoutRes;
    public boolean keepOpen;
    public ActionItemCallback clickListener;

    public ActionItem(String text, int imageRes, ActionItemCallback clickListener) {
        // Items made with this constructor close the menu after the click.
        this(text, imageRes, false, clickListener);
    }

    public ActionItem(String text, int imageRes, boolean keepOpen, ActionItemCallback clickListener) {
        this.text = text;
        this.imageRes = imageRes;
        this.keepOpen = keepOpen;
        this.clickListener = clickListener;
        // Copied at construction, so a later change to defaultLayoutRes does not affect items
        // already made; assign layoutRes afterwards to use another layout.
        this.layoutRes = defaultLayoutRes;
    }
}
