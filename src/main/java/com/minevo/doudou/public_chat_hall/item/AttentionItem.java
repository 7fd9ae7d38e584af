/*
 * Wraps one AttentionInfo with an isSelected flag for a row in the attention list. Both fields are
 * plain mutable state, and toString labels the pair PublicChatHallAttentionInfo.
 */
package com.minevo.doudou.public_chat_hall.item;

import com.minevo.xchat_android_core.user.bean.AttentionInfo;

public class AttentionItem {

    private AttentionInfo attentionInfo;
    /**
     * Starts false and changes only through setSelected.
     */
    private boolean isSelected;

    public AttentionInfo getAttentionInfo() {
        return attentionInfo;
    }

    public boolean isSelected() {
        return isSelected;
    }

    @Override
    public String toString() {
        return "PublicChatHallAttentionInfo{" +
                "attentionInfo=" + attentionInfo +
                ", isSelected=" + isSelected +
                '}';
    }

    public void setAttentionInfo(AttentionInfo attentionInfo) {
        this.attentionInfo = attentionInfo;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
