/*
 * Declares the IM login contract: logging in with an account and token, logging out, checking
 * login state, registering auth and other-client observers, and kicking another online client.
 */
package com.minevo.xchat_android_core.im.login;

import com.netease.nimlib.sdk.auth.OnlineClient;
import com.minevo.xchat_android_core.base.IModel;

/**
 * 只管理真real的登陆
 * 和外界相应的回调转换
 */
public interface IIMLoginCore extends IModel {

    void registAuthServiceObserver(boolean isRegister);

    boolean isImLogin();

    void logout();

    void kickOtherClient(OnlineClient onlineClient);

    void registerOtherClientsObserver(boolean register);

    void login(String account, String token);
}
