package com.minevo.xchat_android_core.initial;

import com.minevo.xchat_android_core.base.IModel;
import com.minevo.xchat_android_core.bean.response.ServiceResult;
import com.minevo.xchat_android_core.initial.bean.InitInfo;

import io.reactivex.Single;

/**
 * 初始化接口
 */
public interface IInitialModel extends IModel {

    /**
     * 请求初始信息,如果请求成功会缓存初始数据，
     */
    Single<ServiceResult<InitInfo>> init(boolean alivePolling);

    /**
     * 获取缓存的初始化信息,如果缓存已经失效，会重新请求数据，并替换缓存
     */
    InitInfo getCacheInitInfo();

    /**
     * 获取本地缓存的开屏页信息
     */
    SplashComponent getLocalSplashVo();

    /**
     * 获取公共聊天室的uid
     */
    String getPublicChatHallUid();

    /**
     * 获取初始化信息
     */
    Single<InitInfo> loadInitInfo();
}
