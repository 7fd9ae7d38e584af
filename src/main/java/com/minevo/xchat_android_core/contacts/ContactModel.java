/*
 * Searches the current user's fans by keyword through one Retrofit endpoint, exposed as a
 * singleton. The uid comes from AuthModel and RxHelper applies the schedulers, so callers only
 * subscribe and read the ServiceResult.
 */
package com.minevo.xchat_android_core.contacts;

import com.minevo.xchat_android_core.auth.AuthModel;
import com.minevo.xchat_android_core.bean.response.ServiceResult;
import com.minevo.xchat_android_core.room.bean.SearchRoomInfo;
import com.minevo.xchat_android_core.utils.net.RxHelper;
import com.minevo.xchat_android_library.net.api.ApiFactory;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 通讯录搜索.
 *
 */

public class ContactModel implements IContactModel {
    /**
     * Created when the class loads, so the null checks in get() normally find it already set.
     */
    private static volatile ContactModel instance = new ContactModel();
    private Api api;

    private ContactModel() {
        api = ApiFactory.create(Api.class);
    }
    public static ContactModel get() {
        if (instance == null) {
            synchronized (ContactModel.class) {
                if (instance == null) {
                    instance = new ContactModel();
                }
            }
        }
        return instance;
    }



    @Override
    public Observable<ServiceResult<List<SearchRoomInfo>>> searchContacts(String content) {
        // The uid is read when this method is called, not when the Observable is subscribed, so an
        // Observable built before a login change keeps the old uid.
        return api.searchContact(String.valueOf(AuthModel.get().getCurrentUid()),content)
                .compose(RxHelper.handleSchedulers());
    }

    interface Api {

        /**
         * 搜索
         */
        @GET("/fans/search/fans")
        Observable<ServiceResult<List<SearchRoomInfo>>> searchContact(@Query("uid") String uid, @Query("searchKey") String searchKey);

    }

}
