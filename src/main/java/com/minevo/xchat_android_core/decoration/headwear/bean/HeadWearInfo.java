/*
 * Holds one head wear's server data with accessors, and writes its frame picture, version and
 * timeInterval into a message extension map read by message views.
 */
package com.minevo.xchat_android_core.decoration.headwear.bean;

import com.minevo.xchat_android_core.decoration.DecorationInfo;

import java.util.Map;

/**
 * A headwear (avatar frame) sold in the store or owned by the user.
 */
public class HeadWearInfo extends DecorationInfo {
    private int headwearId;
    private String headwearName;
    private int expireDays;
    private boolean used;
    private int version;
    private int timeInterval;

    public int getHeadwearId() {
        return headwearId;
    }

    public void setHeadwearId(int headwearId) {
        this.headwearId = headwearId;
    }

    public String getHeadwearName() {
        return headwearName;
    }

    public void setHeadwearName(String headwearName) {
        this.headwearName = headwearName;
    }

    public int getExpireDays() {
        return expireDays;
    }

    public void setExpireDays(int expireDays) {
        this.expireDays = expireDays;
    }

    public boolean isUsed() {
        return used;
    }

    public void setUsed(boolean used) {
        this.used = used;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getTimeInterval() {
        return timeInterval;
    }

    public void setTimeInterval(int timeInterval) {
        this.timeInterval = timeInterval;
    }

    /**
     * Adds the headwear frame to a message extension, under the keys the message views read.
     */
    public Map<String, Object> toMap(Map<String, Object> map) {
        // A null map is returned unchanged. Otherwise the three entries overwrite any earlier
        // values under the same keys, and the same map is returned. The version goes in under
        // "wear_version", not "version", and the picture comes from getPic of DecorationInfo.
        if (map != null) {
            map.put("pic", getPic());
            map.put("wear_version", version);
            map.put("timeInterval", timeInterval);
        }
        return map;
    }
}
