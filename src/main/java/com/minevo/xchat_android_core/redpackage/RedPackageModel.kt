/*
 * Wraps three red envelope endpoints behind one Retrofit interface that ApiFactory builds once.
 * Each public method calls its endpoint and chains io2main and a handle helper onto the resulting
 * Single. Listing also turns the returned list into one notification per envelope. Sending ends
 * with handleStringData, while the other two end with handleBeanData.
 */
package com.minevo.xchat_android_core.redpackage

import com.minevo.xchat_android_core.bean.response.ServiceResult
import com.minevo.xchat_android_core.utils.net.handleBeanData
import com.minevo.xchat_android_core.utils.net.handleStringData
import com.minevo.xchat_android_core.utils.net.io2main
import com.minevo.xchat_android_library.net.api.ApiFactory

import io.reactivex.Observable
import io.reactivex.Single

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

object RedPackageModel {
    private interface Api {
        /**
         * Every argument, password included, goes out as a form text field under the name shown.
         */
        @FormUrlEncoded
        @POST("/red-envelope")
        fun sendRedPackage(
            @Field("goldNum") goldNum: String,
            @Field("message") message: String,
            @Field("num") num: String,
            @Field("roomUId") roomUId: String,
            @Field("type") type: Int,
            @Field("password") password: String
        ): Single<ServiceResult<String?>>

        @GET("/room/red-envelop")
        fun getRedPackage(@Query("uid") uid: Long): Single<ServiceResult<List<RedEnvelopeVO>?>>

        @FormUrlEncoded
        @POST("/red-envelope/open")
        fun openRedPackage(@Field("redEnvelopeId") redEnvelopeId: String): Single<ServiceResult<RedPackageInfo?>>

    }

    /**
     * Built once when the object first loads and shared by all three calls.
     */
    private val api: Api = ApiFactory.create(Api::class.java)

    fun getRedPackage(uid: Long): Observable<RedPackageNotifyInfo> {
        return api.getRedPackage(uid)
            .io2main()
            .handleBeanData()
            .toObservable()
            .flatMap { Observable.fromIterable(it) }
            .map {
                // Avatar and nick fall back to empty strings when userVO is null.
                val avatar = it.userVO?.avatar ?: ""
                val nick = it.userVO?.nick ?: ""
                // The last argument is always passed as an empty string here.
                RedPackageNotifyInfo(it.id, it.type, it.message, avatar, nick, it.roomUId, "")
            }
    }

    fun openRedPackage(redEnvelopeId: String): Single<RedPackageInfo?> {
        return api.openRedPackage(redEnvelopeId)
            .io2main()
            .handleBeanData()
    }

    fun sendRedPackage(
        goldNum: String,
        message: String,
        num: String,
        roomUId: String,
        type: Int,
        password: String
    ): Single<String?> {
        // Arguments go through unchanged, in the same order as the form fields.
        return api.sendRedPackage(goldNum, message, num, roomUId, type, password)
            .io2main()
            .handleStringData()
    }

}
