/*
 * Holds the four lists in the data of the advTopList response that FindModel loads: ads, chat hall
 * message records, panels and recommended rooms. It is a plain bean with no checks. Every list
 * starts as null and stays null unless it is set, so callers must handle a null list as well as an
 * empty one.
 */
package com.minevo.xchat_android_core.find;

import com.minevo.xchat_android_core.home.bean.HomeRoom;
import com.minevo.xchat_android_core.public_chat_hall.bean.PublicChatHallMessage;

import java.util.List;

public class FindInfo {
    private List<FindAdvInfo> advList;
    private List<PublicChatHallMessage> chatroomMsgRecords;
    private List<FindPanelInfo> panelList;
    private List<HomeRoom> recommendRooms;

    public List<FindAdvInfo> getAdvList() {
        return advList;
    }

    public List<PublicChatHallMessage> getChatroomMsgRecords() {
        return chatroomMsgRecords;
    }

    public List<FindPanelInfo> getPanelList() {
        return panelList;
    }

    public List<HomeRoom> getRecommendRooms() {
        return recommendRooms;
    }

    public void setAdvList(List<FindAdvInfo> advList) {
        this.advList = advList;
    }

    public void setChatroomMsgRecords(List<PublicChatHallMessage> chatroomMsgRecords) {
        this.chatroomMsgRecords = chatroomMsgRecords;
    }

    public void setPanelList(List<FindPanelInfo> panelList) {
        this.panelList = panelList;
    }

    public void setRecommendRooms(List<HomeRoom> recommendRooms) {
        this.recommendRooms = recommendRooms;
    }
}
