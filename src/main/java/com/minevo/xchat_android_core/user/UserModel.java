/*
 * Keeps profile data for the signed-in user and for other users, and exposes the user, photo,
 * payment-password and related HTTP endpoints as RxJava Singles. One instance is created lazily
 * and registered on EventBus. It reacts to login, logout and refresh events by fetching the
 * current user's profile, storing it in currentUserInfo and in a uid-keyed cache, and announcing
 * the results through EventBus posts. Lookups for other users read that cache first and fall back
 * to the server, which is queried in batches of at most 50 uids. A main-thread Handler clears the
 * current user's mute flag once the server-reported mute end time has passed.
 */
package com.minevo.xchat_android_core.user;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.LongSparseArray;

import com.orhanobut.logger.Logger;
import com.minevo.xchat_android_core.OldHttpObserver;
import com.minevo.xchat_android_core.UserUtils;
import com.minevo.xchat_android_core.auth.AuthModel;
import com.minevo.xchat_android_core.auth.event.LoginEvent;
import com.minevo.xchat_android_core.auth.event.LogoutEvent;
import com.minevo.xchat_android_core.base.BaseModel;
import com.minevo.xchat_android_core.bean.response.RequestError;
import com.minevo.xchat_android_core.bean.response.ServiceResult;
import com.minevo.xchat_android_core.bean.response.result.GiftWallListResult;
import com.minevo.xchat_android_core.bean.response.result.UserListResult;
import com.minevo.xchat_android_core.bean.response.result.UserResult;
import com.minevo.xchat_android_core.user.bean.GiftWallInfo;
import com.minevo.xchat_android_core.user.bean.NewUserInfo;
import com.minevo.xchat_android_core.user.bean.UserInfo;
import com.minevo.xchat_android_core.user.bean.UserRecommendRoomInfo;
import com.minevo.xchat_android_core.user.event.CurrentUserInfoCompleteEvent;
import com.minevo.xchat_android_core.user.event.CurrentUserInfoCompleteFailEvent;
import com.minevo.xchat_android_core.user.event.NeedCompleteInfoEvent;
import com.minevo.xchat_android_core.user.event.OtherUserInfoEvent;
import com.minevo.xchat_android_core.user.event.RequestCurrentUserInfoEvent;
import com.minevo.xchat_android_core.user.event.RequestUserInfoMapEvent;
import com.minevo.xchat_android_core.user.event.RequestUserInfoUpdateErrorEvent;
import com.minevo.xchat_android_core.user.event.RequestUserInfoUpdateEvent;
import com.minevo.xchat_android_core.user.event.UserInfoReadyEvent;
import com.minevo.xchat_android_core.utils.net.BeanObserver;
import com.minevo.xchat_android_core.utils.net.RxHelper;
import com.minevo.xchat_android_library.net.api.ApiFactory;
import com.minevo.xchat_android_library.utils.StringUtils;
import com.minevo.xchat_android_library.utils.encrypt.Base64DesUtils;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.POST;
import retrofit2.http.Field;

/**
 * Most public methods return cold Singles, so their caching and event side effects run only when
 * the caller subscribes. onLogin, the event handlers, requestCompleteUserInfo, the two map-filling
 * lookups and the cache reads with serverUpdate do their work themselves.
 */
public class UserModel extends BaseModel implements IUserModel {

    private static final String TAG = "UserModel";
    /**
     * Profile of whichever user saveUserInfo, requestCompleteUserInfo or requestUpdateUserInfo
     * last stored. It is reset to null on logout, and the mute Handler reads it when its delayed
     * message fires.
     */
    private UserInfo currentUserInfo;
    /**
     * Main uid-to-profile cache, filled only through saveCache, so it never holds a uid of zero or
     * below. Because it is a ConcurrentHashMap, null keys and values would throw, which is why
     * saveCache filters null profiles.
     */
    private Map<Long, UserInfo> mInfoCache = new ConcurrentHashMap<>(new HashMap<Long, UserInfo>());
    /**
     * Retrofit proxy for the private Api interface below; every server call in this class goes
     * through it.
     */
    private final Api api = ApiFactory.create(Api.class);

    public static final int TYPE_HOME = 1; //主页
    public static final int TYPE_ATTENTION = 2; //关注页面


    /**
     * Holder idiom: Helper and its INSTANCE are initialised by class loading on the first call, so
     * creation is lazy and happens once without explicit locking.
     */
    public static IUserModel get() {
        return Helper.INSTANCE;
    }

    private static final class Helper {
        public static final IUserModel INSTANCE = new UserModel();
    }

    private UserModel() {
        EventBus.getDefault().register(this);
    }

    // 禁言到期后解除当前用户的禁言状态
    private Handler handler = new Handler(Looper.getMainLooper()) {
        // Message 0 is the only message sent, and onLogin and updateCurrentUserInfo post it with
        // removeMessages first, so at most one unmute is pending. It clears the flag on whatever
        // profile is current when it fires.
        @Override
        public void handleMessage(Message msg) {
            if (currentUserInfo != null) {
                currentUserInfo.setMute(false);
            }
        }
    };

