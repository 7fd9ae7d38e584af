package com.minevo.xchat_android_core.user;

import com.minevo.xchat_android_core.base.IModel;
import com.minevo.xchat_android_core.bean.response.ServiceResult;
import com.minevo.xchat_android_core.user.bean.GiftWallInfo;
import com.minevo.xchat_android_core.user.bean.NewUserInfo;
import com.minevo.xchat_android_core.user.bean.UserInfo;

import io.reactivex.Single;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * 用户相关
 */
public interface IUserModel extends IModel {

    /**
     * 请求搜索用户
     *
     * @param keyword  关键字
     * @param pageNum  第几页
     * @param pageSize 一页显示条目数
     * @return 用户信息
     */
    Single<UserInfo> searchUserInfo(String keyword, int pageNum, int pageSize);


    /**
     * Returns the server reply as a String.
     */
    Single<String> setOrder(String order);

    /**
     * 请求用户信息
     */
    Single<UserInfo> requestUserInfo(long uid);

    /**
     * The update flag picks between cached data and a fresh request; what each does depends on the
     * implementation.
     */
    Single<UserInfo> getUserInfo(long uid, boolean update);

    /**
     * 从服务器更新当前用户的最新数据
     */
    Single<UserInfo> updateCurrentUserInfo();

    /**
     * 根据 uid集合 获取用户信息列表
     */
    Single<List<UserInfo>> loadUserInfoByUids(List<String> uidList);

    /**
     * 根据 uid集合 返回 uid/userinfo 映射
     */
    LinkedHashMap<Long, UserInfo> getCacheThenServerUserInfoMapByUidList(List<Long> uidList);

    /**
     * 根据 uid集合 返回 uid/userinfo 映射
     */
    LinkedHashMap<Long, UserInfo> getCacheThenServerUserInfoMapByUidList(List<Long> uidList, int type);

    /**
     * 获取新用户列表
     */
    Single<ServiceResult<List<NewUserInfo>>> getNerUserList(int pageNo, int pageSize);

    /**
     * Returns only what is in the local cache, with no request, so the result may be null.
     */
    UserInfo getCacheLoginUserInfo();

    UserInfo getCacheUserInfoByUid(long uid);

    /**
     * The extra update flag lets a caller also ask for a refresh while the cached value is
     * returned.
     */
    UserInfo getCacheUserInfoByUid(long uid, boolean update);

    /**
     * 请求完善用户信息（完善生日、性别、头像、昵称）
     */
    void requestCompleteUserInfo(UserInfo cacheLoginUserInfo, String nick, String gender, String birth);

    /**
     * Also sets the avatar; the other overload does not take one.
     */
    void requestCompleteUserInfo(UserInfo cacheLoginUserInfo, String nick, String gender, String birth, String avatar);

    // 根据uid集合，请求对应的用户信息，结果添加到userInfoMap中
    void requestUserInfoMapByUidList(List<Long> uidList, final LinkedHashMap<Long, UserInfo> userInfoMap);

    // 根据uid集合，请求对应的用户信息，在返回的时候添加结果到userInfoMap中
    void requestUserInfoMapByUidList(List<Long> uidList, final LinkedHashMap<Long, UserInfo> userInfoMap, int type);


    /**
     * 请求分享码
     */
    Single<String> getShareCode();

    /**
     * 保存用户信息到本地
     */
    void saveUserInfo(UserInfo userInfo);

    /**
     * 请求更新用户信息（生日、性别、头像、昵称）
     */
    Single<UserInfo> requestUpdateUserInfo(UserInfo userInfo);

    /**
     * 请求隐私设置好友相关所有接口
     */
    Single<String> setPrivacy(boolean onOff);

    /**
     * 请求其他端登录通知设置接口
     */
    Single<Boolean> switchOtherLoginNotice();

    /**
     * 请求添加照片墙
     */
    Single<String> requestAddPhoto(String photoUrl);

    /**
     * 请求删除照片墙
     */
    Single<String> requestDeletePhoto(long photoId);

    /**
     * 用户钱包内部转账
     *
     * @param uid 目标用户的uid
     * @param num 输入红点数
     */
    Single<String> userTransfer(String uid, String num);

    /**
     * Returns the list of users for a transfer.
     */
    Single<List<UserInfo>> getGiveUserList();

    /**
     * 请求查看用户礼物墙
     *
     * @param uid  目标用户的uid
     * @param type 查看礼物墙类型
     */
    Single<List<GiftWallInfo>> requestUserGiftWall(long uid, int type);

    /**
     * 设置支付密码
     *
     * @param payPwd 支付密码
     */
    Single<String> setPayPwd(String payPwd);

    /**
     * 重置支付密码
     *
     * @param payPwd  支付密码
     * @param smsCode 短信验证码
     */
    Single<String> resetPayPwd(String payPwd, String smsCode);


}
