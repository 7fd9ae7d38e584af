/*
 * A plain bean for one right of a noble title: an id, a name and an icon. It has only getters and
 * setters.
 */
package com.minevo.xchat_android_core.noble;

/**
 * A right granted by a noble title.
 */
public class NobleRight {
    /**
     * This is an int, so it is 0 when the data leaves it out.
     */
    private int id;
    private String name;
    private String icon;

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

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
