/*
 * Holds a ranking type string and an avatar string, both stored as given; nothing here checks
 * rankingType against any known set.
 */
package com.minevo.xchat_android_core.user.bean;

/**
 * A ranking a user appears in.
 */
public class UserRankInfo {
    private String rankingType;
    private String avatar;

    public String getRankingType() {
        return rankingType;
    }

    public void setRankingType(String rankingType) {
        this.rankingType = rankingType;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
