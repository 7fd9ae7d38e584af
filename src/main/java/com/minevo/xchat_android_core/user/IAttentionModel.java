package com.minevo.xchat_android_core.user;

import com.minevo.xchat_android_core.base.IModel;
import com.minevo.xchat_android_core.user.bean.AttentionInfo;
import com.minevo.xchat_android_core.user.bean.FansListInfo;

import io.reactivex.Single;

import java.util.List;

/**
 * 关注相关
 */
public interface IAttentionModel extends IModel {

    /**
     * 我关注的列表
     */
    Single<List<AttentionInfo>> getAttentionList(long uid, int pageNo, int pageSize);

    /**
     * 关注我的列表
     */
    Single<FansListInfo> getFansList(long uid, int pageNo, int pageSize);
}
