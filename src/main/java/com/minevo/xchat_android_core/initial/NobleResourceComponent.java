/*
 * Serializable holder for a zip URL, an integer version and a resource configuration string. Gson
 * fills resourceConfig from the JSON key resConf and the other fields under their own names.
 */
package com.minevo.xchat_android_core.initial;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NobleResourceComponent implements Serializable {
    private String zipUrl;
    private int version;
    @SerializedName("resConf")
    private String resourceConfig;//贵族资源控制字段

    public String getResourceConfig() {
        return resourceConfig;
    }

    public int getVersion() {
        return version;
    }

    public String getZipUrl() {
        return zipUrl;
    }

    public void setResourceConfig(String resourceConfig) {
        this.resourceConfig = resourceConfig;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setZipUrl(String zipUrl) {
        this.zipUrl = zipUrl;
    }

    /**
     * Lists the three fields by their Java names, with string values quoted, for logging.
     */
    @Override
    public String toString() {
        return "NobleResourceComponent{" +
                "zipUrl='" + zipUrl + '\'' +
                ", version=" + version +
                ", resourceConfig='" + resourceConfig + '\'' +
                '}';
    }
}
