/*
 * Handles a tap on the add-to-blacklist action. If a member is set, it shows a confirmation that
 * names the member, adding a KTV notice when the current room has KTV open. It passes a
 * ConfirmBlacklistCallback built around itself, which reads member, roomUid and extra from these
 * fields once the user confirms.
 */
package com.minevo.doudou.keyboard;

import android.content.Context;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.minevo.doudou.base.BaseMvpActivity;
import com.minevo.xchat_android_core.manager.AvRoomDataManager;
import com.minevo.xchat_android_library.widget.ActionItem;

final class AddBlacklistAction implements ActionItem.ActionItemCallback {
    final ChatRoomMember member;
    final Context context;
    final String roomUid;
    /**
     * Passed unchanged to the second blacklist call in ConfirmBlacklistCallback; UserCardFactory
     * supplies the nick here.
     */
    final String extra;

    AddBlacklistAction(ChatRoomMember member, Context context, String roomUid, String extra) {
        this.member = member;
        this.context = context;
        this.roomUid = roomUid;
        this.extra = extra;
    }

    @Override // com.minevo.xchat_android_library.widget.ActionItem.ActionItemCallback
    public void onClick() {
        // The context is cast to BaseMvpActivity to reach its dialog manager, so any other kind of
        // context throws ClassCastException. A null member shows nothing.
        if (member != null) {
            ((BaseMvpActivity) context).getDialogManager().showConfirm("是否将" + member.getNick() + "加入黑名单？加入后他将无法进入此房间"
                    + (AvRoomDataManager.get().mCurrentRoomInfo != null &&
                    AvRoomDataManager.get().mCurrentRoomInfo.isOpenKTV() ? "KTV模式下将自动删除ta的歌曲" : "")
                                , true, new ConfirmBlacklistCallback(this));
        }
    }
}