    /**
     * Runs on the main thread and fetches the profile of the uid AuthModel reports as current
     * right after login.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        onLogin(AuthModel.get().getCurrentUid());
    }

    /**
     * Fetches and stores the profile for uid. The pipeline succeeds only when the server answer is
     * valid and has both a nick and an avatar; it then posts the UserInfo and a
     * UserInfoReadyEvent. The pipeline is subscribed here, so the call starts the request at once.
     */
    public void onLogin(long uid) {
        api.requestUserInfo(String.valueOf(uid)).flatMap((Function<UserResult, SingleSource<UserInfo>>) result -> {
            if (result != null && result.isSuccess() && result.getData() != null) {
                UserInfo userInfo = result.getData();
                // A profile that comes back with uid 0 is given the requested uid. Without this,
                // saveCache would reject it, because it ignores uids of zero or below.
                if (userInfo.getUid() == 0) {
                    userInfo.setUid(uid);
                }
                // The profile is stored before the nick and avatar check, so even an incomplete
                // profile becomes currentUserInfo and is cached.
                saveUserInfo(userInfo);
                if (userInfo.isMute()) {
                    handler.removeMessages(0);
                    // The delay is the mute end minus the server timestamp in milliseconds, for
                    // example 1,000,500 minus 1,000,000 gives an unmute in 500 ms. A negative
                    // result is clamped to zero by Handler, so an already expired mute is cleared
                    // at once.
                    handler.sendEmptyMessageDelayed(0, userInfo.getMuteEndTime() - result.getTimestamp());
                }
                // A missing nick or avatar turns the result into an error, so doOnSuccess, and
                // with it UserInfoReadyEvent, is skipped while NeedCompleteInfoEvent goes out
                // instead.
                if (TextUtils.isEmpty(userInfo.getNick()) || TextUtils.isEmpty(userInfo.getAvatar())) {
                    // 昵称或头像未完善时发出完善资料事件
                    EventBus.getDefault().post(new NeedCompleteInfoEvent());
                    return Single.error(new Throwable("need nick and avatar"));
                }
                return Single.just(result.getData());
            } else {
                // A failed or empty answer forces a LogoutEvent only when no profile is held yet.
                // A later refresh failure leaves an existing session untouched.
                if (currentUserInfo == null) {
                    EventBus.getDefault().post(new LogoutEvent());
                }

                return Single.error(new Throwable("invalid userInfo"));
            }
        }).compose(RxHelper.handleSchedulers()).doOnSuccess(UserInfo -> {
            // Runs on the scheduler chosen by RxHelper.handleSchedulers, after the flatMap has
            // already saved the same profile once.
            saveUserInfo(UserInfo);
            EventBus.getDefault().post(UserInfo);
            //服务器的用户信息成功了 再发一个事件出去
            EventBus.getDefault().post(new UserInfoReadyEvent());
        }).subscribe();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutEvent(LogoutEvent event) {
        onLogout();
    }

    /**
     * Clears only the current profile. mInfoCache and mUserInfoMap keep the entries they gathered
     * for other users.
     */
    public void onLogout() {
        currentUserInfo = null;
    }

    /**
     * Lets any component trigger a refresh of the current user by posting
     * RequestCurrentUserInfoEvent; the result arrives as a posted UserInfo.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRequestCurrentUserInfo(RequestCurrentUserInfoEvent event) {
        updateCurrentUserInfo().subscribe();
    }


    /**
     * Same fetch, uid fix, mute timer and completeness check as onLogin, but it returns the Single
     * without subscribing and posts no UserInfoReadyEvent. It is used by requestAddPhoto and by
     * the public no-argument overload.
     */
    private Single<UserInfo> updateCurrentUserInfo(long uid) {
        return api.requestUserInfo(String.valueOf(uid)).flatMap((Function<UserResult, SingleSource<UserInfo>>) result -> {
            if (result != null && result.isSuccess() && result.getData() != null) {
                UserInfo userInfo = result.getData();
                if (userInfo.getUid() == 0) {
                    userInfo.setUid(uid);
                }
                saveUserInfo(userInfo);
                if (userInfo.isMute()) {
                    handler.removeMessages(0);
                    handler.sendEmptyMessageDelayed(0, userInfo.getMuteEndTime() - result.getTimestamp());
                }
                if (TextUtils.isEmpty(userInfo.getNick()) || TextUtils.isEmpty(userInfo.getAvatar())) {
                    // 昵称或头像未完善时发出完善资料事件
                    EventBus.getDefault().post(new NeedCompleteInfoEvent());
                    return Single.error(new Throwable("need nick and avatar"));
                }
                return Single.just(result.getData());
            } else {
                if (currentUserInfo == null) {
                    EventBus.getDefault().post(new LogoutEvent());
                }

                return Single.error(new Throwable("invalid userInfo"));
            }
        }).compose(RxHelper.handleSchedulers()).doOnSuccess(UserInfo -> {
            saveUserInfo(UserInfo);
            EventBus.getDefault().post(UserInfo);
        });
    }


    @Override
    public Single<ServiceResult<List<NewUserInfo>>> getNerUserList(int page, int pageSize) {
        return api.getNerUserList(page, pageSize).compose(RxHelper.handleSchedulers());
    }

    /**
     * update userinfo to server
     */
    @Override
    public void requestCompleteUserInfo(UserInfo userInfo, String shareChannel, String shareUid, String roomUid) {
        // Delegates with a null share code, which Retrofit leaves out of the form body.
        requestCompleteUserInfo(userInfo, shareChannel, shareUid, roomUid, null);
    }

    /**
     * update userinfo to server
     */
    @Override
    public void requestCompleteUserInfo(UserInfo userInfo, String shareChannel, String shareUid, String roomUid, String shareCode) {
        if (StringUtils.isEmpty(String.valueOf(userInfo.getUid()))) {
            return;
        }
        String ticket = AuthModel.get().getTicket();
        // Empty strings become null because Retrofit omits @Field parameters whose value is null,
        // so unset fields are not sent. Gender is sent only when it is above zero.
        String birth = StringUtils.isEmpty(userInfo.getBirthStr()) ? null : String.valueOf(userInfo.getBirthStr());
        String nick = StringUtils.isEmpty(userInfo.getNick()) ? null : userInfo.getNick();
        String avatar = StringUtils.isEmpty(userInfo.getAvatar()) ? null : userInfo.getAvatar();
        String gender = userInfo.getGender() > 0 ? String.valueOf(userInfo.getGender()) : null;
        shareChannel = StringUtils.isEmpty(shareChannel) ? null : shareChannel;
        shareUid = StringUtils.isEmpty(shareUid) ? null : shareUid;
        // roomUid is kept only when it is non-empty and made of digits, so "12345" is sent while
        // "12a45" becomes null. The emptiness check runs first because the pattern "[0-9]*" also
        // matches an empty string.
        roomUid = StringUtils.isEmpty(roomUid) ? null : isNumeric(roomUid) ? roomUid : null;


        // Fire-and-forget: the outcome reaches listeners only through EventBus, either
        // CurrentUserInfoCompleteFailEvent with the error text, or the saved profile followed by
        // completion and ready events.
        api.updateUserInfo(ticket, String.valueOf(userInfo.getUid()), birth, nick, avatar, gender, shareChannel, shareUid, roomUid, shareCode, null, null, null, null, null).compose(RxHelper.handleBeanData()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new OldHttpObserver<UserInfo>() {
            @Override
            public void onFail(RequestError requestError) {
                EventBus.getDefault().post(new CurrentUserInfoCompleteFailEvent(requestError.getErrorStr()));
            }

            @SuppressLint("CheckResult")
            @Override
            public void onSuccess(UserInfo userInfo) {
                // The profile returned by the update, not the one passed in, becomes the cached
                // and current profile.
                saveCache(userInfo.getUid(), userInfo);
                currentUserInfo = userInfo;
                EventBus.getDefault().post(userInfo);
                //这里发送服务器用户信息完善事件
                EventBus.getDefault().post(new CurrentUserInfoCompleteEvent());

                //服务器的用户信息成功了 再发一个事件出去
                EventBus.getDefault().post(new UserInfoReadyEvent());

                /**
                 * 推荐语聊房
                 */
                loadRecommendRoom(String.valueOf(userInfo.getUid())).subscribe(new BiConsumer<UserRecommendRoomInfo, Throwable>() {
                    @Override
                    public void accept(UserRecommendRoomInfo userRecommendRoomInfo, Throwable throwable) throws Exception {
                        if (throwable != null) {
                            Logger.e(throwable.getMessage());
                        } else {
                            // The room recommendation is posted only when it names a room uid
                            // above zero. Failures are merely logged, so they never undo the
                            // completed profile.
                            if (userRecommendRoomInfo.getRecommendRoomUid() > 0) {
                                EventBus.getDefault().post(userRecommendRoomInfo);
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * The pattern must match the whole string, so any character other than an ASCII digit makes it
     * false. An empty string returns true.
     */
    public boolean isNumeric(String str) {
        Matcher isNum = Pattern.compile("[0-9]*").matcher(str);
        return isNum.matches();
    }

    /**
     * 查询推荐语聊房
     */
    private Single<UserRecommendRoomInfo> loadRecommendRoom(String uid) {
        // The request runs on the io scheduler and its result is observed on the main thread. A
        // response that is not a success becomes an error carrying the server message.
        return api.loadRecommendRoom(uid).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).flatMap(new Function<ServiceResult<UserRecommendRoomInfo>, SingleSource<? extends UserRecommendRoomInfo>>() {
            @Override
            public SingleSource<? extends UserRecommendRoomInfo> apply(ServiceResult<UserRecommendRoomInfo> userRecommendRoomInfoServiceResult) throws Exception {
                if (userRecommendRoomInfoServiceResult.isSuccess()) {
                    return Single.just(userRecommendRoomInfoServiceResult.getData());
                }
                return Single.error(new Throwable(userRecommendRoomInfoServiceResult.getMessage()));
            }
        });
    }

    /**
     * 客户端维护的UserInfoCache
     */
    private void saveCache(long uid, UserInfo userInfo) {
        // Rejects invalid uids and null profiles, so the cache only holds positive uids with real
        // values.
        if (uid <= 0 || userInfo == null) {
            return;
        }
        mInfoCache.put(uid, userInfo);
    }

    /**
     * update userinfo to server
     */
    @Override
    public Single<UserInfo> requestUpdateUserInfo(UserInfo info) {

        if (StringUtils.isEmpty(String.valueOf(info.getUid()))) {
            return Single.error(new Throwable("empty uid"));
        }

        String ticket = AuthModel.get().getTicket();
        String birth = StringUtils.isEmpty(info.getBirthStr()) ? null : String.valueOf(info.getBirthStr());
        String nick = StringUtils.isEmpty(info.getNick()) ? null : info.getNick();
        String signature = StringUtils.isEmpty(info.getSignture()) ? null : info.getSignture();
        String userVoice = StringUtils.isEmpty(info.getUserVoice()) ? null : info.getUserVoice();
        String voiceDura = info.getVoiceDura() > 0 ? String.valueOf(info.getVoiceDura()) : null;
        String avatar = StringUtils.isEmpty(info.getAvatar()) ? null : info.getAvatar();
        String region = StringUtils.isEmpty(info.getRegion()) ? null : info.getRegion();
        // userDesc is passed without the empty-to-null step, so an empty description is still sent
        // and can clear the stored one.
        String userDesc = info.getUserDesc();
        String gender = info.getGender() > 0 ? String.valueOf(info.getGender()) : null;

        // After the update succeeds, a second request re-reads the profile by the returned uid, so
        // the cache and currentUserInfo get the server's full current record.
        return api.updateUserInfo(ticket, String.valueOf(info.getUid()), birth, nick, avatar, gender, null, null, null, null, signature, userVoice, voiceDura, region, userDesc)
                .compose(RxHelper.handleBeanData())
                .flatMap(new Function<UserInfo, SingleSource<UserInfo>>() {
                    @Override
                    public SingleSource<UserInfo> apply(UserInfo userInfo) throws Exception {
                        return api.requestUserInfo(String.valueOf(userInfo.getUid())).compose(RxHelper.handleBeanData());
                    }
                })
                .compose(RxHelper.handleSchedulers())
                .doOnSuccess(currentUserInfo -> {
                    // The lambda parameter shadows the field; this.currentUserInfo is the field
                    // being set.
                    saveCache(currentUserInfo.getUid(), currentUserInfo);
                    this.currentUserInfo = currentUserInfo;
                    EventBus.getDefault().post(currentUserInfo);
                    EventBus.getDefault().post(new RequestUserInfoUpdateEvent());
                })
                .doOnError(throwable -> {
                    // Any failure along the chain, from the update or the re-read, is also
                    // broadcast as RequestUserInfoUpdateErrorEvent before it reaches the
                    // subscriber.
                    EventBus.getDefault().post(new RequestUserInfoUpdateErrorEvent(throwable.getMessage()));
                });
    }

    /**
     * Reads mInfoCache only, so it returns null until the login fetch or another save has stored
     * the current uid.
     */
    @Override
    public UserInfo getCacheLoginUserInfo() {
        return getCacheUserInfoByUid(AuthModel.get().getCurrentUid());
    }

    /**
     * 客户端维护的UserInfoCache
     */
    @Override
    public UserInfo getCacheUserInfoByUid(long mUid) {
        // Cache-only lookup; it never starts a request.
        return getCacheUserInfoByUid(mUid, false);
    }

    /**
     * Separate cache used only by getUserInfo, filled through addUserInfo. mInfoCache entries do
     * not count as hits for getUserInfo.
     */
    private LongSparseArray<UserInfo> mUserInfoMap = new LongSparseArray<>();

    /**
     * Returns the cached profile when present and forceRefresh is false; otherwise it fetches from
     * the server, stores the result in both caches and posts an OtherUserInfoEvent.
     */
    @Override
    public Single<UserInfo> getUserInfo(long uid, boolean forceRefresh) {
        if (uid <= 0) {
            return Single.error(new Exception("uid不合法"));
        }
        // indexOfKey tests whether the key exists, so a stored entry is returned even if another
        // uid lookup would miss.
        if (!forceRefresh && mUserInfoMap.indexOfKey(uid) >= 0) {
            return Single.just(mUserInfoMap.get(uid));
        }

        // The request runs on the io scheduler and the result is observed on the main thread, so
        // the cache writes and the event post in flatMap happen on the main thread.
        return api.requestUserInfo(String.valueOf(uid))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxHelper.handleException())
                .flatMap((Function<UserResult, SingleSource<? extends UserInfo>>) result -> {
                    UserInfo info = result.getData();
                    if (info != null) {

                        // Keyed by the requested uid for mInfoCache but by info.getUid() in
                        // mUserInfoMap, so the two caches differ if the server returns another
                        // uid.
                        saveCache(uid, info);
                        addUserInfo(info);

                        // 发到界面上去
                        EventBus.getDefault().post(new OtherUserInfoEvent(info));
                        return Single.just(info);
                    } else {

                        return Single.error(new Exception("服务器返回的userInfo字段为空"));
                    }
                });
    }

    private void addUserInfo(UserInfo userInfo) {
        if (userInfo == null) {
            return;
        }
        mUserInfoMap.put(userInfo.getUid(), userInfo);
    }

    /**
     * 客户端维护的UserInfoCache
     */
    @Override
    public UserInfo getCacheUserInfoByUid(long mUid, boolean serverUpdate) {
        // Uid 0 short-circuits to null without touching the cache or the server.
        if (mUid == 0)
            return null;
        UserInfo userInfo = mInfoCache.get(mUid);
        // The refresh is asynchronous, so this call still returns the value cached before it; on a
        // first miss that is null, and the cache is filled later.
        if (serverUpdate) {
            requestUserInfo(mUid).subscribe();
        }
        return userInfo;
    }

    // 每次最多请求的用户数
    private static final int MAX_NUM_OF_RECEIVE_MODEL = 50;

    /**
     * 客户端维护的UserInfoCache
     */
    @Override
    public void requestUserInfoMapByUidList(List<Long> uidListToQuery, LinkedHashMap<Long, UserInfo> userInfoMap) {

        // An empty or null list posts RequestUserInfoMapEvent with the map as given, which may
        // itself be null, and makes no request.
        if (uidListToQuery == null || uidListToQuery.size() < 1) {

            EventBus.getDefault().post(new RequestUserInfoMapEvent(userInfoMap));
            return;
        }
        // Later batches receive the same map instance, so all batches accumulate into one map.
        final LinkedHashMap<Long, UserInfo> userInfoLinkedHashMap = userInfoMap == null ? new LinkedHashMap<>(uidListToQuery.size()) : userInfoMap;

        final int count = uidListToQuery.size();
        // Caps one request at 50 uids. For 120 uids the calls cover 50, then 50, then 20, each
        // recursion getting the sublist after the handled part.
        int num = count > MAX_NUM_OF_RECEIVE_MODEL ? MAX_NUM_OF_RECEIVE_MODEL : count;
        final int dealNum = num;

        // subList returns a view, so uidListToQuery must not change structurally while the batches
        // are still running.
        List<Long> uidList = uidListToQuery.subList(0, num);

        final int leftCountToDeal = count - num;

        String uidListString = StringUtils.join(uidList, ",");
        api.getUserInfoListUrl(uidListString).compose(RxHelper.handleBeanData()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BeanObserver<List<UserInfo>>() {
            @Override
            public void onErrorMsg(String msg) {

            }

            @Override
            public void onSuccess(List<UserInfo> list) {

                // An empty or null batch reply stops the chain: the remaining batches are not
                // requested and no final event is posted. Errors are ignored the same way by the
                // empty onErrorMsg.
                if (list != null && list.size() >= 1) {
                    for (UserInfo userInfoTemp : list) {

                        saveCache(userInfoTemp.getUid(), userInfoTemp);


                        userInfoLinkedHashMap.put(userInfoTemp.getUid(), userInfoTemp);
                    }

                    // Only after the last batch is the filled map itself posted, as a plain
                    // LinkedHashMap event rather than RequestUserInfoMapEvent.
                    if (leftCountToDeal <= 0) {

                        EventBus.getDefault().post(userInfoLinkedHashMap);
                    } else {

                        // Each recursion runs from the previous reply on the main thread, so the
                        // batches are sequential and never overlap.
                        requestUserInfoMapByUidList(uidListToQuery.subList(dealNum, count), userInfoLinkedHashMap);
                    }
                }
            }
        });
    }

    /**
     * Returns a map at once, holding only the cache hits in list order. The missing uids are
     * fetched in the background and written into this same map, which is also posted when the last
     * batch arrives.
     */
    @Override
    public LinkedHashMap<Long, UserInfo> getCacheThenServerUserInfoMapByUidList(List<Long> uidList) {

        // Cache misses are collected in list order, so server entries are added after all cache
        // hits and do not follow the caller's order.
        if (uidList != null && uidList.size() >= 1) {

            LinkedHashMap<Long, UserInfo> userInfoLinkedHashMap = new LinkedHashMap<>();

            Log.d(TAG, "uidListsize===" + uidList.size());

            ArrayList<Long> uidListToQuery = new ArrayList<>();

            for (int i = 0; i < uidList.size(); i++) {

                Long uid = uidList.get(i);

                // ConcurrentHashMap.get throws NullPointerException for a null key, so the list
                // must not contain null uids.
                UserInfo userInfo = mInfoCache.get(uid);

                if (userInfo != null) {

                    userInfoLinkedHashMap.put(uid, userInfo);
                }

                if (userInfo == null) {

                    uidListToQuery.add(uid);
                }
            }

            if (uidListToQuery.size() > 0) {

                Log.d(TAG, "getCacheThenServerUserInfoMapByUidList: 111111111111");
            }

            // Called even when every uid was cached; the empty query list then just posts a
            // RequestUserInfoMapEvent for the map.
            requestUserInfoMapByUidList(uidListToQuery, userInfoLinkedHashMap);

            return userInfoLinkedHashMap;
        } else {

            return new LinkedHashMap<>();
        }
    }

    /**
     * Same batching as the two-argument version, but empty input returns quietly and no event is
     * posted at the end. Callers see the results only through the map they passed in and through
     * mInfoCache.
     */
    @Override
    public void requestUserInfoMapByUidList(List<Long> uidListToQuery, LinkedHashMap<Long, UserInfo> userInfoMap, final int type) {
        if (uidListToQuery == null || uidListToQuery.size() < 1) {
            return;
        }
        final LinkedHashMap<Long, UserInfo> userInfoLinkedHashMap = userInfoMap == null ? new LinkedHashMap<>(uidListToQuery.size()) : userInfoMap;

        final int count = uidListToQuery.size();
        int num = count > MAX_NUM_OF_RECEIVE_MODEL ? MAX_NUM_OF_RECEIVE_MODEL : count;
        final int dealNum = num;

        List<Long> uidList = uidListToQuery.subList(0, num);

        final int leftCountToDeal = count - num;

        String uidListString = StringUtils.join(uidList, ",");
        api.getUserInfoListUrl(uidListString).compose(RxHelper.handleBeanData()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BeanObserver<List<UserInfo>>() {
            @Override
            public void onErrorMsg(String msg) {

            }

            @Override
            public void onSuccess(List<UserInfo> list) {

                if (list != null && list.size() >= 1) {
                    for (UserInfo userInfoTemp : list) {

                        saveCache(userInfoTemp.getUid(), userInfoTemp);


                        userInfoLinkedHashMap.put(userInfoTemp.getUid(), userInfoTemp);
                    }

                    // More batches are fetched only while uids remain; the final batch ends the
                    // chain without posting anything.
                    if (leftCountToDeal > 0) {

                        requestUserInfoMapByUidList(uidListToQuery.subList(dealNum, count), userInfoLinkedHashMap, type);
                    }
                }
            }
        });
    }

    /**
     * Same cache-then-server split as the other overload, routed to the batching variant that
     * posts no completion event.
     */
    @Override
    public LinkedHashMap<Long, UserInfo> getCacheThenServerUserInfoMapByUidList(List<Long> uidList, final int type) {

        if (uidList != null && uidList.size() >= 1) {

            LinkedHashMap<Long, UserInfo> userInfoLinkedHashMap = new LinkedHashMap<>();

            Log.d(TAG, "uidListsize===" + uidList.size());

            ArrayList<Long> uidListToQuery = new ArrayList<>();

            for (int i = 0; i < uidList.size(); i++) {

                Long uid = uidList.get(i);

                UserInfo userInfo = mInfoCache.get(uid);

                if (userInfo != null) {

                    userInfoLinkedHashMap.put(uid, userInfo);
                }

                if (userInfo == null) {

                    uidListToQuery.add(uid);
                }
            }

            if (uidListToQuery.size() > 0) {

                Log.d(TAG, "getCacheThenServerUserInfoMapByUidList: 111111111111");
            }

            // Starts the background fill of the returned map; an empty query list returns at once.
            requestUserInfoMapByUidList(uidListToQuery, userInfoLinkedHashMap, type);

            return userInfoLinkedHashMap;
        } else {

            return new LinkedHashMap<>();
        }
    }


    /**
     * Any profile saved here becomes currentUserInfo, so it should only be given the signed-in
     * user's profile.
     */
    @Override
    public void saveUserInfo(UserInfo userInfo) {
        if (userInfo == null) {
            return;
        }
        saveCache(userInfo.getUid(), userInfo);
        // Replaces the reference without copying, so later changes to the passed object are
        // visible through currentUserInfo and the cache.
        currentUserInfo = userInfo;
    }

    /**
     * Page size and number are sent as strings. After RxHelper.handleBeanData the stream carries a
     * single UserInfo.
     */
    @Override
    public Single<UserInfo> searchUserInfo(String keyWords, int pageSize, int pageNo) {
        return api.searchUserInfo(keyWords, String.valueOf(pageSize), String.valueOf(pageNo))
                .compose(RxHelper.handleBeanData())
                .compose(RxHelper.handleSchedulers());
    }

    @Override
    public Single<List<UserInfo>> getGiveUserList() {
        return api.getGiveUserList()
                .compose(RxHelper.handleBeanData())
                .compose(RxHelper.handleSchedulers());
    }

    /**
     * Asks for the share code of the uid AuthModel reports as current.
     */
    @Override
    public Single<String> getShareCode() {
        return api.getShareCode(AuthModel.get().getCurrentUid())
                .compose(RxHelper.handleSchedulers())
                .compose(RxHelper.handleBeanData());
    }

    /**
     * Unlike getUserInfo, this always hits the server and updates only mInfoCache, keyed by the
     * requested uid, before posting OtherUserInfoEvent.
     */
    @Override
    public Single<UserInfo> requestUserInfo(long uid) {
        return api.requestUserInfo(String.valueOf(uid))
                .compose(RxHelper.handleBeanData())
                .compose(RxHelper.handleSchedulers())
                .doOnSuccess(new Consumer<UserInfo>() {
                    @Override
                    public void accept(UserInfo userInfo) throws Exception {
                        saveCache(uid, userInfo);

                        // 发到界面上去
                        EventBus.getDefault().post(new OtherUserInfoEvent(userInfo));
                    }
                });
    }

    /**
     * Joins the string uids with commas into one request with no 50-uid split, and neither caches
     * nor posts the results.
     */
    @Override
    public Single<List<UserInfo>> loadUserInfoByUids(List<String> queryList) {

        String uidListString = StringUtils.join(queryList, ",");

        return api.getUserInfoListUrl(uidListString)
                .compose(RxHelper.handleBeanData())
                .compose(RxHelper.handleSchedulers());
    }

    /**
     * Sends the privacy switch for the uid from UserUtils.getUserUid.
     */
    @Override
    public Single<String> setPrivacy(boolean status) {
        return api.setPrivacy(UserUtils.getUserUid(), status)
                .compose(RxHelper.handleSchedulers())
                .compose(RxHelper.handleStringData());
    }

    @Override
    public Single<List<GiftWallInfo>> requestUserGiftWall(long uid, int orderType) {
        return api.giftWall(String.valueOf(uid), String.valueOf(orderType))
                .compose(RxHelper.handleBeanData())
                .compose(RxHelper.handleSchedulers());
    }

    /**
     * The password is passed through Base64DesUtils.encrypt before it is sent. A success response
     * maps to a fixed message string, and otherwise the server message becomes the error.
     */
    @Override
    public Single<String> setPayPwd(String password) {
        String uid = String.valueOf(AuthModel.get().getCurrentUid());
        String newPwd = Base64DesUtils.encrypt(password);
        String ticket = AuthModel.get().getTicket();
        return api.setPayPwd(uid, newPwd, ticket)
                .flatMap(new Function<ServiceResult<String>, SingleSource<String>>() {
                    @Override
                    public SingleSource<String> apply(ServiceResult<String> stringServiceResult) throws Exception {
                        if (stringServiceResult.isSuccess()) {
                            return Single.just("设置成功");
                        } else {
                            return Single.error(new Throwable(stringServiceResult.getMessage()));
                        }
                    }
                })
                .compose(RxHelper.handleSchedulers());
    }

    /**
     * Both the old and the new password go through Base64DesUtils.encrypt, and the server result
     * is mapped as in setPayPwd.
     */
    @Override
    public Single<String> resetPayPwd(String oldPwd, String newPwd) {
        String uid = String.valueOf(AuthModel.get().getCurrentUid());
        String pwd = Base64DesUtils.encrypt(oldPwd);
        String newPwdStr = Base64DesUtils.encrypt(newPwd);
        String ticket = AuthModel.get().getTicket();
        return api.resetPayPwd(uid, pwd, newPwdStr, ticket)
                .flatMap(new Function<ServiceResult<String>, SingleSource<String>>() {
                    @Override
                    public SingleSource<String> apply(ServiceResult<String> stringServiceResult) throws Exception {
                        if (stringServiceResult.isSuccess()) {
                            return Single.just("重置成功");
                        } else {
                            return Single.error(new Throwable(stringServiceResult.getMessage()));
                        }
                    }
                })
                .compose(RxHelper.handleSchedulers());
    }

    /**
     * Deletes the photo with id pid for the current uid, authorised by the AuthModel ticket.
     */
    @Override
    public Single<String> requestDeletePhoto(long pid) {
        String ticket = AuthModel.get().getTicket();
        long uid = AuthModel.get().getCurrentUid();
        return api.deletePhoto(ticket, String.valueOf(uid), String.valueOf(pid))
                .compose(RxHelper.handleStringData())
                .compose(RxHelper.handleSchedulers());
    }

    @Override
    public Single<String> requestAddPhoto(String photoStr) {
        String ticket = AuthModel.get().getTicket();
        long uid = AuthModel.get().getCurrentUid();
        // After a successful upload, the current user's profile is re-fetched in the background so
        // the saved and posted profile includes the new photo.
        return api.addPhoto(ticket, photoStr, String.valueOf(uid))
                .compose(RxHelper.handleStringData())
                .compose(RxHelper.handleSchedulers())
                .doOnSuccess(s -> updateCurrentUserInfo(uid).subscribe());
    }

    /**
     * Sends the photo id string as the pids field for the uid from UserUtils.getUserUid.
     */
    @Override
    public Single<String> setOrder(String id) {
        return api.setOrder(UserUtils.getUserUid(), id)
                .compose(RxHelper.handleSchedulers())
                .compose(RxHelper.handleStringData());
    }

    /**
     * Posts the phone number and SMS code and returns the string result after
     * RxHelper.handleStringData.
     */
    @Override
    public Single<String> userTransfer(String phone, String smsCode) {
        return api.userTransfer(phone, smsCode)
                .compose(RxHelper.handleStringData())
                .compose(RxHelper.handleSchedulers());
    }

    /**
     * Refreshes the uid AuthModel reports as current; the caller must subscribe for the request to
     * run.
     */
    @Override
    public Single<UserInfo> updateCurrentUserInfo() {
        return updateCurrentUserInfo(AuthModel.get().getCurrentUid());
    }

    /**
     * Toggles a setting on the server and yields the Boolean from the response.
     */
    @Override
    public Single<Boolean> switchOtherLoginNotice() {
        return api.switchRemind()
                .compose(RxHelper.handleBeanData())
                .compose(RxHelper.handleSchedulers());
    }

    /**
     * Retrofit endpoints. Paths with a leading slash resolve against the host root, and paths
     * without one resolve relative to the base URL's path.
     */
    private interface Api {
        @GET("/user/get")
        Single<UserResult> requestUserInfo(@Query("uid") String uid);

        @GET("/user/list")
        Single<UserListResult> getUserInfoListUrl(@Query("uids") String uidList);

        /**
         * Every field is optional from the client's view, since null arguments are dropped from
         * the form body, and callers pass null for the fields they do not change.
         */
        @FormUrlEncoded
        @POST("user/v2/update")
        Single<UserResult> updateUserInfo(@Field("ticket") String ticket, @Field("uid") String uid,
                                          @Field("birth") String birth, @Field("nick") String nick,
                                          @Field("avatar") String avatar, @Field("gender") String gender,
                                          @Field("shareChannel") String shareChannel,
                                          @Field("shareUid") String shareUid, @Field("roomUid") String roomUid,
                                          @Field("shareCode") String shareCode, @Field("signture") String signture,
                                          @Field("userVoice") String userVoice,
                                          @Field("voiceDura") String voiceDura,
                                          @Field("region") String region,
                                          @Field("userDesc") String userDesc);

        @GET("/search/user")
        Single<UserResult> searchUserInfo(@Query("key") String keyWords,
                                          @Query("pageSize") String pageSize,
                                          @Query("pageNo") String pageNo);

        @FormUrlEncoded
        @POST("user/privacy")
        Single<ServiceResult<String>> setPrivacy(@Field("uid") long uid, @Field("status") boolean status);

        @GET("/giftwall/get")
        Single<GiftWallListResult> giftWall(@Query("uid") String uid, @Query("orderType") String orderType);

        @GET("user/list/new")
        Single<ServiceResult<List<NewUserInfo>>> getNerUserList(@Query("page") int page, @Query("pageSize") int pageSize);

        @GET("user/gold/give/recent")
        Single<ServiceResult<List<UserInfo>>> getGiveUserList();

        @FormUrlEncoded
        @POST("user/shareCode")
        Single<ServiceResult<String>> getShareCode(@Field("uid") long uid);

        /**
         * These password endpoints send their values as URL query parameters rather than as a form
         * body.
         */
        @POST("user/paymentPasswd/reset")
        Single<ServiceResult<String>> setPayPwd(@Query("uid") String uid, @Query("newPasswd") String newPasswd, @Query("ticket") String ticket);

        @POST("user/paymentPasswd/modify")
        Single<ServiceResult<String>> resetPayPwd(@Query("uid") String uid, @Query("oldPasswd") String oldPasswd, @Query("newPasswd") String newPasswd, @Query("ticket") String ticket);

        @POST("/photo/v2/upload")
        Single<ServiceResult<String>> addPhoto(@Query("ticket") String ticket, @Query("photoStr") String photoStr, @Query("uid") String uid);

        @POST("/photo/delPhoto")
        Single<ServiceResult<String>> deletePhoto(@Query("ticket") String ticket, @Query("uid") String uid, @Query("pid") String pid);

        @FormUrlEncoded
        @POST("photo/setOrder")
        Single<ServiceResult<String>> setOrder(@Field("uid") long uid, @Field("pids") String pids);

        @FormUrlEncoded
        @POST("/user-migrate")
        Single<ServiceResult<String>> userTransfer(@Field("phone") String phone, @Field("smsCode") String smsCode);

        @GET("/user/recommend/room")
        Single<ServiceResult<UserRecommendRoomInfo>> loadRecommendRoom(@Query("uid") String uid);

        @POST("first-login/remind/switch")
        Single<ServiceResult<Boolean>> switchRemind();
    }
}
