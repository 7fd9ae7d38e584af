/*
 * Describes one voice room as a bean that can be written to a Parcel or serialized with Java
 * serialization: owner uid, IM room id, title, password, tag, background, quick phrases and
 * feature switches. The Parcel constructor and writeToParcel walk the same fields in the same
 * order, and CREATOR rebuilds objects from that stream. toMap copies three values of a given room
 * into a message extension map.
 */
package com.minevo.xchat_android_core.room.bean;

import android.os.Parcel;
import android.os.Parcelable;
import com.minevo.xchat_android_core.decoration.backgroud.bean.BgInfo;
import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * A voice room: owner uid, IM room id, title and settings. Subclasses add list data and parcel their fields after these.
 */
public class RoomInfo implements Parcelable, Serializable {
    /**
     * Owner uid; toMap publishes it under the key hallId, while roomId is the separate IM room id.
     */
    private long uid;
    private long roomId;
    /**
     * Public although it also has a getter and setter, so callers may use either; hasDragonGame
     * below has no accessors at all.
     */
    public String title;
    private int type;
    private String avatar;
    private String nick;
    private String roomDesc;
    private String introduction;
    public String roomPwd;
    private String roomTag;
    public int tagId;
    private String backPic;
    private BgInfo background;
    private List<String> phrases;
    private int audioQuality;
    public int onlineNum;
    private boolean valid;
    private boolean closeScreen;
    private boolean hasAnimationEffect;
    private boolean leaveMode;
    private boolean openKTV;
    public boolean hasDragonGame;
    /** The seats' gift value counter is on. */
    private boolean showGiftValue;

    public RoomInfo() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Adding, removing or
     * reordering a field on one side only shifts every later read and corrupts the object, and
     * subclasses that read after super(in) depend on where this stream ends.
     */
    protected RoomInfo(Parcel in) {
        uid = in.readLong();
        roomId = in.readLong();
        title = in.readString();
        type = in.readInt();
        avatar = in.readString();
        nick = in.readString();
        roomDesc = in.readString();
        introduction = in.readString();
        roomPwd = in.readString();
        roomTag = in.readString();
        tagId = in.readInt();
        backPic = in.readString();
        // The cast requires that what was written is a BgInfo or null; writeSerializable stores
        // the whole object graph, so BgInfo must be Serializable.
        background = (BgInfo) in.readSerializable();
        // Pairs with writeStringList: a null list is written as a count of -1 and read back as
        // null, and an empty list comes back as an empty ArrayList.
        phrases = in.createStringArrayList();
        audioQuality = in.readInt();
        onlineNum = in.readInt();
        // Each boolean travels as one byte, 1 or 0, and any nonzero byte reads as true; the seven
        // bytes must stay in the same order as the writes.
        valid = in.readByte() != 0;
        closeScreen = in.readByte() != 0;
        hasAnimationEffect = in.readByte() != 0;
        leaveMode = in.readByte() != 0;
        openKTV = in.readByte() != 0;
        hasDragonGame = in.readByte() != 0;
        showGiftValue = in.readByte() != 0;
    }

    /**
     * The platform uses this to rebuild RoomInfo from a parcel; newArray allocates typed arrays,
     * e.g. newArray(3) gives three null slots.
     */
    public static final Creator<RoomInfo> CREATOR = new Creator<RoomInfo>() {
        @Override
        public RoomInfo createFromParcel(Parcel in) {
            return new RoomInfo(in);
        }

        @Override
        public RoomInfo[] newArray(int size) {
            return new RoomInfo[size];
        }
    };

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getRoomDesc() {
        return roomDesc;
    }

