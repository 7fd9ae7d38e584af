/*
 * Holds one banner's id, name, picture, type and tap target, and implements Parcelable so banners
 * can be put into Intents and Bundles. The Parcel constructor and writeToParcel must agree on
 * field order, and the framework reads banners back through CREATOR.
 */
package com.minevo.xchat_android_core.home.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A banner of the home page or of a room list; skipType/skipUri tell where a tap leads.
 */
public class BannerInfo implements Parcelable {
    private long bannerId;
    private String bannerName;
    private String bannerPic;
    private int type;
    private int skipType;
    private String skipUri;

    public BannerInfo() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them: long, string, string, int,
     * int, string. Adding or reordering a field needs the same change in both places, or every
     * later value is read into the wrong field.
     */
    protected BannerInfo(Parcel in) {
        bannerId = in.readLong();
        bannerName = in.readString();
        bannerPic = in.readString();
        type = in.readInt();
        skipType = in.readInt();
        skipUri = in.readString();
    }

    /**
     * Lets the Android framework rebuild banners from a Parcel, one at a time or as typed arrays.
     */
    public static final Creator<BannerInfo> CREATOR = new Creator<BannerInfo>() {
        @Override
        public BannerInfo createFromParcel(Parcel in) {
            return new BannerInfo(in);
        }

        @Override
        public BannerInfo[] newArray(int size) {
            return new BannerInfo[size];
        }
    };

    public long getBannerId() {
        return bannerId;
    }

    public void setBannerId(long bannerId) {
        this.bannerId = bannerId;
    }

    public String getBannerName() {
        return bannerName;
    }

    public void setBannerName(String bannerName) {
        this.bannerName = bannerName;
    }

    public String getBannerPic() {
        return bannerPic;
    }

    public void setBannerPic(String bannerPic) {
        this.bannerPic = bannerPic;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSkipType() {
        return skipType;
    }

    public void setSkipType(int skipType) {
        this.skipType = skipType;
    }

    public String getSkipUri() {
        return skipUri;
    }

    public void setSkipUri(String skipUri) {
        this.skipUri = skipUri;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(bannerId);
        dest.writeString(bannerName);
        dest.writeString(bannerPic);
        dest.writeInt(type);
        dest.writeInt(skipType);
        dest.writeString(skipUri);
    }
}
