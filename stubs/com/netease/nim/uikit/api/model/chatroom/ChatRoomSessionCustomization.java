// Stand-in for the NetEase NIM UIKit: options of a chat room's input panel.
package com.netease.nim.uikit.api.model.chatroom;

import com.netease.nim.uikit.business.session.actions.BaseAction;

import java.io.Serializable;
import java.util.ArrayList;

public class ChatRoomSessionCustomization implements Serializable {

    public ArrayList<BaseAction> actions;
}
