package com.minevo.xchat_android_core.code;

/**
 * Values go as the type parameter of the code request; 7 and 8 are listed out of numeric order.
 */
public interface CodeType {

    int REGISTER = 1;           // 注册
    int LOGIN = 2;              // 登录登录
    int RESET_PSW = 3;          // 重置密码
    int BIND_PHONE = 4;         // 绑定手机号
    int BIND_ALI = 5;         // 绑定支付宝
    int RESET_PAY_PSW = 6;          // 重置支付密码
    /**
     * 账号转移
     */
    int ACCOUNT_TRANSFER = 8;

    int UNBIND_PHONE = 7;           // 解绑手机号
}
