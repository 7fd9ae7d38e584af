/*
 * Holds one reward record: amount and id as strings, a service duration as an int and a user id as
 * a long, with plain accessors; Serializable allows Java serialization of the whole record.
 */
package com.minevo.xchat_android_core.im.custom.bean;

import java.io.Serializable;

public class RewardBean implements Serializable {

    /**
     * The amount is kept as text, so no numeric parsing or rounding happens in this class.
     */
    private String rewardMoney;
    private String rewardId;
    private int servDura;
    private long uid;

    public String getRewardId() {
        return rewardId;
    }

    public String getRewardMoney() {
        return rewardMoney;
    }

    public int getServDura() {
        return servDura;
    }

    public long getUid() {
        return uid;
    }

    public void setRewardId(String rewardId) {
        this.rewardId = rewardId;
    }

    public void setRewardMoney(String rewardMoney) {
        this.rewardMoney = rewardMoney;
    }

    public void setServDura(int servDura) {
        this.servDura = servDura;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }
}
