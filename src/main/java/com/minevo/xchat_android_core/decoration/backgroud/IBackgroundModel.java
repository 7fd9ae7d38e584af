/*
 * Contract for background decoration operations. Only buyBg and sendBg return a plain String, and
 * their failures arrive as errors; the other methods return ServiceResult wrappers that the caller
 * must check for success.
 */
package com.minevo.xchat_android_core.decoration.backgroud;

import com.minevo.xchat_android_core.base.IModel;
import com.minevo.xchat_android_core.bean.response.ServiceResult;
import com.minevo.xchat_android_core.decoration.backgroud.bean.BgInfo;

import io.reactivex.Observable;

import java.util.List;

public interface IBackgroundModel extends IModel {

    Observable<ServiceResult<List<BgInfo>>> getBgList(String uid, String page, String pageSize);

    Observable<ServiceResult<List<BgInfo>>> getBgListCanUse(String uid);

    Observable<ServiceResult<List<BgInfo>>> getBgListByUser(String uid);

    /**
     * Takes no uid, because the implementation supplies the signed-in user's uid and ticket
     * itself.
     */
    Observable<ServiceResult<String>> userBg(String roomUid, String backgroundId);

    Observable<ServiceResult<String>> cancelBg(String roomUid, String backgroundId);


    Observable<String> buyBg(String backgroundId);

    Observable<String> sendBg(String backgroundId, String targetUid);
}
