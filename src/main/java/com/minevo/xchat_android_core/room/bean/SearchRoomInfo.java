/*
 * Extends the room record with the searched user's profile data and a banner list, so one object
 * can serve as a list row whose type depends on whether banners are present. Lombok generates the
 * accessors. For Parcelable support the base room fields are written first, then a fixed subset of
 * the extra fields, and the protected constructor reads them back in the same order.
 */
package com.minevo.xchat_android_core.room.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.minevo.xchat_android_core.home.bean.BannerInfo;
import com.minevo.xchat_android_core.level.UserLevelVo;
import com.minevo.xchat_android_core.noble.NobleInfo;
import com.minevo.xchat_android_library.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Equality and hash code come only from the fields declared here; the fields inherited from
 * RoomInfo are not compared.
 */
@EqualsAndHashCode(callSuper = false)
@Data
public class SearchRoomInfo extends RoomInfo implements Parcelable, MultiItemEntity {
    public static final int NORMAL = 2;
    public static final int BANNER = 1;

    private int gender;
    private int defUser;

    private long erbanNo;
    public String badge;
    public boolean hasPrettyErbanNo;
    public NobleInfo nobleUsers;
    public UserLevelVo userLevelVo;
    private ArrayList<BannerInfo> bannerInfos;
    public boolean newUser;
    private String userDesc;// 用户描述
    private List<String> userTagList;// 用户标签List
    private long birth;//生日

    @Override
    public int getItemType() {
        // A row with no banner entries reports NORMAL (2), and a non-empty banner list makes it
        // BANNER (1); for example, one banner gives 1.
        return CollectionUtils.isEmpty(bannerInfos) ? NORMAL : BANNER;
    }


    public SearchRoomInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base class must write first, because the parcel constructor calls super(in) before
        // it reads these fields, and the two orders must match.
        super.writeToParcel(dest, flags);
        dest.writeInt(this.gender);
        dest.writeInt(this.defUser);
        dest.writeLong(this.erbanNo);
        dest.writeString(this.badge);
        // The boolean is stored as a single byte, 1 or 0, and is read back as true for any
        // non-zero byte.
        dest.writeByte(this.hasPrettyErbanNo ? (byte) 1 : (byte) 0);
        dest.writeTypedList(this.bannerInfos);
    }

    protected SearchRoomInfo(Parcel in) {
        super(in);
        this.gender = in.readInt();
        this.defUser = in.readInt();
        this.erbanNo = in.readLong();
        this.badge = in.readString();
        this.hasPrettyErbanNo = in.readByte() != 0;
        this.bannerInfos = in.createTypedArrayList(BannerInfo.CREATOR);
    }

    public static final Parcelable.Creator<SearchRoomInfo> CREATOR = new Parcelable.Creator<SearchRoomInfo>() {
        @Override
        public SearchRoomInfo createFromParcel(Parcel source) {
            return new SearchRoomInfo(source);
        }

        @Override
        public SearchRoomInfo[] newArray(int size) {
            return new SearchRoomInfo[size];
        }
    };
}
