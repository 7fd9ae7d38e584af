package com.minevo.xchat_android_core.withdraw.bean;

/**
 * 绑定成功后，刷新页面用的
 */
public class RefreshInfo {
}
