package com.minevo.xchat_android_core.community

import com.minevo.xchat_android_core.UserUtils
import com.minevo.xchat_android_core.bean.response.ServiceResult
import com.minevo.xchat_android_core.utils.net.RxHelper
import com.minevo.xchat_android_library.net.rxnet.ApiFactory
import io.reactivex.u
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Wraps the community endpoints; every call subscribes and observes through
 * RxHelper.handleSchedulers, then unwraps the ServiceResult payload.
 */
object CommunityModel {

    /**
     * A null referencePyqCommentId leaves that form field out, so the comment goes on the post
     * rather than as a reply.
     */
    fun commentDynamic(pyqId: String, referencePyqCommentId: String?, textComment: String): u<String> {
        return api.commentDynamic(pyqId, referencePyqCommentId, textComment)
            .a(RxHelper.handleSchedulers())
            .a(RxHelper.handleStringData())
    }

    fun deleteComment(commentId: String): u<String> {
        return api.deleteComment(commentId)
            .a(RxHelper.handleSchedulers())
            .a(RxHelper.handleStringData())
    }

    fun deleteDynamic(pyqId: String): u<String> {
        return api.deleteDynamic(pyqId)
            .a(RxHelper.handleSchedulers())
            .a(RxHelper.handleStringData())
    }

    /**
     * Paging is by cursor: pass null lastId for the first page, then the id of the last comment
     * received.
     */
    fun getDynamicComment(pyqId: String, lastId: String?, size: Int): u<List<CommentBean>> {
        return api.getDynamicComment(pyqId, lastId, size)
            .a(RxHelper.handleSchedulers())
            .a(RxHelper.handleBeanData())
    }

    /**
     * The payload can be null, so subscribers must handle an empty detail.
     */
    fun getDynamicDetail(pyqId: String): u<DynamicInfo?> {
        return api.getDynamicDetail(pyqId)
            .a(RxHelper.handleSchedulers())
            .a(RxHelper.handleBeanData())
    }

    /**
     * Unlike comments and notifications, the list pages by pageNumber and pageSize; a null
     * pyqTopicId drops the topic filter.
     */
    fun getDynamicList(userId: Long, viewType: Int, pageNumber: Int, pageSize: Int,
                       pyqTopicId:String?=null)
            : u<List<DynamicInfo>> {

        return api.getDynamicList(userId, viewType, pageNumber, pageSize,pyqTopicId)
            .a(RxHelper.handleSchedulers())
            .a(RxHelper.handleBeanData())
    }

    /**
     * The uid always comes from the logged-in user, so this cannot fetch another user's
     * notifications.
     */
    fun getDynamicNotification(lastId: Int?, size: Int): u<List<DynamicNotifyInfo>> {
        return api.getDynamicNotification(UserUtils.getUserUid(), lastId, size)
            .a(RxHelper.handleSchedulers())
            .a(RxHelper.handleBeanData())
    }

    fun getDynamicTopic(type: Int): u<List<DynamicTopic>> {
        return api.getDynamicTopics(type)
            .a(RxHelper.handleSchedulers())
            .a(RxHelper.handleBeanData())
    }

    fun greetDynamic(id: String): u<String> {
        return api.greetDynamic(id)
            .a(RxHelper.handleSchedulers())
            .a(RxHelper.handleStringData())
    }

    fun likeComment(commentId: String): u<String> {
        return api.likeComment(commentId)
            .a(RxHelper.handleSchedulers())
            .a(RxHelper.handleStringData())
    }

    fun likeDynamic(pyqId: String): u<String> {
        return api.likeDynamic(pyqId)
            .a(RxHelper.handleSchedulers())
            .a(RxHelper.handleStringData())
    }

    /**
     * Only text is required; null voice, picture or topic arguments are left out of the form
     * entirely.
     */
    fun releaseDynamic(text: String, voiceUrl: String? = null, voiceSecond: Int? = null,
                       pictureUrls: List<String>? = null,pyqTopicId: List<Int>? = null): u<String> {
        return api.releaseDynamic(text, voiceUrl, voiceSecond, pictureUrls,pyqTopicId)
            .a(RxHelper.handleSchedulers())
            .a(RxHelper.handleStringData())
    }

