/*
 * Wraps the community post ("pyq") server endpoints as RxJava Single calls. Each public function
 * passes its arguments unchanged to the matching method of the private Retrofit interface Api. It
 * then composes RxHelper.handleSchedulers() followed by either handleStringData() or
 * handleBeanData(), which turns the Single of a ServiceResult into a Single of its payload type.
 * Callers need no setup, because the Api instance is built when the object is first used.
 */
package com.minevo.xchat_android_core.community

import com.minevo.xchat_android_core.UserUtils
import com.minevo.xchat_android_core.bean.response.ServiceResult
import com.minevo.xchat_android_core.utils.net.RxHelper
import com.minevo.xchat_android_library.net.api.ApiFactory
import io.reactivex.Single
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

object CommunityModel {

    /**
     * Posts the comment as form fields. Passing null for referencePyqCommentId makes Retrofit
     * leave that field out of the body, so the request then carries only pyqId and textComment.
     */
    fun commentDynamic(pyqId: String, referencePyqCommentId: String?, textComment: String): Single<String> {
        return api.commentDynamic(pyqId, referencePyqCommentId, textComment)
            .compose(RxHelper.handleSchedulers())
            .compose(RxHelper.handleStringData())
    }

    fun deleteComment(commentId: String): Single<String> {
        return api.deleteComment(commentId)
            .compose(RxHelper.handleSchedulers())
            .compose(RxHelper.handleStringData())
    }

    fun deleteDynamic(pyqId: String): Single<String> {
        return api.deleteDynamic(pyqId)
            .compose(RxHelper.handleSchedulers())
            .compose(RxHelper.handleStringData())
    }

    /**
     * Pages comments by cursor: lastId is sent as a query parameter and is left out of the URL
     * when null, while size caps the page.
     */
    fun getDynamicComment(pyqId: String, lastId: String?, size: Int): Single<List<CommentBean>> {
        return api.getDynamicComment(pyqId, lastId, size)
            .compose(RxHelper.handleSchedulers())
            .compose(RxHelper.handleBeanData())
    }

    fun getDynamicDetail(pyqId: String): Single<DynamicInfo?> {
        return api.getDynamicDetail(pyqId)
            .compose(RxHelper.handleSchedulers())
            .compose(RxHelper.handleBeanData())
    }

    /**
     * Unlike the cursor-based comment and notification calls, this list is paged by pageNumber and
     * pageSize. Leaving pyqTopicId at its default null drops that query parameter, so no topic is
     * sent.
     */
    fun getDynamicList(userId: Long, viewType: Int, pageNumber: Int, pageSize: Int,
                       pyqTopicId:String?=null)
            : Single<List<DynamicInfo>> {

        return api.getDynamicList(userId, viewType, pageNumber, pageSize,pyqTopicId)
            .compose(RxHelper.handleSchedulers())
            .compose(RxHelper.handleBeanData())
    }

    /**
     * The uid query value is read from UserUtils.getUserUid() at call time, so callers pass only
     * the cursor lastId (dropped when null) and the page size.
     */
    fun getDynamicNotification(lastId: Int?, size: Int): Single<List<DynamicNotifyInfo>> {
        return api.getDynamicNotification(UserUtils.getUserUid(), lastId, size)
            .compose(RxHelper.handleSchedulers())
            .compose(RxHelper.handleBeanData())
    }

    fun getDynamicTopic(type: Int): Single<List<DynamicTopic>> {
        return api.getDynamicTopics(type)
            .compose(RxHelper.handleSchedulers())
            .compose(RxHelper.handleBeanData())
    }

    fun greetDynamic(id: String): Single<String> {
        return api.greetDynamic(id)
            .compose(RxHelper.handleSchedulers())
            .compose(RxHelper.handleStringData())
    }

    fun likeComment(commentId: String): Single<String> {
        return api.likeComment(commentId)
            .compose(RxHelper.handleSchedulers())
            .compose(RxHelper.handleStringData())
    }

    fun likeDynamic(pyqId: String): Single<String> {
        return api.likeDynamic(pyqId)
            .compose(RxHelper.handleSchedulers())
            .compose(RxHelper.handleStringData())
    }

    /**
     * Every argument after text defaults to null, and Retrofit omits null form fields, so a
     * text-only post sends just the text field. For the two lists, Retrofit writes one form pair
     * per element: for example, two picture URLs give two pictureUrls fields, and an empty list
     * adds none.
     */
    fun releaseDynamic(text: String, voiceUrl: String? = null, voiceSecond: Int? = null,
                       pictureUrls: List<String>? = null,pyqTopicId: List<Int>? = null): Single<String> {
        return api.releaseDynamic(text, voiceUrl, voiceSecond, pictureUrls,pyqTopicId)
            .compose(RxHelper.handleSchedulers())
            .compose(RxHelper.handleStringData())
    }

