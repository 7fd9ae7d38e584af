/*
 * Wraps the blacklist calls of the NIM FriendService and UserService in RxJava Singles for UI
 * code. The add and remove calls run the blocking syncRequest on the io scheduler and deliver on
 * the main thread; an exception or a non-200 code becomes onError. loadBlackListUsers reads the
 * local blacklist and answers from the user-info cache when the counts match. Otherwise it fetches
 * the profiles from the server. A single lazily created instance is shared through getInstance.
 */
package com.minevo.doudou.ui.im.avtivity;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.netease.nimlib.sdk.util.api.RequestResult;
import com.minevo.xchat_android_library.utils.CollectionUtils;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class BlackListManager {

  private static BlackListManager instance;

  private BlackListManager() {
  }

  /**
   * Double-checked creation: the outer check skips locking once the instance exists.
   */
  public static BlackListManager getInstance() {
    if (instance == null) {
      synchronized (BlackListManager.class) {
        if (instance == null) {
          instance = new BlackListManager();
        }
      }
    }
    return instance;
  }

  public Single<Boolean> addToBlackList2(String account) {
    return Single.create(new SingleOnSubscribe<Boolean>() {
      @Override public void subscribe(SingleEmitter<Boolean> emitter) throws Exception {
        RequestResult<Void> result =
            NIMClient.syncRequest(NIMClient.getService(FriendService.class).addToBlackList(account));
        Throwable throwable = result.exception;
        if (throwable != null) {
          emitter.onError(throwable);
          return;
        }
        // A request with no exception can still fail. Any code other than 200 becomes an Exception
        // carrying that code.
        if (result.code != 200) {
          emitter.onError(new Exception("错误码: " + result.code));
          return;
        }
        emitter.onSuccess(true);
      }
    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
  }

  public Single<Boolean> removeFromBlackList2(String account) {
    return Single.create(new SingleOnSubscribe<Boolean>() {
      @Override public void subscribe(SingleEmitter<Boolean> emitter) throws Exception {
        RequestResult<Void> result =
            NIMClient.syncRequest(NIMClient.getService(FriendService.class).removeFromBlackList(account));
        Throwable throwable = result.exception;
        if (throwable != null) {
          emitter.onError(throwable);
          return;
        }
        if (result.code != 200) {
          emitter.onError(new Exception("错误码: " + result.code));
          return;
        }
        emitter.onSuccess(true);
      }
    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
  }

  /**
   * Package-private and synchronous, with no Rx wrapping. Callers get whatever list the service
   * returns.
   */
  List<String> getBlackList2() {
    return NIMClient.getService(FriendService.class).getBlackList();
  }

  /**
   * The blacklist read and the cache lookup run on the caller's thread when this method is called,
   * not at subscription. Only the server fetch is deferred to the io scheduler.
   */
  public Single<List<NimUserInfo>> loadBlackListUsers() {
    List<String> blackList2 = getBlackList2();
    // A null or empty blacklist emits an empty list rather than an error.
    if (CollectionUtils.isEmpty(blackList2)) {
      return Single.<List<NimUserInfo>>just(new ArrayList<>(1)).observeOn(AndroidSchedulers.mainThread());
    }
    List<NimUserInfo> cachedUserInfo =
        NIMClient.getService(UserService.class).getUserInfoList(blackList2);
    // This compares counts, not accounts. With 3 blacklisted accounts and 2 cached profiles, the
    // code falls through and fetches all 3 from the server.
    if (cachedUserInfo.size() == blackList2.size()) {
      return Single.just(cachedUserInfo).observeOn(AndroidSchedulers.mainThread());
    }
    return Single.create(new SingleOnSubscribe<List<NimUserInfo>>() {
      @Override public void subscribe(SingleEmitter<List<NimUserInfo>> emitter) throws Exception {
        RequestResult<List<NimUserInfo>> userInfoResult =
            NIMClient.syncRequest(NIMClient.getService(UserService.class).fetchUserInfo(blackList2));
        Throwable throwable = userInfoResult.exception;
        if (throwable != null) {
          emitter.onError(throwable);
          return;
        }
        if (userInfoResult.code != 200) {
          emitter.onError(new Exception("错误码: " + userInfoResult.code));
          return;
        }
        emitter.onSuccess(userInfoResult.data);
      }
    }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
  }
}
