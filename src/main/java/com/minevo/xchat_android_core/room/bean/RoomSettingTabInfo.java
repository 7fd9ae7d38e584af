/*
 * Pairs a room tag's numeric id with its display name, as offered in the room settings; a plain
 * bean with no logic.
 */
package com.minevo.xchat_android_core.room.bean;

/**
 * A tag a room can be given in the room settings.
 */
public class RoomSettingTabInfo {
    private int id;
    private String name;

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
}
