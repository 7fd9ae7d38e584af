/*
 * Declares the public chat hall operations: entering the hall's chat room as an Observable, and
 * adding or removing a mute plus paged personal history queries as Singles wrapped in
 * ServiceResult.
 */
package com.minevo.xchat_android_core.public_chat_hall.model;

import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.minevo.xchat_android_core.base.IModel;
import com.minevo.xchat_android_core.bean.response.ServiceResult;
import com.minevo.xchat_android_core.public_chat_hall.bean.PublicChatHallMessage;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.List;

public interface IPublicChatHallModel extends IModel {

    Observable<EnterChatRoomResultData> enterRoom(long publicChatHallId, int memberPushOption);

    Single<ServiceResult<Boolean>> addMute(long roomUid, long uid, long targetUid, long second, String reason);

    Single<ServiceResult<Boolean>> delMute(long roomUid, long uid, long targetUid);

    /**
     * The two history queries differ only in the type value the implementation sends; page picks
     * the page at a fixed size of 20.
     */
    Single<ServiceResult<List<PublicChatHallMessage>>> getSentHistoryMessage(int page);

    Single<ServiceResult<List<PublicChatHallMessage>>> getAitMeHistoryMessage(int page);
}
