/*
 * Holds one public chat hall message as a mutable bean with a getter and setter for every field
 * and a toString that prints them all. The field names mirror the keys in the sample payload
 * block. msgType is expected to be one of the two constants, and for CUSTOM messages customMsgType
 * says which kind of custom content is carried.
 */
package com.minevo.xchat_android_core.public_chat_hall.bean;

import java.util.List;

public class PublicChatHallMessage {
    /**
     * Expected msgType value for plain text messages, matching the sample entry msgType : TEXT.
     */
    public final static String TYPE_MSG_TEXT = "TEXT";
    /**
     * Expected msgType value for custom messages; only for these does customMsgType carry a
     * meaningful kind.
     */
    public final static String TYPE_MSG_CUSTOM = "CUSTOM";
    /**
     * eventType : 7_0001
     * attach :
     * ext :
     * fromAccount : 10000
     * fromAvator : xxxx
     * fromClientType : 0
     * fromExt :
     * fromNick : test
     * msgTimestamp : 1509676589355
     * msgType : TEXT
     * msgidClient : xxxxx
     * resendFlag : 0
     * roleInfoTimetag : 1509676589
     * roomId : 555555555
     * toAccounts : [{"uid":4348}]
     */

    private String eventType;// 7_0001表示进入聊天室, 8_0001表示离开聊天室 7_0003查询聊天室在线人数
    /**
     * Raw attachment payload kept as a string; toString prints it without the single quotes the
     * other string fields get.
     */
    private String attach;
    private String ext;
    /**
     * The sender id is a long, while each receiver uid in ToAccountsBean is an int, so the two
     * cannot be compared or assigned without a conversion.
     */
    private long fromAccount;           ///消息发送者id, 【type=7时填充】
    private String fromAvator;          ///消息发送者头像，【type=7时填充】
    private String fromClientType;      ///消息发送者客户端类型,  【type=7时填充】
    private String fromExt;
    private String fromNick;            ///消息发送者昵称, 【type=7时填充】
    /**
     * Must be a long: the sample value 1509676589355 is far above the int limit of 2147483647.
     */
    private long msgTimestamp;
    private String msgType;
    private String msgidClient;
    private int resendFlag;
    /**
     * Also a long, although the sample 1509676589 would still fit below the int limit of
     * 2147483647.
     */
    private long roleInfoTimetag;
    /**
     * Held as an int, so room ids are limited to 2147483647; the sample 555555555 fits.
     */
    private int roomId;
    private int customMsgType;       ///自定义消息类型 0:图文消息  1:礼物消息   2:道具礼物(坐骑礼物等)  3: 魅力礼物贡献值 9:房间美化美化关注内容
    /**
     * Null until set, in which case toString prints toAccounts=null; an empty list prints as
     * toAccounts=[].
     */
    private List<ToAccountsBean> toAccounts;///消息接受者集合,  【type=7时填充】

    public String getAttach() {
        return attach;
    }

    public int getCustomMsgType() {
        return customMsgType;
    }

    public String getEventType() {
        return eventType;
    }

    public String getExt() {
        return ext;
    }

    public long getFromAccount() {
        return fromAccount;
    }

    public String getFromAvator() {
        return fromAvator;
    }

    public String getFromClientType() {
        return fromClientType;
    }

    public String getFromExt() {
        return fromExt;
    }

    public String getFromNick() {
        return fromNick;
    }

    public long getMsgTimestamp() {
        return msgTimestamp;
    }

    public String getMsgType() {
        return msgType;
    }

    public String getMsgidClient() {
        return msgidClient;
    }

    public int getResendFlag() {
        return resendFlag;
    }

    public long getRoleInfoTimetag() {
        return roleInfoTimetag;
    }

    public int getRoomId() {
        return roomId;
    }

    public List<ToAccountsBean> getToAccounts() {
        return toAccounts;
    }


    public void setAttach(String attach) {
        this.attach = attach;
    }

    public void setCustomMsgType(int customMsgType) {
        this.customMsgType = customMsgType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public void setFromAccount(long fromAccount) {
        this.fromAccount = fromAccount;
    }

    public void setFromAvator(String fromAvator) {
        this.fromAvator = fromAvator;
    }

    public void setFromClientType(String fromClientType) {
        this.fromClientType = fromClientType;
    }

    public void setFromExt(String fromExt) {
        this.fromExt = fromExt;
    }

    public void setFromNick(String fromNick) {
        this.fromNick = fromNick;
    }

    public void setMsgTimestamp(long msgTimestamp) {
        this.msgTimestamp = msgTimestamp;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public void setMsgidClient(String msgidClient) {
        this.msgidClient = msgidClient;
    }

    public void setResendFlag(int resendFlag) {
        this.resendFlag = resendFlag;
    }

    public void setRoleInfoTimetag(long roleInfoTimetag) {
        this.roleInfoTimetag = roleInfoTimetag;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public void setToAccounts(List<ToAccountsBean> toAccounts) {
        this.toAccounts = toAccounts;
    }

    /**
     * Builds a one-line dump for logging. Null string fields print inside the quotes, so a missing
     * nick shows as fromNick='null', which reads the same as the literal text null.
     */
    @Override
    public String toString() {
        return "PublicChatHallMessage{" +
                "eventType='" + eventType + '\'' +
                ", attach=" + attach +
                ", ext='" + ext + '\'' +
                ", fromAccount=" + fromAccount +
                ", fromAvator='" + fromAvator + '\'' +
                ", fromClientType='" + fromClientType + '\'' +
                ", fromExt='" + fromExt + '\'' +
                ", fromNick='" + fromNick + '\'' +
                ", msgTimestamp=" + msgTimestamp +
                ", msgType='" + msgType + '\'' +
                ", msgidClient='" + msgidClient + '\'' +
                ", resendFlag=" + resendFlag +
                ", roleInfoTimetag=" + roleInfoTimetag +
                ", roomId=" + roomId +
                ", customMsgType=" + customMsgType +
                ", toAccounts=" + toAccounts +
                '}';
    }

    /**
     * One receiver entry of toAccounts, matching an element such as {"uid":4348} in the sample; it
     * holds only the numeric uid.
     */
    public static class ToAccountsBean {
        /**
         * uid : 4348
         */

        private int uid;

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        @Override
        public String toString() {
            return "ToAccountsBean{" +
                    "uid=" + uid +
                    '}';
        }
    }
}
