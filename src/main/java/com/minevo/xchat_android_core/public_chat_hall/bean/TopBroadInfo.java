/*
 * Describes the response of a top broadcast lookup. The outer class adds no members and only fixes
 * the payload type of the inherited BaseProtocol wrapper to DataBean. DataBean is a mutable bean
 * with a getter and setter per field, covering the broadcasting user, the room, and the level and
 * timing values, plus a toString for logging.
 */
package com.minevo.xchat_android_core.public_chat_hall.bean;

import com.minevo.xchat_android_core.bean.BaseProtocol;

/**
 * Declaring DataBean as the type argument of BaseProtocol is what ties the generic payload to this
 * bean.
 */
public class TopBroadInfo extends BaseProtocol<TopBroadInfo.DataBean> {

    /**
     * The sample block covers nine of the eighteen fields. The rest, such as nick, text, roomTag
     * and the url and time fields, have no sample value.
     */
    public static class DataBean {

        /**
         * amount : 1
         * onLineNum : 0
         * gender : 2
         * avatar : test
         * roomId : 345
         * experSeq : 16
         * uid : 257
         * charmSeq : 23
         * erbanNo : 1234567
         */

        private String experUrl;
        private int amount;
        private int onLineNum;
        private String charmUrl;
        private int gender;
        private int protectSecond;
        private long updateTime;
        private String avatar;
        private int roomId;
        private int second;
        private int experSeq;
        private String nick;
        private long uid;
        private int charmSeq;
        /**
         * Held as an int, so the number must stay at or below 2147483647; the sample 1234567 is
         * well inside that range.
         */
        private int erbanNo;        //房间号
        /**
         * Kept as a long like updateTime, so it can hold values beyond the int range that the
         * other numeric fields are limited to.
         */
        private long createTime;    //申请时间
        private String text;        //房间展示
        private String roomTag;     //房间标签
        public int getAmount() {
            return amount;
        }

        public String getAvatar() {
            return avatar;
        }

        public int getCharmSeq() {
            return charmSeq;
        }

        public String getCharmUrl() {
            return charmUrl;
        }

        public long getCreateTime() {
            return createTime;
        }

        public int getErbanNo() {
            return erbanNo;
        }

        public int getExperSeq() {
            return experSeq;
        }

        public String getExperUrl() {
            return experUrl;
        }

        public int getGender() {
            return gender;
        }

        public String getNick() {
            return nick;
        }

        public int getOnLineNum() {
            return onLineNum;
        }

        public int getProtectSecond() {
            return protectSecond;
        }

        public int getRoomId() {
            return roomId;
        }

        public String getRoomTag() {
            return roomTag;
        }

        public int getSecond() {
            return second;
        }

        public String getText() {
            return text;
        }

        public long getUid() {
            return uid;
        }

        public long getUpdateTime() {
            return updateTime;
        }

        public void setAmount(int amount) {
            this.amount = amount;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setCharmSeq(int charmSeq) {
            this.charmSeq = charmSeq;
        }

        public void setCharmUrl(String charmUrl) {
            this.charmUrl = charmUrl;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public void setErbanNo(int erbanNo) {
            this.erbanNo = erbanNo;
        }

        public void setExperSeq(int experSeq) {
            this.experSeq = experSeq;
        }

        public void setExperUrl(String experUrl) {
            this.experUrl = experUrl;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public void setNick(String nick) {
            this.nick = nick;
        }

        public void setOnLineNum(int onLineNum) {
            this.onLineNum = onLineNum;
        }

        public void setProtectSecond(int protectSecond) {
            this.protectSecond = protectSecond;
        }

        public void setRoomId(int roomId) {
            this.roomId = roomId;
        }

        public void setRoomTag(String roomTag) {
            this.roomTag = roomTag;
        }

        public void setSecond(int second) {
            this.second = second;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public void setUpdateTime(long updateTime) {
            this.updateTime = updateTime;
        }

        /**
         * Builds a one-line dump for logging with string fields in single quotes. A null string
         * prints inside the quotes, for example nick='null', so a missing value and the literal
         * text null look the same in logs.
         */
        @Override
        public String toString() {
            return "DataBean{" +
                    "experUrl='" + experUrl + '\'' +
                    ", amount=" + amount +
                    ", onLineNum=" + onLineNum +
                    ", charmUrl='" + charmUrl + '\'' +
                    ", gender=" + gender +
                    ", protectSecond=" + protectSecond +
                    ", updateTime=" + updateTime +
                    ", avatar='" + avatar + '\'' +
                    ", roomId=" + roomId +
                    ", second=" + second +
                    ", experSeq=" + experSeq +
                    ", nick='" + nick + '\'' +
                    ", uid=" + uid +
                    ", charmSeq=" + charmSeq +
                    ", erbanNo=" + erbanNo +
                    ", createTime=" + createTime +
                    ", text='" + text + '\'' +
                    '}';
        }
    }
}
