/*
 * Holds one tab's id and name, and offers two fixed fallback tab lists that are built new on every
 * call, so callers may change them freely.
 */
package com.minevo.xchat_android_core.home.bean;

import java.util.ArrayList;

/**
 * A tab of a tabbed list (room categories, store sections, ...).
 */
public class TabInfo {
    private int id;
    private String name;

    public TabInfo() {
    }

    public TabInfo(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Tag tabs shown when the server sent none: none, so the hot tab that RoomFragment puts in
     * front stands alone.
     */
    public static ArrayList<TabInfo> getMsTabDefaultList() {
        // Returns a new empty list on every call, never null.
        return new ArrayList<>();
    }

    /**
     * Tabs shown while the app is under store review.
     */
    public static ArrayList<TabInfo> getTabCheckVersion() {
        ArrayList<TabInfo> tabs = new ArrayList<>();
        // The whole list is this single tab with id -1 and the hot-tab label.
        tabs.add(new TabInfo(-1, "热门"));
        return tabs;
    }
}