    public void setRoomDesc(String roomDesc) {
        this.roomDesc = roomDesc;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getRoomPwd() {
        return roomPwd;
    }

    public void setRoomPwd(String roomPwd) {
        this.roomPwd = roomPwd;
    }

    public String getRoomTag() {
        return roomTag;
    }

    public void setRoomTag(String roomTag) {
        this.roomTag = roomTag;
    }

    public int getTagId() {
        return tagId;
    }

    public void setTagId(int tagId) {
        this.tagId = tagId;
    }

    public String getBackPic() {
        return backPic;
    }

    public void setBackPic(String backPic) {
        this.backPic = backPic;
    }

    public BgInfo getBackground() {
        return background;
    }

    public void setBackground(BgInfo background) {
        this.background = background;
    }

    public List<String> getPhrases() {
        return phrases;
    }

    public void setPhrases(List<String> phrases) {
        this.phrases = phrases;
    }

    public int getAudioQuality() {
        return audioQuality;
    }

    public void setAudioQuality(int audioQuality) {
        this.audioQuality = audioQuality;
    }

    public int getOnlineNum() {
        return onlineNum;
    }

    public void setOnlineNum(int onlineNum) {
        this.onlineNum = onlineNum;
    }

    public boolean isValid() {
        return valid;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    public boolean isShowGiftValue() {
        return showGiftValue;
    }

    public void setShowGiftValue(boolean showGiftValue) {
        this.showGiftValue = showGiftValue;
    }

    public boolean isCloseScreen() {
        return closeScreen;
    }

    public void setCloseScreen(boolean closeScreen) {
        this.closeScreen = closeScreen;
    }

    public boolean isHasAnimationEffect() {
        return hasAnimationEffect;
    }

    public void setHasAnimationEffect(boolean hasAnimationEffect) {
        this.hasAnimationEffect = hasAnimationEffect;
    }

    public boolean isLeaveMode() {
        return leaveMode;
    }

    public void setLeaveMode(boolean leaveMode) {
        this.leaveMode = leaveMode;
    }

    public boolean isOpenKTV() {
        return openKTV;
    }

    public void setOpenKTV(boolean openKTV) {
        this.openKTV = openKTV;
    }

    /**
     * Adds the room a public hall message was sent from to its extension: a tap on the message
     * enters the room hallId.
     */
    public Map<String, Object> toMap(Map<String, Object> map, RoomInfo roomInfo) {
        // Reads from the roomInfo argument, not from this object. If map or roomInfo is null,
        // nothing is added and map is returned as given, so a null map stays null. Existing keys
        // with the same names are overwritten.
        if (map != null && roomInfo != null) {
            // hallId takes the owner uid, not roomId; the uid is autoboxed to a Long and the
            // online count to an Integer.
            map.put("hallId", roomInfo.getUid());
            map.put("roomTag", roomInfo.getRoomTag());
            map.put("onlineNumber", roomInfo.getOnlineNum());
        }
        return map;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must mirror the Parcel constructor field by field and type by type, e.g. uid as a long
        // and then roomId as a long; writing an int where a long is read misaligns everything
        // after it.
        dest.writeLong(uid);
        dest.writeLong(roomId);
        dest.writeString(title);
        dest.writeInt(type);
        dest.writeString(avatar);
        dest.writeString(nick);
        dest.writeString(roomDesc);
        dest.writeString(introduction);
        dest.writeString(roomPwd);
        dest.writeString(roomTag);
        dest.writeInt(tagId);
        dest.writeString(backPic);
        dest.writeSerializable(background);
        dest.writeStringList(phrases);
        dest.writeInt(audioQuality);
        dest.writeInt(onlineNum);
        dest.writeByte(valid ? (byte) 1 : (byte) 0);
        dest.writeByte(closeScreen ? (byte) 1 : (byte) 0);
        dest.writeByte(hasAnimationEffect ? (byte) 1 : (byte) 0);
        dest.writeByte(leaveMode ? (byte) 1 : (byte) 0);
        dest.writeByte(openKTV ? (byte) 1 : (byte) 0);
        dest.writeByte(hasDragonGame ? (byte) 1 : (byte) 0);
        dest.writeByte(showGiftValue ? (byte) 1 : (byte) 0);
    }
}
