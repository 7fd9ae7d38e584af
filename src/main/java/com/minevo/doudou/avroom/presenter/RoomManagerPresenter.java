/*
 * Loads and changes the list of room managers for a room view. Loading is a two-step chain: the
 * manager list is fetched and stored on the shared room data singleton, then turned into user
 * profiles that are delivered on the main thread. Marking a manager goes through a plain callback.
 * Every view call is skipped when no view is attached.
 */
package com.minevo.doudou.avroom.presenter;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.minevo.doudou.avroom.view.RoomManagerView;
import com.minevo.doudou.base.BaseMvpPresenter;
import com.minevo.xchat_android_core.manager.AvRoomDataManager;
import com.minevo.xchat_android_core.room.model.RoomBaseModel;
import com.minevo.xchat_android_core.user.UserModel;
import com.minevo.xchat_android_core.user.bean.UserInfo;
import com.minevo.xchat_android_library.base.PresenterEvent;
import com.minevo.xchat_android_library.net.http.callback.CallBack;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.SingleSource;

import java.util.ArrayList;
import java.util.List;

public class RoomManagerPresenter extends BaseMvpPresenter<RoomManagerView> {

    private final RoomBaseModel roomModel = new RoomBaseModel();

    /**
     * 加载管理员列表
     */
    public void loadManagerList(int roomUid) {
        roomModel
                .queryManagerList(roomUid)
                .flatMap(new Function<List<ChatRoomMember>, SingleSource<List<UserInfo>>>() {
                    @Override
                    public SingleSource<List<UserInfo>> apply(List<ChatRoomMember> roomManagerList) throws Exception {
                        // Cached on the shared room data manager before the profile lookup, so it
                        // is updated even if the later user info request fails.
                        AvRoomDataManager.get().mRoomManagerList = roomManagerList;
                        // Collects one account id per member, in list order; duplicates are kept,
                        // and an empty manager list yields an empty id list.
                        List<String> uids = new ArrayList<>();
                        for (ChatRoomMember item : roomManagerList) {
                            uids.add(item.getAccount());
                        }
                        return UserModel.get().loadUserInfoByUids(uids);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .subscribe(new Consumer<List<UserInfo>>() {
                    @Override
                    public void accept(List<UserInfo> userInfos) throws Exception {
                        // The chain is bound to the presenter's DESTROY event, but the view can
                        // already be detached when the result arrives, so it is checked before
                        // use.
                        if (getMvpView() != null) {
                            getMvpView().showManagerList(userInfos);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // An error in either step, the manager query or the profile lookup, lands
                        // here and is reported to the view in the same way.
                        if (getMvpView() != null) {
                            getMvpView().showManagerListFail();
                        }
                    }
                });
    }

    /**
     * 标记管理员
     */
    public void markManager(long operatorUid,String targetUid, boolean mark) {
        // Results arrive through a CallBack rather than an Rx chain, so there is no lifecycle
        // binding here; only the null-view checks stand between the result and the view.
        roomModel
                .markManagerList(operatorUid, targetUid, mark, new CallBack<ChatRoomMember>() {

                    @Override
                    public void onSuccess(ChatRoomMember chatRoomMember) {
                        if (getMvpView() != null) {
                            getMvpView().onMarkManagerSuccess(chatRoomMember);
                        }
                    }

                    @Override
                    public void onFail(int code, String error) {
                        if (getMvpView() != null) {
                            getMvpView().onMarkManagerFail(code, error);
                        }
                    }
                });
    }
}
