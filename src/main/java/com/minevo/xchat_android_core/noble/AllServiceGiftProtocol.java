/*
 * Carries the payload of a server-wide gift broadcast. BaseProtocol's type parameter makes
 * DataBean the type of the broadcast's data. DataBean only holds values, with getters and setters
 * and no logic.
 */
package com.minevo.xchat_android_core.noble;

import com.minevo.xchat_android_core.bean.BaseProtocol;

/**
 * Whole-server broadcast of a big gift; the banner shows sender, receiver and gift.
 */
public class AllServiceGiftProtocol extends BaseProtocol<AllServiceGiftProtocol.DataBean> {

    public static class DataBean {
        private String sendUserNick;
        private String sendUserAvatar;
        private String recvUserNick;
        private String recvUserAvatar;
        private String giftUrl;
        private String giftName;
        /**
         * This is an int, so it stays 0 when the payload leaves it out.
         */
        private int giftNum;
        private String msg;
        /**
         * Like roomErbanNo, this is a long and stays 0 when the payload does not give it.
         */
        private long roomUid;
        private long roomErbanNo;
        /**
         * It is held as text, unlike the numeric fields. A caller that needs a number must parse
         * it itself.
         */
        private String levelNum;

        /**
         * giftName has a getter but no setter, unlike the other fields. As a private field, it can
         * only be filled by reflection, otherwise it stays null.
         */
        public String getGiftName() {
            return giftName;
        }

        public String getSendUserNick() {
            return sendUserNick;
        }

        public void setSendUserNick(String sendUserNick) {
            this.sendUserNick = sendUserNick;
        }

        public String getSendUserAvatar() {
            return sendUserAvatar;
        }

        public void setSendUserAvatar(String sendUserAvatar) {
            this.sendUserAvatar = sendUserAvatar;
        }

        public String getRecvUserNick() {
            return recvUserNick;
        }

        public void setRecvUserNick(String recvUserNick) {
            this.recvUserNick = recvUserNick;
        }

        public String getRecvUserAvatar() {
            return recvUserAvatar;
        }

        public void setRecvUserAvatar(String recvUserAvatar) {
            this.recvUserAvatar = recvUserAvatar;
        }

        public String getGiftUrl() {
            return giftUrl;
        }

        public void setGiftUrl(String giftUrl) {
            this.giftUrl = giftUrl;
        }

        public int getGiftNum() {
            return giftNum;
        }

        public void setGiftNum(int giftNum) {
            this.giftNum = giftNum;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public long getRoomUid() {
            return roomUid;
        }

        public void setRoomUid(long roomUid) {
            this.roomUid = roomUid;
        }

        public long getRoomErbanNo() {
            return roomErbanNo;
        }

        public void setRoomErbanNo(long roomErbanNo) {
            this.roomErbanNo = roomErbanNo;
        }

        public String getLevelNum() {
            return levelNum;
        }

        public void setLevelNum(String levelNum) {
            this.levelNum = levelNum;
        }
    }
}
