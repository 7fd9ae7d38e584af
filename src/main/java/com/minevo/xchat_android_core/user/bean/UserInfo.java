/*
 * Carries one user's whole profile: identity, birth and region data, counters, account binding and
 * mute flags, and nested noble, level, car and headwear objects. It also offers the toMap helper,
 * which copies a few display fields into a message extension map. Every field is set and read as
 * is, and no setter checks or derives anything, so related fields such as birth, birthStr and age
 * can disagree. The class is Serializable, so each nested object held here must also be
 * Serializable, or writing an instance fails with NotSerializableException. No serialVersionUID is
 * declared, so the runtime derives one from the class shape, and adding or removing fields makes
 * earlier serialized copies unreadable.
 */
package com.minevo.xchat_android_core.user.bean;

import com.minevo.xchat_android_core.decoration.car.bean.CarInfo;
import com.minevo.xchat_android_core.decoration.headwear.bean.HeadWearInfo;
import com.minevo.xchat_android_core.level.UserLevelVo;
import com.minevo.xchat_android_core.noble.NobleInfo;
import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Profile of a user as returned by the server and cached for the current user.
 */
public class UserInfo implements Serializable {
    /** Extension key telling whether a message sender is a new user. */
    public static final String IS_NEW_USER = "isNewUser";
    /** Extension key telling whether a message sender is an official account (defUser 2). */
    public static final String IS_OFFICIAL = "isOfficial";

    /**
     * A primitive long, so a profile never given a uid reads 0 rather than null. Callers telling a
     * loaded profile from an empty one have to check for 0.
     */
    private long uid;
    private long erbanNo;
    /**
     * Stored apart from erbanNo; it holds whatever was set and is never computed from the number.
     */
    private boolean hasPrettyErbanNo;
    private String nick;
    private String avatar;
    private int gender;
    private long birth;
    private String birthStr;
    private int age;
    private String region;
    private String signture;
    private String userDesc;
    private String userVoice;
    /**
     * voiceDura is independent of userVoice, so setting a new userVoice leaves the old duration in
     * place until the duration is set too.
     */
    private int voiceDura;
    private String phone;
    /**
     * toMap turns this into the IS_OFFICIAL flag by comparing it with 2; every other value,
     * including the default 0, yields false.
     */
    private int defUser;
    private boolean newUser;
    /**
     * The counters are stored ints. Nothing here changes them when the user follows or is
     * followed, so they show the last values set.
     */
    private int fansNum;
    private int followNum;
    private int friendNum;
    private int likedCount;
    private List<String> userTagList;
    /**
     * Like userTagList, this list is held by reference and is null until set; the getters below
     * return the stored list, not a copy.
     */
    private List<UserPhoto> privatePhoto;
    private int bindType;
    private boolean bindPhone;
    private boolean bindPasswd;
    private boolean bindPaymentPwd;
    private boolean certified;
    private int withdrawPrtl;
    private boolean mute;
    /**
     * muteEndTime does not drive mute: nothing here clears mute once that time passes, so both
     * fields have to be set together.
     */
    private long muteEndTime;
    private boolean privacy;
    private boolean inRoom;
    private boolean online;
    private boolean firstLoginRemindMenuShow;
    private boolean firstLoginRemindMenuState;
    /**
     * These nested objects are null until set and take part in Java serialization of this profile.
     */
    private NobleInfo nobleInfo;
    private UserLevelVo userLevelVo;
    private CarInfo carInfo;
    private HeadWearInfo userHeadwear;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public long getErbanNo() {
        return erbanNo;
    }

    public void setErbanNo(long erbanNo) {
        this.erbanNo = erbanNo;
    }

    public boolean isHasPrettyErbanNo() {
        return hasPrettyErbanNo;
    }

