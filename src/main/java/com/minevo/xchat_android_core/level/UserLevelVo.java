/*
 * Holds a user's level numbers, level names and icon URLs, and copies subsets of them into
 * extension maps that callers supply. Both map methods write into the given map and return it, so
 * calls can be chained; a null map comes back as null with nothing written.
 */
package com.minevo.xchat_android_core.level;

import java.io.Serializable;
import java.util.Map;

/**
 * Experience and charm level of a user, with the icons that show them.
 */
public class UserLevelVo implements Serializable {
    /**
     * These fields are public and also have getters; both reach the same field.
     */
    public int experLevelSeq;
    public int charmLevelSeq;
    private String experUrl;
    private String charmUrl;
    private String experLevelName;
    private String charmLevelName;

    public int getExperLevelSeq() {
        return experLevelSeq;
    }

    public void setExperLevelSeq(int experLevelSeq) {
        this.experLevelSeq = experLevelSeq;
    }

    public int getCharmLevelSeq() {
        return charmLevelSeq;
    }

    public void setCharmLevelSeq(int charmLevelSeq) {
        this.charmLevelSeq = charmLevelSeq;
    }

    public String getExperUrl() {
        return experUrl;
    }

    public void setExperUrl(String experUrl) {
        this.experUrl = experUrl;
    }

    public String getCharmUrl() {
        return charmUrl;
    }

    public void setCharmUrl(String charmUrl) {
        this.charmUrl = charmUrl;
    }

    public String getExperLevelName() {
        return experLevelName;
    }

    public void setExperLevelName(String experLevelName) {
        this.experLevelName = experLevelName;
    }

    public String getCharmLevelName() {
        return charmLevelName;
    }

    public void setCharmLevelName(String charmLevelName) {
        this.charmLevelName = charmLevelName;
    }

    /**
     * Adds the level icons to a chat room member extension.
     */
    public Map<String, Object> toMap(Map<String, Object> map) {
        // The level numbers go under the keys experLevel and charmLevel, not under the field
        // names, so readers of the extension must use these keys; the level names are never
        // written.
        if (map != null) {
            map.put("experLevel", experLevelSeq);
            map.put("charmLevel", charmLevelSeq);
            map.put("experUrl", experUrl);
            map.put("charmUrl", charmUrl);
        }
        return map;
    }

    /**
     * Adds the level icons to a public hall message extension.
     */
    public Map<String, Object> toMapForPublicChatHall(Map<String, Object> map) {
        // Writes only the two URLs, and overwrites any existing entries with the same keys.
        if (map != null) {
            map.put("experUrl", experUrl);
            map.put("charmUrl", charmUrl);
        }
        return map;
    }
}
