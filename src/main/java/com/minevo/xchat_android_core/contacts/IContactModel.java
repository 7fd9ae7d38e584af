package com.minevo.xchat_android_core.contacts;

import com.minevo.xchat_android_core.base.IModel;
import com.minevo.xchat_android_core.bean.response.ServiceResult;
import com.minevo.xchat_android_core.room.bean.SearchRoomInfo;

import io.reactivex.Observable;

import java.util.List;

/**
 * 通讯录model.
 */

public interface IContactModel extends IModel {
    /**
     * 通讯录搜索.
     *
     * @param content 搜素的内容
     */
    Observable<ServiceResult<List<SearchRoomInfo>>> searchContacts(String content);
}
