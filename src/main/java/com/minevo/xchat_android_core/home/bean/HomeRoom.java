/*
 * Describes one home-page room entry that extends RoomInfo with owner details, a banner list and
 * display flags. It tells a multi-type list adapter whether to draw the entry as a banner row or a
 * normal room row, and getItemType picks that from bannerInfos alone. writeToParcel and the Parcel
 * constructor move only some of the fields. They do so in one fixed order that both sides must
 * keep, after the RoomInfo part handled by the parent class.
 */
package com.minevo.xchat_android_core.home.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.minevo.xchat_android_core.level.UserLevelVo;
import com.minevo.xchat_android_core.noble.NobleInfo;
import com.minevo.xchat_android_core.room.bean.RoomInfo;
import com.minevo.xchat_android_library.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeRoom extends RoomInfo implements Parcelable, MultiItemEntity {

    /**
     * Returns 2 (NORMAL) when CollectionUtils.isEmpty reports no banner infos and 1 (BANNER)
     * otherwise, so a room carrying any banner is laid out as a banner row; these literals must
     * stay equal to the constants below.
     */
    @Override
    public int getItemType() {
        return CollectionUtils.isEmpty(bannerInfos) ? 2 : 1;
    }

    /**
     * View-type codes produced by getItemType; any adapter layout registration must use the same
     * numbers.
     */
    public static final int BANNER = 1;
    public static final int NORMAL = 2;

    private int gender;
    private int defUser;
    private long erbanNo;
    public String badge;
    public boolean hasPrettyErbanNo;
    /**
     * The only field that decides getItemType, and the only banner data that survives parceling.
     */
    private ArrayList<BannerInfo> bannerInfos;
    private boolean isFlowTop;
    public UserLevelVo userLevelVo;
    public NobleInfo nobleUsers;
    private int displayType;
    public boolean newUser;

    private boolean hot;
    private List<HomeRoom> topBannerList;
    private int bannerId;
    private String bannerPic;
    private String bannerName;
    private int bannerType;
    private String skipUri;
    private int seqNo;
    private int skipType;

    public int getDisplayType() {
        return displayType;
    }

    public void setDisplayType(int displayType) {
        this.displayType = displayType;
    }

    public NobleInfo getNobleUsers() {
        return nobleUsers;
    }

    public void setNobleUsers(NobleInfo nobleUsers) {
        this.nobleUsers = nobleUsers;
    }

    public boolean isFlowTop() {
        return isFlowTop;
    }

    public void setFlowTop(boolean flowTop) {
        isFlowTop = flowTop;
    }

    public ArrayList<BannerInfo> getBannerInfos() {
        return bannerInfos;
    }

    public void setBannerInfos(ArrayList<BannerInfo> bannerInfos) {
        this.bannerInfos = bannerInfos;
    }

    public String getBadge() {
        return badge;
    }

    public void setBadge(String badge) {
        this.badge = badge;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getDefUser() {
        return defUser;
    }

    public void setDefUser(int defUser) {
        this.defUser = defUser;
    }

    public boolean isHasPrettyErbanNo() {
        return hasPrettyErbanNo;
    }

    public void setHasPrettyErbanNo(boolean hasPrettyErbanNo) {
        this.hasPrettyErbanNo = hasPrettyErbanNo;
    }

    public long getErbanNo() {
        return erbanNo;
    }

    public void setErbanNo(long erbanNo) {
        this.erbanNo = erbanNo;
    }

    public UserLevelVo getUserLevelVo() {
        return userLevelVo;
    }

    public void setUserLevelVo(UserLevelVo userLevelVo) {
        this.userLevelVo = userLevelVo;
    }

    public boolean isHot() {
        return hot;
    }

    public void setHot(boolean hot) {
        this.hot = hot;
    }

    public List<HomeRoom> getTopBannerList() {
        return topBannerList;
    }

    public void setTopBannerList(List<HomeRoom> topBannerList) {
        this.topBannerList = topBannerList;
    }

    public int getBannerId() {
        return bannerId;
    }

    public void setBannerId(int bannerId) {
        this.bannerId = bannerId;
    }

    public String getBannerPic() {
        return bannerPic;
    }

    public void setBannerPic(String bannerPic) {
        this.bannerPic = bannerPic;
    }

    public String getBannerName() {
        return bannerName;
    }

    public void setBannerName(String bannerName) {
        this.bannerName = bannerName;
    }

    public int getBannerType() {
        return bannerType;
    }

    public void setBannerType(int bannerType) {
        this.bannerType = bannerType;
    }

    public String getSkipUri() {
        return skipUri;
    }

    public void setSkipUri(String skipUri) {
        this.skipUri = skipUri;
    }

    public int getSeqNo() {
        return seqNo;
    }

    public void setSeqNo(int seqNo) {
        this.seqNo = seqNo;
    }

    public int getSkipType() {
        return skipType;
    }

    public void setSkipType(int skipType) {
        this.skipType = skipType;
    }

    /**
     * The parent's data goes first because the Parcel constructor calls super(in) before anything
     * else. Then come gender, defUser, erbanNo, badge, hasPrettyErbanNo, bannerInfos and newUser,
     * in that order. A field added here must be read at the same place in the constructor, or
     * every later read is shifted. Fields left out, such as userLevelVo, nobleUsers, displayType,
     * hot, isFlowTop, topBannerList and the single banner fields, come back as null, zero or false
     * after a round trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.gender);
        dest.writeInt(this.defUser);
        dest.writeLong(this.erbanNo);
        dest.writeString(this.badge);
        // Booleans travel as one byte, 1 for true and 0 for false, and any non-zero byte reads
        // back as true.
        dest.writeByte(this.hasPrettyErbanNo ? (byte) 1 : (byte) 0);

        // Written as a typed list so the constructor can rebuild it with BannerInfo.CREATOR.
        dest.writeTypedList(this.bannerInfos);
        dest.writeByte(this.newUser ? (byte) 1 : (byte) 0);

    }

    public HomeRoom() {
    }

    /**
     * Must read in exactly the order writeToParcel writes; reached through CREATOR when a HomeRoom
     * is unparceled.
     */
    protected HomeRoom(Parcel in) {
        super(in);
        this.gender = in.readInt();
        this.defUser = in.readInt();
        this.erbanNo = in.readLong();
        this.badge = in.readString();
        this.hasPrettyErbanNo = in.readByte() != 0;

        bannerInfos = in.createTypedArrayList(BannerInfo.CREATOR);
        this.newUser = in.readByte() != 0;

    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<HomeRoom> CREATOR = new Parcelable.Creator<HomeRoom>() {
        @Override
        public HomeRoom createFromParcel(Parcel source) {
            return new HomeRoom(source);
        }

        @Override
        public HomeRoom[] newArray(int size) {
            return new HomeRoom[size];
        }
    };
}
