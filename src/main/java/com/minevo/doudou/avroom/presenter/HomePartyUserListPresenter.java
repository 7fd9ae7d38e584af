/*
 * Loads and updates the online member list of a party room for a HomePartyUserListView. The model
 * does the paging and the mic and manager changes. The presenter forwards each resulting list to
 * onMembersLoaded with a page number or tag. The only state kept here is the loading flag that
 * throttleRefresh uses.
 */
package com.minevo.doudou.avroom.presenter;

import com.orhanobut.logger.Logger;
import com.minevo.doudou.avroom.view.HomePartyUserListView;
import com.minevo.doudou.base.BaseMvpPresenter;
import com.minevo.xchat_android_core.room.bean.OnlineChatMember;
import com.minevo.xchat_android_core.room.model.HomePartyUserListModel;
import com.minevo.xchat_android_library.base.PresenterEvent;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class HomePartyUserListPresenter extends BaseMvpPresenter<HomePartyUserListView> {

    private final HomePartyUserListModel homePartyUserListModel = new HomePartyUserListModel();

    /**
     * True from a throttleRefresh call that was not ignored until its 5-second timer ends or
     * fails.
     */
    private boolean loading;

    /**
     * Success and failure both carry the same page number, so the view can tell which page they
     * belong to.
     */
    public void loadPageMembers(int page, long roomId, List<OnlineChatMember> currentMembers) {
        homePartyUserListModel.getPageMembers(page, roomId, currentMembers, true)
                .subscribe(onlineChatMembers -> {
                    Logger.i("第%1d页成员人数:%2d", page, onlineChatMembers.size());
                    if (getMvpView() != null) {
                        getMvpView().onMembersLoaded(onlineChatMembers, page);
                    }
                }, e -> {
                    e.printStackTrace();
                    Logger.i("第%d页成员人数失败:%s", page, e.getMessage());
                    if (getMvpView() != null) {
                        getMvpView().onMembersLoadError(e.getMessage(), page);
                    }
                });
    }

    /**
     * 小于一定间隔不触发刷新
     */
    public void throttleRefresh(String action, List<OnlineChatMember> onlineChatMembers, int tag) {
        // Example: calls at 0 s and 3 s start only one timer, the second being ignored; a call at
        // 6 s, after the flag was reset at 5 s, starts a new one.
        if (loading) {
            return;
        }
        loading = true;
        Single.timer(5L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .subscribe(aLong -> {
                    // Reset on both success and error, so a failed timer does not block later
                    // refreshes.
                    loading = false;
                    if (getMvpView() != null) {
                        getMvpView().hideLoading();
                    }
                }, e -> loading = false);
    }

    public void onMemberMicChanged(String action, boolean downMic, List<OnlineChatMember> onlineChatMembers, final int tag) {
        // The tag is handed back as the page argument of onMembersLoaded.
        homePartyUserListModel.onMemberDownUpMic(action, downMic, onlineChatMembers)
                .subscribe(onlineChatMembers1 -> {
                    if (getMvpView() != null) {
                        getMvpView().onMembersLoaded(onlineChatMembers1, tag);
                    }
                });
    }

    public void onManagerChanged(String accountId, List<OnlineChatMember> onlineChatMembers, boolean remove, int tag) {
        // The remove flag tells the model whether the account loses or gains manager status; the
        // tag comes back as the page argument.
        homePartyUserListModel.onUpdateMemberManager(accountId, remove, onlineChatMembers)
                .subscribe(onlineChatMembers1 -> {
                    if (getMvpView() != null) {
                        getMvpView().onMembersLoaded(onlineChatMembers1, tag);
                    }
                });
    }
}
