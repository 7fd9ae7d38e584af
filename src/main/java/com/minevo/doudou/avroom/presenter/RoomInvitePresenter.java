/*
 * Loads a page of room members who can be invited, dropping anyone currently seated per the shared
 * mMicQueueMemberMap. The page goes to the RoomInviteView on the main thread with its page number.
 */
package com.minevo.doudou.avroom.presenter;

import android.util.SparseArray;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.minevo.doudou.avroom.view.RoomInviteView;
import com.minevo.doudou.base.BaseMvpPresenter;
import com.minevo.xchat_android_core.bean.RoomQueueInfo;
import com.minevo.xchat_android_core.manager.AvRoomDataManager;
import com.minevo.xchat_android_core.room.model.RoomInviteModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.List;
import java.util.ListIterator;
import java.util.Objects;

public class RoomInvitePresenter extends BaseMvpPresenter<RoomInviteView> {

    private RoomInviteModel roomInviteModel = new RoomInviteModel();

    public void loadInviteCandidates(int page, long roomId) {
        // Filtering runs in map, before the switch to the main thread.
        roomInviteModel.getPageMembers(page, roomId)
                .map(new Function() {
                    // Removes, in place, every member whose account equals the account of a seated
                    // member. Example: seats holding "7" and "9" turn a page of "5", "7", "8" into
                    // "5", "8". Seats without a member never match, and a null or empty seat map
                    // leaves the list as it is.
                    public List<ChatRoomMember> removeMicQueueMembers(List<ChatRoomMember> sourceList) throws Exception {
                        SparseArray<RoomQueueInfo> mMicQueueMemberMap = AvRoomDataManager.get().mMicQueueMemberMap;
                        if (mMicQueueMemberMap != null) {
                            int size = mMicQueueMemberMap.size();
                            if (size > 0) {
                                ListIterator<ChatRoomMember> sourceListIterator = sourceList.listIterator();
                                while (sourceListIterator.hasNext()) {
                                    ChatRoomMember chatRoomMember = sourceListIterator.next();
                                    for (int i = 0; i < size; i++) {
                                        RoomQueueInfo roomQueueInfo = mMicQueueMemberMap.valueAt(i);
                                        if (roomQueueInfo.mChatRoomMember != null && Objects.equals(chatRoomMember.getAccount(), roomQueueInfo.mChatRoomMember.getAccount())) {
                                            sourceListIterator.remove();
                                        }
                                    }
                                }
                            }
                        }
                        return sourceList;
                    }
                    @Override
                    public Object apply(Object o) throws Exception {
                        // The raw Function receives the page as Object; it is cast, filtered in
                        // place and the same list instance is passed on.
                        List<ChatRoomMember> chatRoomMembers = (List<ChatRoomMember>) o;
                        removeMicQueueMembers(chatRoomMembers);
                        return chatRoomMembers;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<ChatRoomMember>>() {
                    @Override
                    public void accept(List<ChatRoomMember> chatRoomMembers) throws Exception {
                        if (getMvpView() != null) {
                            getMvpView().onInviteCandidatesLoaded(chatRoomMembers, page);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The error message goes to the view together with the page that failed.
                        throwable.printStackTrace();
                        if (getMvpView() != null) {
                            getMvpView().onInviteCandidatesError(throwable.getMessage(), page);
                        }
                    }
                });
    }
}
