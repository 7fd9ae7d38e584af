/*
 * Holds the face catalogue as received: a version number, the URL and MD5 of the zip that holds
 * every frame, and the list of FaceInfo entries.
 */
package com.minevo.xchat_android_core.room.face;

import java.util.List;

/**
 * The face (emoji animation) catalogue: its version, the zip with all frames and the faces.
 */
public class FaceListInfo {
    private int version;
    /**
     * The digest expected for the zip at zipUrl, stored as a string.
     */
    private String zipMd5;
    private String zipUrl;
    private List<FaceInfo> faces;

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getZipMd5() {
        return zipMd5;
    }

    public void setZipMd5(String zipMd5) {
        this.zipMd5 = zipMd5;
    }

    public String getZipUrl() {
        return zipUrl;
    }

    public void setZipUrl(String zipUrl) {
        this.zipUrl = zipUrl;
    }

    public List<FaceInfo> getFaces() {
        return faces;
    }

    public void setFaces(List<FaceInfo> faces) {
        this.faces = faces;
    }
}