    fun reportDynamic(pyqId: String, reason: String): u<String> {
        return api.reportDynamic(pyqId, reason)
            .a(RxHelper.handleSchedulers())
            .a(RxHelper.handleStringData())
    }

    fun viewDynamic(id: Int): u<String> {
        return api.viewDynamic(id)
            .a(RxHelper.handleSchedulers())
            .a(RxHelper.handleStringData())
    }

    /**
     * Created once when the object is first used and shared by every call.
     */
    private val api: Api = ApiFactory.create(Api::class.java)

    private interface Api {

        @FormUrlEncoded
        @POST("/pyq/comment")
        fun commentDynamic(
            @Field("pyqId") pyqId: String,
            @Field("referencePyqCommentId") referencePyqCommentId: String?,
            @Field("textComment") textComment: String
        ): u<ServiceResult<String?>?>

        @DELETE("/pyq/comment")
        fun deleteComment(@Query("commentId") commentId: String): u<ServiceResult<String?>?>

        @DELETE("/pyq")
        fun deleteDynamic(@Query("pyqId") pyqId: String): u<ServiceResult<String?>?>

        @GET("/pyq/comment")
        fun getDynamicComment(@Query("pyqId") pyqId: String, @Query("lastId") lastId: String?,
                              @Query("size") size: Int
        ): u<ServiceResult<List<CommentBean>?>?>

        // pyqId is placed into the path, so it must not be empty.
        @GET("/pyq/{pyqId}")
        fun getDynamicDetail(@Path("pyqId") pyqId: String): u<ServiceResult<DynamicInfo?>?>

        @GET("/pyq/paginate")
        fun getDynamicList(
            @Query("userId") userId: Long, @Query("viewType") viewType: Int,
            @Query("pageNumber") pageNumber: Int, @Query("pageSize") pageSize: Int,
            @Query("pyqTopicId") pyqTopicId:String?
        ): u<ServiceResult<List<DynamicInfo>>>

        @GET("/pyq/notify")
        fun getDynamicNotification(
            @Query("uid") uid: Long, @Query("lastId") lastId: Int?,

            @Query("size") size: Int
        ): u<ServiceResult<List<DynamicNotifyInfo>?>?>

        @GET("/pyq/topic")
        fun getDynamicTopics(@Query("type") type: Int): u<ServiceResult<List<DynamicTopic?>?>?>

        @FormUrlEncoded
        @POST("/pyq/greet")
        fun greetDynamic(@Field("pyqId") id: String?): u<ServiceResult<String?>?>

        @FormUrlEncoded
        @POST("/pyq/comment/like")
        fun likeComment(@Field("commentId") commentId: String): u<ServiceResult<String?>?>

        @FormUrlEncoded
        @POST("/pyq/like")
        fun likeDynamic(@Field("pyqId") pyqId: String): u<ServiceResult<String?>?>

        // Each list element is sent as a repeated form field with the same name.
        @FormUrlEncoded
        @POST("/pyq/publish")
        fun releaseDynamic(
            @Field("text") text: String, @Field("voiceUrl") voiceUrl: String?,
            @Field("voiceSecond") voiceSecond: Int?, @Field("pictureUrls") pictureUrls: List<String>?,
            @Field("pyqTopicId") pyqTopicId: List<Int>?
        ): u<ServiceResult<String?>?>

        @FormUrlEncoded
        @POST("/pyq/report")
        fun reportDynamic(
            @Field("pyqId") pyqId: String, @Field("reason") reason: String
        ): u<ServiceResult<String?>?>

        @FormUrlEncoded
        @POST("/pyq/notify/view")
        fun viewDynamic(@Field("id") id: Int): u<ServiceResult<String?>?>
    }
}
