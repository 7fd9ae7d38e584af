/*
 * Holds one backpack entry: the owner uid, the gift id and count, and a nested bean describing the
 * gift itself.
 */
package com.minevo.xchat_android_core.gift.bean;

import lombok.Data;

/**
 * Lombok generates getters, setters, equals, hashCode and toString for all fields.
 */
@Data
public class GiftBagInfo {

    private int uid;
    private int giftId;
    private int count;
    private GiftVoBean giftVo;

    @Data
    public static class GiftVoBean {
        private int giftId;
        private String giftName;
        private int goldPrice;
        private String giftUrl;
        private int nobleId;
        private String nobleName;
        /**
         * Lombok keeps the "is" prefix on boolean getters, giving isNobleGift() and
         * setNobleGift().
         */
        private boolean isNobleGift;
        private int seqNo;
        private int giftType;
        private boolean hasVggPic;
        private String vggUrl;
        private boolean hasLatest;
        private boolean hasTimeLimit;
        private boolean hasEffect;
        private boolean isWholeServer;
        private boolean isSkipRoom;
        private boolean isSendMsg;
    }
}
