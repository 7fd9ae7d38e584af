/*
 * Wraps one FansInfo with an isSelected flag for a fans-list row. Both fields are mutable through
 * setters, and toString labels the pair PublicChatHallFansInfo.
 */
package com.minevo.doudou.public_chat_hall.item;

import com.minevo.xchat_android_core.user.bean.FansInfo;

public class FansItem {

    private FansInfo fansInfo;
    /**
     * False by default; only setSelected changes it.
     */
    private boolean isSelected;

    public FansInfo getFansInfo() {
        return fansInfo;
    }

    public boolean isSelected() {
        return isSelected;
    }

    @Override
    public String toString() {
        return "PublicChatHallFansInfo{" +
                "fansInfo=" + fansInfo +
                ", isSelected=" + isSelected +
                '}';
    }

    public void setFansInfo(FansInfo fansInfo) {
        this.fansInfo = fansInfo;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
