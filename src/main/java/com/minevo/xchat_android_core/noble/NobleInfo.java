/*
 * Holds a user's noble title and converts it to and from the loosely typed maps kept in
 * extensions. toMap writes four keys, and the Map constructor reads the same four keys back.
 * Numbers may arrive as any Number type or as text. A level that came through JSON as the double
 * 6.0, or as the text "6", still becomes 6.
 */
package com.minevo.xchat_android_core.noble;

import java.io.Serializable;
import java.util.Map;

/**
 * Noble title of a user (level 0 means none), as carried in member and message extensions.
 */
public class NobleInfo implements Serializable {
    private int level;
    private String name;
    private String badge;
    private int enterHide;

    public NobleInfo() {
    }

    /**
     * Reads the title back from an extension written by toMap.
     */
    public NobleInfo(Map map) {
        if (map == null) {
            return;
        }
        level = toInt(map.get("level"));
        // The title name is stored under "nobleName", not "name". A missing key stays null rather
        // than turning into the text "null".
        name = map.get("nobleName") == null ? null : String.valueOf(map.get("nobleName"));
        badge = map.get("badge") == null ? null : String.valueOf(map.get("badge"));
        enterHide = toInt(map.get("enterHide"));
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBadge() {
        return badge;
    }

    public void setBadge(String badge) {
        this.badge = badge;
    }

    public int getEnterHide() {
        return enterHide;
    }

    public void setEnterHide(int enterHide) {
        this.enterHide = enterHide;
    }

    /**
     * Adds the title to an extension map.
     */
    public Map<String, Object> toMap(Map<String, Object> map) {
        // A null map comes back as null, untouched. Otherwise the same map is filled and returned,
        // so the call can be chained.
        if (map != null) {
            map.put("level", level);
            map.put("nobleName", name);
            map.put("badge", badge);
            map.put("enterHide", enterHide);
        }
        return map;
    }

    private static int toInt(Object value) {
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        try {
            // Text must be a plain integer: "6" gives 6, while "6.0" or "abc" fall back to 0.
            return value == null ? 0 : Integer.parseInt(String.valueOf(value));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
