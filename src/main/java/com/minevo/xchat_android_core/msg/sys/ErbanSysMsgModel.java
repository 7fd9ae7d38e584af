/*
 * Has no instances, because its constructor is private. It serves only to hold the Retrofit
 * interface that answers an approval message.
 */
package com.minevo.xchat_android_core.msg.sys;

import com.minevo.xchat_android_core.bean.response.ServiceResult;

import io.reactivex.Single;

import java.util.Map;

import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * System messages that ask the user to approve something (e.g. an invitation): the message
 * carries the url to answer and its params ({@link ErbanSysMsgInfo}); the answer comes back as an
 * {@link ApproveMsgInfo} whose status becomes the message's state (2 agreed, 3 rejected, 4 out of
 * date).
 */
public class ErbanSysMsgModel {

    private ErbanSysMsgModel() {
    }

    public interface Api {
        /**
         * Answers a system message at the url it carries: type 1 agrees, 0 rejects; data holds the
         * message's own params.
         */
        @POST
        Single<ServiceResult<ApproveMsgInfo>> requestUrl(@Url String url,
                                                        @Query("type") int type,
                                                        @Query("uid") String uid,
                                                        @QueryMap Map<String, String> data);
    }
}
