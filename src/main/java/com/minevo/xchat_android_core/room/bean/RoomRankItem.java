/*
 * Holds one line of a room or user ranking: who (uid, nick, avatar, gender, room title), how much
 * gold, and position and count values. It is Parcelable, with the Parcel constructor and
 * writeToParcel walking the same eleven fields in the same order. It is also a MultiItemEntity, so
 * a multi-type list adapter can pick a layout from itemType.
 */
package com.minevo.xchat_android_core.room.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * One line of a room ranking.
 */
public class RoomRankItem implements Parcelable, MultiItemEntity {
    private long uid;
    private String nick;
    private String avatar;
    private int gender;
    /**
     * A double, so fractional gold amounts are kept; writeDouble and readDouble carry it with full
     * precision.
     */
    private double goldAmount;
    private String roomTitle;
    private int seqNo;
    private int totalNum;
    private int ranking;
    private int totalCount;
    /**
     * The layout key returned by getItemType; the caller sets it, nothing derives it from the
     * other fields, and it defaults to 0.
     */
    private int itemType;

    public RoomRankItem() {
    }

    /**
     * The order must match writeToParcel exactly: one long, strings, ints and a double,
     * interleaved as written. Any change on one side misaligns every later field, e.g. reading
     * goldAmount before gender would take the int's bytes as part of a double.
     */
    protected RoomRankItem(Parcel in) {
        uid = in.readLong();
        nick = in.readString();
        avatar = in.readString();
        gender = in.readInt();
        goldAmount = in.readDouble();
        roomTitle = in.readString();
        seqNo = in.readInt();
        totalNum = in.readInt();
        ranking = in.readInt();
        totalCount = in.readInt();
        itemType = in.readInt();
    }

    public static final Creator<RoomRankItem> CREATOR = new Creator<RoomRankItem>() {
        @Override
        public RoomRankItem createFromParcel(Parcel in) {
            return new RoomRankItem(in);
        }

        @Override
        public RoomRankItem[] newArray(int size) {
            return new RoomRankItem[size];
        }
    };

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public double getGoldAmount() {
        return goldAmount;
    }

    public void setGoldAmount(double goldAmount) {
        this.goldAmount = goldAmount;
    }

    public String getRoomTitle() {
        return roomTitle;
    }

    public void setRoomTitle(String roomTitle) {
        this.roomTitle = roomTitle;
    }

    public int getSeqNo() {
        return seqNo;
    }

    public void setSeqNo(int seqNo) {
        this.seqNo = seqNo;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public int getRanking() {
        return ranking;
    }

    public void setRanking(int ranking) {
        this.ranking = ranking;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int describeContents() {
        // 0: the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(uid);
        dest.writeString(nick);
        dest.writeString(avatar);
        dest.writeInt(gender);
        dest.writeDouble(goldAmount);
        dest.writeString(roomTitle);
        dest.writeInt(seqNo);
        dest.writeInt(totalNum);
        dest.writeInt(ranking);
        dest.writeInt(totalCount);
        dest.writeInt(itemType);
    }
}
