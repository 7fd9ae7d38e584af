/*
 * Holds one gift with a getter and setter per field, and is Serializable so it can be passed
 * around as one object. Gson's SerializedName maps four fields to JSON keys that differ from their
 * Java names.
 */
package com.minevo.xchat_android_core.gift.bean;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * A gift of the gift panel or of the user's bag (count is the number owned).
 */
public class GiftInfo implements Serializable {
    private int giftId;
    private String giftName;
    private int giftType;
    private String giftUrl;
    private int goldPrice;
    private int count;
    private int seqNo;
    /**
     * The has* flags and other primitives stay false or 0 when their key is missing, because Gson
     * leaves fields at the defaults of the no-argument constructor.
     */
    private boolean hasEffect;
    private boolean hasGifPic;
    private String gifFile;
    private boolean hasLatest;
    private boolean hasTimeLimit;
    private boolean hasVggPic;
    private String vggUrl;
    private boolean nobleGift;
    private String nobleName;
    /**
     * Gson reads the JSON key nobleId into level, so getLevel returns that value. Code looking for
     * nobleId by name must use getLevel.
     */
    @SerializedName("nobleId")
    private int level;
    /**
     * The JSON keys carry an "is" prefix (isWholeServer, isSkipRoom, isSendMsg) while the fields
     * do not. These annotations are what let Gson fill the fields, and they keep that link if a
     * field is renamed.
     */
    @SerializedName("isWholeServer")
    private boolean wholeServer;
    @SerializedName("isSkipRoom")
    private boolean skipRoom;
    @SerializedName("isSendMsg")
    private boolean sendMsg;
    /**
     * Has no annotation, so Gson fills it only from a "selected" key. Otherwise it stays false
     * until setSelected is called.
     */
    private boolean selected;

    public int getGiftId() {
        return giftId;
    }

    public void setGiftId(int giftId) {
        this.giftId = giftId;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public int getGiftType() {
        return giftType;
    }

    public void setGiftType(int giftType) {
        this.giftType = giftType;
    }

    public String getGiftUrl() {
        return giftUrl;
    }

    public void setGiftUrl(String giftUrl) {
        this.giftUrl = giftUrl;
    }

    public int getGoldPrice() {
        return goldPrice;
    }

    public void setGoldPrice(int goldPrice) {
        this.goldPrice = goldPrice;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getSeqNo() {
        return seqNo;
    }

    public void setSeqNo(int seqNo) {
        this.seqNo = seqNo;
    }

    public boolean isHasEffect() {
        return hasEffect;
    }

    public void setHasEffect(boolean hasEffect) {
        this.hasEffect = hasEffect;
    }

    public boolean isHasGifPic() {
        return hasGifPic;
    }

    public void setHasGifPic(boolean hasGifPic) {
        this.hasGifPic = hasGifPic;
    }

    public String getGifFile() {
        return gifFile;
    }

    public void setGifFile(String gifFile) {
        this.gifFile = gifFile;
    }

    public boolean isHasLatest() {
        return hasLatest;
    }

    public void setHasLatest(boolean hasLatest) {
        this.hasLatest = hasLatest;
    }

    public boolean isHasTimeLimit() {
        return hasTimeLimit;
    }

    public void setHasTimeLimit(boolean hasTimeLimit) {
        this.hasTimeLimit = hasTimeLimit;
    }

    public boolean isHasVggPic() {
        return hasVggPic;
    }

    public void setHasVggPic(boolean hasVggPic) {
        this.hasVggPic = hasVggPic;
    }

    public String getVggUrl() {
        return vggUrl;
    }

    public void setVggUrl(String vggUrl) {
        this.vggUrl = vggUrl;
    }

    public boolean isNobleGift() {
        return nobleGift;
    }

    public void setNobleGift(boolean nobleGift) {
        this.nobleGift = nobleGift;
    }

    public String getNobleName() {
        return nobleName;
    }

    public void setNobleName(String nobleName) {
        this.nobleName = nobleName;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public boolean isWholeServer() {
        return wholeServer;
    }

    public void setWholeServer(boolean wholeServer) {
        this.wholeServer = wholeServer;
    }

    public boolean isSkipRoom() {
        return skipRoom;
    }

    public void setSkipRoom(boolean skipRoom) {
        this.skipRoom = skipRoom;
    }

    public boolean isSendMsg() {
        return sendMsg;
    }

    public void setSendMsg(boolean sendMsg) {
        this.sendMsg = sendMsg;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
