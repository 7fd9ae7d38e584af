/*
 * Builds the member list for the room invite list from the inherited online and guest queries.
 * Type 1 fetches both and concatenates them; any other type returns guests requested with the
 * caller's uid.
 */
package com.minevo.xchat_android_core.room.model;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.minevo.xchat_android_core.room.model.inteface.IRoomInviteModel;
import com.minevo.xchat_android_library.utils.CollectionUtils;

import io.reactivex.functions.BiFunction;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

/**房间邀请列表*/
public class RoomInviteModel extends RoomBaseModel implements IRoomInviteModel {

    @Override
    public Single<List<ChatRoomMember>> getPageMembers(int inviteType,long uid) {
        Single<List<ChatRoomMember>> onMicer = queryOnlineList(500);
        Single<List<ChatRoomMember>> guestData = queryGuestList(50, 0);
        Single<List<ChatRoomMember>> moreGuestData;
        // Single.zip subscribes to both queries and emits once both succeed; if either fails, the
        // combined Single fails.
        if (inviteType == 1) {// 合并在线列表与访客列表
            return Single.zip(onMicer, guestData, new BiFunction<List<ChatRoomMember>, List<ChatRoomMember>, List<ChatRoomMember>>() {
                @Override
                public List<ChatRoomMember> apply(List<ChatRoomMember> onlineList, List<ChatRoomMember> normalList)
                        throws Exception {

                    List<ChatRoomMember> list = new ArrayList<>();
                    // Online members come first, then guests; a list CollectionUtils reports empty
                    // is skipped, and duplicates are not removed.
                    if (!CollectionUtils.isEmpty(onlineList)) {
                        list.addAll(onlineList);
                    }
                    if (!CollectionUtils.isEmpty(normalList)) {
                        list.addAll(normalList);
                    }

                    return list;
                }
            });
        }else {
            // With uid 0 this sends the same guest request as the type 1 branch.
            moreGuestData = queryGuestList(50, uid);
            return moreGuestData;
        }
    }

}
