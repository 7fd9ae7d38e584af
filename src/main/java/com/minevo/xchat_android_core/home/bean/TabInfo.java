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
     * Tabs shown when the server sent none.
     */
    public static ArrayList<TabInfo> getMsTabDefaultList() {
        ArrayList<TabInfo> tabs = new ArrayList<>();
        tabs.add(new TabInfo(-1, "热门"));
        return tabs;
    }

    /**
     * Tabs shown while the app is under store review.
     */
    public static ArrayList<TabInfo> getTabCheckVersion() {
        ArrayList<TabInfo> tabs = new ArrayList<>();
        tabs.add(new TabInfo(-1, "热门"));
        return tabs;
    }
}
