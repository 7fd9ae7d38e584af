/*
 * Parcelable holder for an image's path, an integer type and a gesture URL, so it can be passed
 * between Android components inside an Intent or Bundle. The Parcel constructor and writeToParcel
 * must use the same field order: path, type, then gestureUrl.
 */
package com.alibaba.security.realidentity.image;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.security.cloud.build.AppUtils;

public class ImageData implements Parcelable {
    /**
     * CREATOR is the static field Android looks up to rebuild instances from a Parcel; newArray
     * returns an array of the requested size filled with nulls.
     */
    public static final Parcelable.Creator<ImageData> CREATOR = new Parcelable.Creator() {
        @Override
        public Object createFromParcel(Parcel parcel) {
            return new ImageData(parcel);
        }

        @Override
        public Object[] newArray(int size) {
            return new ImageData[size];
        }
    };
    public String gestureUrl;
    public String path;
    public int type;

    public ImageData() {
        super();
    }

    public ImageData(Parcel in) {
        super();
        // Reads must follow the exact order used in writeToParcel; swapping them would mix up the
        // two strings or misread the int.
        this.path = in.readString();
        this.type = in.readInt();
        this.gestureUrl = in.readString();
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that the parcel holds no file descriptors.
        return 0;
    }

    public String getGestureUrl() {
        return this.gestureUrl;
    }

    public String getPath() {
        return this.path;
    }

    public int getType() {
        return this.type;
    }

    public void setGestureUrl(String gestureUrl) {
        this.gestureUrl = gestureUrl;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        StringBuilder builder = AppUtils.newBuilder("ImageData{path=\'");
        builder.append(this.path);
        builder.append('\'');
        builder.append(", type=");
        builder.append(this.type);
        builder.append(", gestureUrl=\'");
        builder.append(this.gestureUrl);
        builder.append('\'');
        builder.append('}');
        return builder.toString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Null strings are allowed, because writeString records a null and readString gives it
        // back as null.
        parcel.writeString(this.path);
        parcel.writeInt(this.type);
        parcel.writeString(this.gestureUrl);
    }
}
