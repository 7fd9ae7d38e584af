/*
 * A typed broadcast: BaseProtocol carries the surrounding protocol fields and takes DataBean as
 * its data type. DataBean groups the monster's identity (id, name, image), its state (status code,
 * room uid, total and remaining blood), its timing (appear and disappear times, duration,
 * countdown seconds, server time), the notice text and image resources for each phase and place.
 * Nothing here computes or checks these values; readers decide from them what to show.
 */
package com.minevo.xchat_android_core.monsterhunting.bean;

import com.minevo.xchat_android_core.bean.BaseProtocol;

/**
 * Broadcast about a monster appearing, being hunted or leaving.
 */
public class MonsterProtocol extends BaseProtocol<MonsterProtocol.DataBean> {

    /**
     * A mutable bean with no logic: every field has a plain getter and setter, and numbers default
     * to 0 and strings to null until set.
     */
    public static class DataBean {
        private long monsterId;
        private String monsterName;
        private String monsterImg;
        /**
         * A status code as received; this class does not interpret it.
         */
        private int monsterStatus;
        /**
         * The uid of the room the monster appears in, as a long like the room uids used elsewhere.
         */
        private long appearRoomUid;
        /**
         * appearTime and disappearTime are stored exactly as received; this class does no time
         * arithmetic with them.
         */
        private long appearTime;
        private long disappearTime;
        private long appearDuration;
        /**
         * Two countdowns as received: one before appearing and one before disappearing. Nothing
         * here decrements them.
         */
        private long beforeAppearSeconds;
        private long beforeDisappearSeconds;
        /**
         * The sender's clock value carried with the data; this class does not compare it with
         * anything.
         */
        private long serverTime;
        private String notifyMessage;
        /**
         * With remainBlood it gives the share left. Example: remainBlood 300 of totalBlood 1000 is
         * 30%.
         */
        private long totalBlood;
        private long remainBlood;
        /**
         * One animation resource string per phase of the monster, named by its field. This class
         * only holds them.
         */
        private String appearSvg;
        private String normalSvg;
        private String attackSvg;
        private String defeatSvg;
        private String escapeSvg;
        /**
         * Background and clock images for the notice, one pair for the hall and one pair for the
         * room.
         */
        private String hallNotifyBg;
        private String hallNotifyClockImg;
        private String roomNotifyBg;
        private String roomNotifyClockImg;

        public long getMonsterId() {
            return monsterId;
        }

        public void setMonsterId(long monsterId) {
            this.monsterId = monsterId;
        }

        public String getMonsterName() {
            return monsterName;
        }

        public void setMonsterName(String monsterName) {
            this.monsterName = monsterName;
        }

        public String getMonsterImg() {
            return monsterImg;
        }

        public void setMonsterImg(String monsterImg) {
            this.monsterImg = monsterImg;
        }

        public int getMonsterStatus() {
            return monsterStatus;
        }

        public void setMonsterStatus(int monsterStatus) {
            this.monsterStatus = monsterStatus;
        }

        public long getAppearRoomUid() {
            return appearRoomUid;
        }

        public void setAppearRoomUid(long appearRoomUid) {
            this.appearRoomUid = appearRoomUid;
        }

        public long getAppearTime() {
            return appearTime;
        }

        public void setAppearTime(long appearTime) {
            this.appearTime = appearTime;
        }

        public long getDisappearTime() {
            return disappearTime;
        }

        public void setDisappearTime(long disappearTime) {
            this.disappearTime = disappearTime;
        }

        public long getAppearDuration() {
            return appearDuration;
        }

        public void setAppearDuration(long appearDuration) {
            this.appearDuration = appearDuration;
        }

        public long getBeforeAppearSeconds() {
            return beforeAppearSeconds;
        }

        public void setBeforeAppearSeconds(long beforeAppearSeconds) {
            this.beforeAppearSeconds = beforeAppearSeconds;
        }

        public long getBeforeDisappearSeconds() {
            return beforeDisappearSeconds;
        }

        public void setBeforeDisappearSeconds(long beforeDisappearSeconds) {
            this.beforeDisappearSeconds = beforeDisappearSeconds;
        }

        public long getServerTime() {
            return serverTime;
        }

        public void setServerTime(long serverTime) {
            this.serverTime = serverTime;
        }

        public String getNotifyMessage() {
            return notifyMessage;
        }

        public void setNotifyMessage(String notifyMessage) {
            this.notifyMessage = notifyMessage;
        }

        public long getTotalBlood() {
            return totalBlood;
        }

        public void setTotalBlood(long totalBlood) {
            this.totalBlood = totalBlood;
        }

        public long getRemainBlood() {
            return remainBlood;
        }

        public void setRemainBlood(long remainBlood) {
            this.remainBlood = remainBlood;
        }

        public String getAppearSvg() {
            return appearSvg;
        }

        public void setAppearSvg(String appearSvg) {
            this.appearSvg = appearSvg;
        }

        public String getNormalSvg() {
            return normalSvg;
        }

        public void setNormalSvg(String normalSvg) {
            this.normalSvg = normalSvg;
        }

        public String getAttackSvg() {
            return attackSvg;
        }

        public void setAttackSvg(String attackSvg) {
            this.attackSvg = attackSvg;
        }

        public String getDefeatSvg() {
            return defeatSvg;
        }

        public void setDefeatSvg(String defeatSvg) {
            this.defeatSvg = defeatSvg;
        }

        public String getEscapeSvg() {
            return escapeSvg;
        }

        public void setEscapeSvg(String escapeSvg) {
            this.escapeSvg = escapeSvg;
        }

        public String getHallNotifyBg() {
            return hallNotifyBg;
        }

        public void setHallNotifyBg(String hallNotifyBg) {
            this.hallNotifyBg = hallNotifyBg;
        }

        public String getHallNotifyClockImg() {
            return hallNotifyClockImg;
        }

        public void setHallNotifyClockImg(String hallNotifyClockImg) {
            this.hallNotifyClockImg = hallNotifyClockImg;
        }

        public String getRoomNotifyBg() {
            return roomNotifyBg;
        }

        public void setRoomNotifyBg(String roomNotifyBg) {
            this.roomNotifyBg = roomNotifyBg;
        }

        public String getRoomNotifyClockImg() {
            return roomNotifyClockImg;
        }

        public void setRoomNotifyClockImg(String roomNotifyClockImg) {
            this.roomNotifyClockImg = roomNotifyClockImg;
        }
    }
}
