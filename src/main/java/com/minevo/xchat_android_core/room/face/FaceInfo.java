/*
 * Bean describing one animated face: ids and names, display and type codes, the frame ranges for
 * the animation and for the result, timing and repeat values, luck and noble flags, and the folder
 * its pictures were unpacked to. getFacePath turns a frame index into a file path; the other
 * members only store values.
 */
package com.minevo.xchat_android_core.room.face;

import java.io.File;

/**
 * A face (emoji animation): its frames are files named <name>_<index>.png under the directory the face zip was unpacked to.
 * Frames animationIndexStart..animationIndexEnd make the animation, resultIndexStart..resultIndexEnd the possible results.
 */
public class FaceInfo {
    private int id;
    private String name;
    private String cNName;
    private int faceType;
    private int displayType;
    /**
     * Frame index of the picture used as the face's icon; it goes through getFacePath like any
     * other frame.
     */
    private int iconImageIndex;
    /**
     * Frame indexes where the animation starts and ends; each one maps to a file through
     * getFacePath.
     */
    private int animationIndexStart;
    private int animationIndexEnd;
    private int animationDuration;
    /**
     * repeatCount and repeat are separate stored values; nothing in this class relates them.
     */
    private int repeatCount;
    /**
     * Frame indexes bounding the result pictures; FaceReceiveInfo carries the indexes picked for a
     * face that was sent.
     */
    private int resultIndexStart;
    private int resultIndexEnd;
    private int resultCount;
    private int resultDuration;
    private int repeat;
    /**
     * luckFace and nobleFace are independent flags, so a face can carry both.
     */
    private boolean luckFace;
    private boolean nobleFace;
    private int nobleId;
    /**
     * The folder the face zip was unpacked to; it must be set before getFacePath is called,
     * otherwise the path starts with the text null.
     */
    private String picturesRootDirectory;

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

    public String getCNName() {
        return cNName;
    }

    public void setCNName(String cNName) {
        this.cNName = cNName;
    }

    public int getFaceType() {
        return faceType;
    }

    public void setFaceType(int faceType) {
        this.faceType = faceType;
    }

    public int getDisplayType() {
        return displayType;
    }

    public void setDisplayType(int displayType) {
        this.displayType = displayType;
    }

    public int getIconImageIndex() {
        return iconImageIndex;
    }

    public void setIconImageIndex(int iconImageIndex) {
        this.iconImageIndex = iconImageIndex;
    }

    public int getAnimationIndexStart() {
        return animationIndexStart;
    }

    public void setAnimationIndexStart(int animationIndexStart) {
        this.animationIndexStart = animationIndexStart;
    }

    public int getAnimationIndexEnd() {
        return animationIndexEnd;
    }

    public void setAnimationIndexEnd(int animationIndexEnd) {
        this.animationIndexEnd = animationIndexEnd;
    }

    public int getAnimationDuration() {
        return animationDuration;
    }

    public void setAnimationDuration(int animationDuration) {
        this.animationDuration = animationDuration;
    }

    public int getRepeatCount() {
        return repeatCount;
    }

    public void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
    }

    public int getResultIndexStart() {
        return resultIndexStart;
    }

    public void setResultIndexStart(int resultIndexStart) {
        this.resultIndexStart = resultIndexStart;
    }

    public int getResultIndexEnd() {
        return resultIndexEnd;
    }

    public void setResultIndexEnd(int resultIndexEnd) {
        this.resultIndexEnd = resultIndexEnd;
    }

    public int getResultCount() {
        return resultCount;
    }

    public void setResultCount(int resultCount) {
        this.resultCount = resultCount;
    }

    public int getResultDuration() {
        return resultDuration;
    }

    public void setResultDuration(int resultDuration) {
        this.resultDuration = resultDuration;
    }

    public int getRepeat() {
        return repeat;
    }

    public void setRepeat(int repeat) {
        this.repeat = repeat;
    }

    public boolean isLuckFace() {
        return luckFace;
    }

    public void setLuckFace(boolean luckFace) {
        this.luckFace = luckFace;
    }

    public boolean isNobleFace() {
        return nobleFace;
    }

    public void setNobleFace(boolean nobleFace) {
        this.nobleFace = nobleFace;
    }

    public int getNobleId() {
        return nobleId;
    }

    public void setNobleId(int nobleId) {
        this.nobleId = nobleId;
    }

    public String getPicturesRootDirectory() {
        return picturesRootDirectory;
    }

    public void setPicturesRootDirectory(String picturesRootDirectory) {
        this.picturesRootDirectory = picturesRootDirectory;
    }

    /**
     * Path of frame index of this face.
     */
    public String getFacePath(int index) {
        // Joins folder, name, an underscore, the index and .png using the platform separator; e.g.
        // folder /data/faces, name dice and index 3 give /data/faces/dice_3.png. Nothing checks
        // that the file exists or that the index lies inside a range.
        return picturesRootDirectory + File.separator + name + "_" + index + ".png";
    }
}