    fun reportDynamic(pyqId: String, reason: String): Single<String> {
        return api.reportDynamic(pyqId, reason)
            .compose(RxHelper.handleSchedulers())
            .compose(RxHelper.handleStringData())
    }

    /**
     * The id here is an Int, unlike the String ids of the post calls, and is posted as the id form
     * field.
     */
    fun viewDynamic(id: Int): Single<String> {
        return api.viewDynamic(id)
            .compose(RxHelper.handleSchedulers())
            .compose(RxHelper.handleStringData())
    }

    /**
     * Kotlin finishes initializing the object before any of its function bodies run, so declaring
     * this below the functions still leaves api set before its first use.
     */
    private val api: Api = ApiFactory.create(Api::class.java)

    /**
     * Most methods declare a nullable ServiceResult with a nullable payload; getDynamicList alone
     * declares both as non-null. The public wrappers pass these straight to RxHelper's
     * transformers with no null checks of their own.
     */
    private interface Api {

        @FormUrlEncoded
        @POST("/pyq/comment")
        fun commentDynamic(
            @Field("pyqId") pyqId: String,
            @Field("referencePyqCommentId") referencePyqCommentId: String?,
            @Field("textComment") textComment: String
        ): Single<ServiceResult<String?>?>

        // Both DELETE endpoints carry their id as a URL query parameter, since these calls send no
        // request body.
        @DELETE("/pyq/comment")
        fun deleteComment(@Query("commentId") commentId: String): Single<ServiceResult<String?>?>

        @DELETE("/pyq")
        fun deleteDynamic(@Query("pyqId") pyqId: String): Single<ServiceResult<String?>?>

        @GET("/pyq/comment")
        fun getDynamicComment(@Query("pyqId") pyqId: String, @Query("lastId") lastId: String?,
                              @Query("size") size: Int
        ): Single<ServiceResult<List<CommentBean>?>?>

        // Retrofit substitutes pyqId into the {pyqId} path segment, URL-encoding it, so the id is
        // not sent as a query parameter.
        @GET("/pyq/{pyqId}")
        fun getDynamicDetail(@Path("pyqId") pyqId: String): Single<ServiceResult<DynamicInfo?>?>

        @GET("/pyq/paginate")
        fun getDynamicList(
            @Query("userId") userId: Long, @Query("viewType") viewType: Int,
            @Query("pageNumber") pageNumber: Int, @Query("pageSize") pageSize: Int,
            @Query("pyqTopicId") pyqTopicId:String?
        ): Single<ServiceResult<List<DynamicInfo>>>

        @GET("/pyq/notify")
        fun getDynamicNotification(
            @Query("uid") uid: Long, @Query("lastId") lastId: Int?,

            @Query("size") size: Int
        ): Single<ServiceResult<List<DynamicNotifyInfo>?>?>

        @GET("/pyq/topic")
        fun getDynamicTopics(@Query("type") type: Int): Single<ServiceResult<List<DynamicTopic>?>?>

        // The parameter is nullable here, but the public greetDynamic passes a non-null String.
        @FormUrlEncoded
        @POST("/pyq/greet")
        fun greetDynamic(@Field("pyqId") id: String?): Single<ServiceResult<String?>?>

        @FormUrlEncoded
        @POST("/pyq/comment/like")
        fun likeComment(@Field("commentId") commentId: String): Single<ServiceResult<String?>?>

        @FormUrlEncoded
        @POST("/pyq/like")
        fun likeDynamic(@Field("pyqId") pyqId: String): Single<ServiceResult<String?>?>

        @FormUrlEncoded
        @POST("/pyq/publish")
        fun releaseDynamic(
            @Field("text") text: String, @Field("voiceUrl") voiceUrl: String?,
            @Field("voiceSecond") voiceSecond: Int?, @Field("pictureUrls") pictureUrls: List<String>?,
            @Field("pyqTopicId") pyqTopicId: List<Int>?
        ): Single<ServiceResult<String?>?>

        @FormUrlEncoded
        @POST("/pyq/report")
        fun reportDynamic(
            @Field("pyqId") pyqId: String, @Field("reason") reason: String
        ): Single<ServiceResult<String?>?>

        @FormUrlEncoded
        @POST("/pyq/notify/view")
        fun viewDynamic(@Field("id") id: Int): Single<ServiceResult<String?>?>
    }
}
