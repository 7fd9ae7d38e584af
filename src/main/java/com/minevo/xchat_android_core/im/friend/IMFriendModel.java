/*
 * Keeps the local side of the IM friend list in one lazily built singleton. Friend accounts are
 * read from the NIM FriendService on each call. Profiles are fetched page by page from the
 * server's user list endpoint. The constructor registers a friend-change observer once. On each
 * change it deletes recent contacts for removed friends and publishes the new account list as a
 * RelationShipEvent. A separate in-memory list records accounts whose tips were closed, for
 * callers to query later.
 */
package com.minevo.xchat_android_core.im.friend;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.friend.FriendServiceObserve;
import com.minevo.xchat_android_core.bean.response.result.UserListResult;
import com.minevo.xchat_android_core.manager.BaseMvpModel;
import com.minevo.xchat_android_core.manager.IMMessageManager;
import com.minevo.xchat_android_core.manager.IMNetEaseManager;
import com.minevo.xchat_android_core.manager.RelationShipEvent;
import com.minevo.xchat_android_core.user.bean.UserInfo;
import com.minevo.xchat_android_library.net.api.ApiFactory;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiConsumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 和好友关系有关的
 * 单例
 */
public class IMFriendModel extends BaseMvpModel {

    /**
     * Created on the first get() call; the constructor's observer is registered only then.
     */
    private static IMFriendModel model;
    private Api api = ApiFactory.create(Api.class);
    /**
     * Accounts passed to addCloseTipsAccount; lives only in this instance and may hold duplicates.
     */
    private List<String> tipsList = new ArrayList<>();

    /**
     * The trailing true registers the observer. The handler removes the recent contact of every
     * deleted friend before publishing the refreshed account list, so listeners see the list after
     * cleanup.
     */
    private IMFriendModel() {
        //注册好友关系监听
        NIMClient.getService(FriendServiceObserve.class).observeFriendChangedNotify(notify -> {
            //删除好友会话
            List<String> deleteAccounts = notify.getDeletedFriends();
            // A null or empty deleted list skips cleanup, but the event is still published.
            if (deleteAccounts != null && deleteAccounts.size() > 0) {
                for (int i = 0; i < deleteAccounts.size(); i++) {
                    IMMessageManager.get().deleteRecentContact(deleteAccounts.get(i));
                }
            }
            //更新列表
            IMNetEaseManager.get().getRelationShipEventObservable().onNext(
                    new RelationShipEvent()
                            .setEvent(2)
                            .setAccounts(getMyFriendsAccounts()));
        }, true);
    }

    /**
     * Double-checked lazy creation under the class lock, so concurrent first callers build one
     * instance.
     */
    public static IMFriendModel get() {
        if (model == null) {
            synchronized (IMFriendModel.class) {
                if (model == null) {
                    model = new IMFriendModel();
                }
            }
        }
        return model;
    }

    /**
     * Appends without checking for an existing entry; ArrayList.add returns true.
     */
    public boolean addCloseTipsAccount(String account) {
        return tipsList.add(account);
    }

    //获取全部好友信息
    public Single<List<UserInfo>> getAllMyFriendsUserInfos() {
        // With no friends this returns an error Single instead of an empty list, unlike
        // getMyFriendsUserInfos.
        if (getMyFriendsAccounts().size() < 1) {
            return Single.error(new Throwable("没有好友."));
        }
        // Uses page 1 with a limit equal to the friend count, so every account goes into one
        // request.
        return getMyFriendsUserInfos(1, getMyFriendsAccounts().size());
    }

    //获取全部好友账号
    public List<String> getMyFriendsAccounts() {
        return NIMClient.getService(FriendService.class).getFriendAccounts();
    }

    //分页获取好友信息  page 从1开始 index从0开始 page = 2,limit = 10 就是 从index 10 到 index 19
    public Single<List<UserInfo>> getMyFriendsUserInfos(int page, int limit) {
        // Bad arguments throw right away at call time rather than through the Single's onError.
        if (page < 1) throw new IllegalArgumentException("页码从1开始");
        if (limit < 1) throw new IllegalArgumentException("每页大小必须大于1 pageSize >= 1");
        // Nothing runs until subscription; the body runs on the io scheduler, and the result or
        // error is delivered on the Android main thread.
        return Single.<List<UserInfo>>create(emitter ->
                {
                    List<String> accounts = getMyFriendsAccounts();
                    if (accounts.size() < 1) {  //没有好友
                        emitter.onSuccess(new ArrayList<>());
                        return;
                    }
                    // Example with 15 friends, page 2, limit 10: fromIndex 10, toIndex 20, clamped
                    // below to 15, so indices 10 to 14 are sent.
                    int fromIndex = (page - 1) * limit; //包括
                    int toIndex = page * limit; //不包括
                    // A page starting past the last index succeeds with an empty list. With 8
                    // friends and page 2, limit 10, fromIndex 10 is greater than 7.
                    if (fromIndex > accounts.size() - 1) {
                        emitter.onSuccess(new ArrayList<>());
                        return;
                    }
                    List<String> subList = accounts.subList(
                            fromIndex, toIndex > accounts.size() ? accounts.size() : toIndex);
                    // Builds the comma-joined uids query value, such as "a,b,c", with no trailing
                    // comma.
                    StringBuilder uids = new StringBuilder();
                    for (int i = 0; i < subList.size(); i++) {
                        uids.append(subList.get(i));
                        if (i < subList.size() - 1) {
                            uids.append(",");
                        }
                    }
                    // The BiConsumer gets either a result or a throwable. A transport failure goes
                    // to the outer emitter as-is.
                    api.getUserInfoListByUids(uids.toString()).subscribe(new BiConsumer<UserListResult, Throwable>() {
                        @Override
                        public void accept(UserListResult userListResult, Throwable throwable) throws Exception {
                            if (throwable != null) {
                                emitter.onError(throwable);
                                return;
                            }
                            // A response that arrives but reports failure becomes an error
                            // carrying the server's message.
                            if (userListResult.isSuccess()) {
                                emitter.onSuccess(userListResult.getData());
                            } else {
                                emitter.onError(new Throwable(userListResult.getMessage()));
                            }
                        }
                    });
                }
        ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public boolean isMyFriend(String account) {
        return NIMClient.getService(FriendService.class).isMyFriend(account);
    }

    /**
     * Returns the live list itself, so changes made by callers also affect hasCloseTips.
     */
    public List<String> getTipsList() {
        return tipsList;
    }

    /**
     * Linear search over tipsList by equals.
     */
    public boolean hasCloseTips(String account) {
        return tipsList.contains(account);
    }

    /**
     * Retrofit interface built through ApiFactory. uids takes the comma-joined account list.
     */
    private interface Api {

        @GET("/user/list")
        Single<UserListResult> getUserInfoListByUids(@Query("uids") String uids);
    }

}
