/*
 * Wraps a SearchRoomInfo and an isSelected flag and makes the pair Parcelable, so it can travel
 * through Android Parcels. writeToParcel writes the room info and then one byte for the flag, and
 * the Parcel constructor reads them back in that order. CREATOR is the factory Android uses to
 * rebuild instances and arrays.
 */
package com.minevo.doudou.public_chat_hall.item;

import android.os.Parcel;
import android.os.Parcelable;

import com.minevo.xchat_android_core.room.bean.SearchRoomInfo;

public class SearchRoomItem implements Parcelable {

    private SearchRoomInfo searchRoomInfo;
    private boolean isSelected;

    public SearchRoomItem() {

    }

    public SearchRoomInfo getSearchRoomInfo() {
        return searchRoomInfo;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSearchRoomInfo(SearchRoomInfo searchRoomInfo) {
        this.searchRoomInfo = searchRoomInfo;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.searchRoomInfo, flags);
        // The flag is written as 1 or 0, and reading treats any non-zero byte as true.
        dest.writeByte(this.isSelected ? ( byte ) 1 : ( byte ) 0);
    }

    protected SearchRoomItem(Parcel in) {
        // Reads must follow the write order, room info first and then the flag byte, or the fields
        // come back misaligned.
        this.searchRoomInfo = in.readParcelable(SearchRoomInfo.class.getClassLoader());
        this.isSelected = in.readByte() != 0;
    }

    public static final Creator<SearchRoomItem> CREATOR = new Creator<SearchRoomItem>() {
        @Override
        public SearchRoomItem createFromParcel(Parcel source) {
            return new SearchRoomItem(source);
        }

        @Override
        public SearchRoomItem[] newArray(int size) {
            // Returns an array of nulls of the requested size, as Creator.newArray expects.
            return new SearchRoomItem[ size ];
        }
    };
}
