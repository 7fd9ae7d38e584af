package com.minevo.xchat_android_core.auth;

import com.minevo.xchat_android_core.auth.entity.ThirdUserInfo;
import com.minevo.xchat_android_core.base.IModel;

import io.reactivex.Single;

/**
 * Login, logout and password operations return a Single<String> stream, while the ticket, uid and
 * third-party lookups return at once.
 */
public interface IAuthModel extends IModel {

    /**
     * 获取ticket
     */
    String getTicket();

    /**
     * 获取自己的userID
     */
    long getCurrentUid();

    /**
     * 返回第三方登录的用户信息
     */
    ThirdUserInfo getThirdUserInfo();
  
    Single<String> login(String phone, String code);

    Single<String> wxLogin();

    Single<String> qqLogin();
    /**
     * Takes the password together with the verification code, unlike login, which takes only phone
     * and code.
     */
    Single<String> register(String phone, String code, String password);

    Single<String> logout();

    /**
     * 判断是否imlogin完成
     *
     * @return boolean
     */
    boolean isImLogin();

    void reset();

    /**
     * 修改登录密码
     *
     * @param oldPassword
     * @param newPassword
     * @param confirmPassword
     */
    Single<String> modifyLoginPwd(final String oldPassword, final String newPassword, final String confirmPassword);

    // 忘记密码 设置
    Single<String> setLoginPwd(String phone, String code);

    // 忘记密码 修改
    Single<String> requestResetPsw(String phone, String code, String password);
    //判断是否绑定手机号
    Single<String> isBindPhone();
    //绑定手机号
    Single<String> bindPhone(String code, String phone);

    Single<String> autoLogin();
}