    public void setHasPrettyErbanNo(boolean hasPrettyErbanNo) {
        this.hasPrettyErbanNo = hasPrettyErbanNo;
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

    public long getBirth() {
        return birth;
    }

    public void setBirth(long birth) {
        this.birth = birth;
    }

    public String getBirthStr() {
        return birthStr;
    }

    public void setBirthStr(String birthStr) {
        this.birthStr = birthStr;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getSignture() {
        return signture;
    }

    public void setSignture(String signture) {
        this.signture = signture;
    }

    public String getUserDesc() {
        return userDesc;
    }

    public void setUserDesc(String userDesc) {
        this.userDesc = userDesc;
    }

    public String getUserVoice() {
        return userVoice;
    }

    public void setUserVoice(String userVoice) {
        this.userVoice = userVoice;
    }

    public int getVoiceDura() {
        return voiceDura;
    }

    public void setVoiceDura(int voiceDura) {
        this.voiceDura = voiceDura;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getDefUser() {
        return defUser;
    }

    public void setDefUser(int defUser) {
        this.defUser = defUser;
    }

    public boolean isNewUser() {
        return newUser;
    }

    public void setNewUser(boolean newUser) {
        this.newUser = newUser;
    }

    public int getFansNum() {
        return fansNum;
    }

    public void setFansNum(int fansNum) {
        this.fansNum = fansNum;
    }

    public int getFollowNum() {
        return followNum;
    }

    public void setFollowNum(int followNum) {
        this.followNum = followNum;
    }

    public int getFriendNum() {
        return friendNum;
    }

    public void setFriendNum(int friendNum) {
        this.friendNum = friendNum;
    }

    public int getLikedCount() {
        return likedCount;
    }

    public void setLikedCount(int likedCount) {
        this.likedCount = likedCount;
    }

    /**
     * Returns the stored list, so adding to it or removing from it changes this profile directly.
     */
    public List<String> getUserTagList() {
        return userTagList;
    }

    public void setUserTagList(List<String> userTagList) {
        this.userTagList = userTagList;
    }

    public List<UserPhoto> getPrivatePhoto() {
        return privatePhoto;
    }

    public void setPrivatePhoto(List<UserPhoto> privatePhoto) {
        this.privatePhoto = privatePhoto;
    }

    public int getBindType() {
        return bindType;
    }

    public void setBindType(int bindType) {
        this.bindType = bindType;
    }

    public boolean isBindPhone() {
        return bindPhone;
    }

    public void setBindPhone(boolean bindPhone) {
        this.bindPhone = bindPhone;
    }

    public boolean isBindPasswd() {
        return bindPasswd;
    }

    public void setBindPasswd(boolean bindPasswd) {
        this.bindPasswd = bindPasswd;
    }

    public boolean isBindPaymentPwd() {
        return bindPaymentPwd;
    }

    public void setBindPaymentPwd(boolean bindPaymentPwd) {
        this.bindPaymentPwd = bindPaymentPwd;
    }

    public boolean isCertified() {
        return certified;
    }

    public void setCertified(boolean certified) {
        this.certified = certified;
    }

    public int getWithdrawPrtl() {
        return withdrawPrtl;
    }

    public void setWithdrawPrtl(int withdrawPrtl) {
        this.withdrawPrtl = withdrawPrtl;
    }

    public boolean isMute() {
        return mute;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public long getMuteEndTime() {
        return muteEndTime;
    }

    public void setMuteEndTime(long muteEndTime) {
        this.muteEndTime = muteEndTime;
    }

    public boolean isPrivacy() {
        return privacy;
    }

    public void setPrivacy(boolean privacy) {
        this.privacy = privacy;
    }

    public boolean isInRoom() {
        return inRoom;
    }

    public void setInRoom(boolean inRoom) {
        this.inRoom = inRoom;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public boolean isFirstLoginRemindMenuShow() {
        return firstLoginRemindMenuShow;
    }

    public void setFirstLoginRemindMenuShow(boolean firstLoginRemindMenuShow) {
        this.firstLoginRemindMenuShow = firstLoginRemindMenuShow;
    }

    public boolean isFirstLoginRemindMenuState() {
        return firstLoginRemindMenuState;
    }

    public void setFirstLoginRemindMenuState(boolean firstLoginRemindMenuState) {
        this.firstLoginRemindMenuState = firstLoginRemindMenuState;
    }

    public NobleInfo getNobleInfo() {
        return nobleInfo;
    }

    public void setNobleInfo(NobleInfo nobleInfo) {
        this.nobleInfo = nobleInfo;
    }

    public UserLevelVo getUserLevelVo() {
        return userLevelVo;
    }

    public void setUserLevelVo(UserLevelVo userLevelVo) {
        this.userLevelVo = userLevelVo;
    }

    public CarInfo getCarInfo() {
        return carInfo;
    }

    public void setCarInfo(CarInfo carInfo) {
        this.carInfo = carInfo;
    }

    public HeadWearInfo getUserHeadwear() {
        return userHeadwear;
    }

    public void setUserHeadwear(HeadWearInfo userHeadwear) {
        this.userHeadwear = userHeadwear;
    }

    /**
     * Adds the sender's profile to a message extension; a null map starts a new one.
     */
    public Map<String, Object> toMap(Map<String, Object> map, UserInfo userInfo) {
        if (map == null) {
            map = new HashMap<>();
        }
        // With a null userInfo nothing is added, so the result is either the given map unchanged
        // or, when map was null, an empty HashMap. The values come only from the userInfo
        // argument, never from this instance's own fields.
        if (userInfo != null) {
            // put overwrites keys already present, so an existing nick or avatar entry is
            // replaced. A null nick is stored as a null value, which HashMap accepts; a map type
            // that rejects null values would throw here.
            map.put("nick", userInfo.getNick());
            map.put("avatar", userInfo.getAvatar());
            // gender and the two flags are boxed into Integer and Boolean, so readers of the map
            // must cast to those types.
            map.put("gender", userInfo.getGender());
            map.put(IS_NEW_USER, userInfo.isNewUser());
            // Example: defUser 2 puts true under IS_OFFICIAL, while defUser 1 or 0 puts false.
            map.put(IS_OFFICIAL, userInfo.getDefUser() == 2);
        }
        // Whenever the caller passed a map, this is that same instance, so entries already in it
        // are kept next to the five added ones.
        return map;
    }
}
