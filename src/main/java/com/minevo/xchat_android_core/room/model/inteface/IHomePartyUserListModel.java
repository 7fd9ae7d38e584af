/*
 * Declares a room's paged online-user list. Every method takes the caller's current
 * OnlineChatMember list and emits the resulting list as a Single, whether loading a page or
 * applying a member change.
 */
package com.minevo.xchat_android_core.room.model.inteface;

import com.minevo.xchat_android_core.base.IModel;
import com.minevo.xchat_android_core.room.bean.OnlineChatMember;

import io.reactivex.Single;

import java.util.List;

public interface IHomePartyUserListModel extends IModel {

    Single<List<OnlineChatMember>> getPageMembers(int tagId, long page, List<OnlineChatMember> onlineDatas, boolean updateQuote);

    Single<List<OnlineChatMember>> onMemberInRefreshData(String roomId,int memberType,List<OnlineChatMember> onlineDatas);

    Single<List<OnlineChatMember>> onMemberDownUpMic(String roomId, boolean oneUp, List<OnlineChatMember> onlineDatas);

    Single<List<OnlineChatMember>> onUpdateMemberManager(String roomId, boolean add, List<OnlineChatMember> onlineDatas);

}
