/*
 * Parcelable holder for an opening flag, two time strings and two key counts, so the object can be
 * passed between Android components. The Parcel constructor and writeToParcel must keep the same
 * field order: flag byte, start, end, diamondkey, normalkey. Any change to one must be mirrored in
 * the other, or values land in the wrong fields.
 */
package com.minevo.xchat_android_core.room.box.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class BoxOpenStatusInfo implements Parcelable {
    /**
     * Android looks up this static CREATOR field to rebuild instances, and it delegates to the
     * Parcel constructor below.
     */
    public static final Creator<BoxOpenStatusInfo> CREATOR = new Creator<BoxOpenStatusInfo>() {
        @Override
        public BoxOpenStatusInfo createFromParcel(Parcel in) {
            return new BoxOpenStatusInfo(in);
        }

        @Override
        public BoxOpenStatusInfo[] newArray(int size) {
            return new BoxOpenStatusInfo[size];
        }
    };
    /**
     * 是否正在开箱
     */
    private boolean opening;
    /**
     * 开始时间
     */
    private String startTime;
    /**
     * 结束时间
     */
    private String endTime;
    /**
     * 金钥匙数量
     */
    private String diamondkey;
    /**
     * 银钥匙数量
     */
    private String normalkey;

    /**
     * This is the only declared constructor and it is protected, so outside the package and
     * subclasses, instances come from CREATOR.
     */
    protected BoxOpenStatusInfo(Parcel in) {
        // Any nonzero byte reads as true, which matches the 1 or 0 written by writeToParcel.
        opening = in.readByte() != 0;
        startTime = in.readString();
        endTime = in.readString();
        diamondkey = in.readString();
        // Both key counts are carried as strings, so callers must parse them before doing
        // arithmetic.
        normalkey = in.readString();
    }

    public String getDiamondkey() {
        return diamondkey;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getNormalkey() {
        return normalkey;
    }

    public String getStartTime() {
        return startTime;
    }

    public boolean isOpening() {
        return opening;
    }

    public void setDiamondkey(String diamondkey) {
        this.diamondkey = diamondkey;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setNormalkey(String normalkey) {
        this.normalkey = normalkey;
    }

    public void setOpening(boolean opening) {
        this.opening = opening;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (opening ? 1 : 0));
        dest.writeString(startTime);
        dest.writeString(endTime);
        dest.writeString(diamondkey);
        dest.writeString(normalkey);
    }

    @Override
    public int describeContents() {
        // Zero means the flattened content holds no file descriptors.
        return 0;
    }
}
