/*
 * Home-screen data layer: a lazily created singleton that wraps a Retrofit interface and exposes
 * each home endpoint as an RxJava Single. Most methods pass the raw ServiceResult through
 * RxHelper.handleBeanData() and RxHelper.handleSchedulers(). getMainDataByTab and commitFeedback
 * instead check the result by hand in a flatMap. The only state kept between calls is the tab
 * list: getMainTabData caches it when it succeeds, and getmTabInfoList reads it back, so that
 * getter returns null until a tab request has succeeded. Nothing is sent until a caller subscribes
 * to the returned Single.
 */
package com.minevo.xchat_android_core.home;

import com.orhanobut.logger.Logger;
import com.minevo.xchat_android_core.UserUtils;
import com.minevo.xchat_android_core.auth.AuthModel;
import com.minevo.xchat_android_core.base.BaseModel;
import com.minevo.xchat_android_core.bean.response.ServiceResult;
import com.minevo.xchat_android_core.home.bean.BannerInfo;
import com.minevo.xchat_android_core.home.bean.HomeInfo;
import com.minevo.xchat_android_core.home.bean.HomeRoom;
import com.minevo.xchat_android_core.home.bean.RoomHomeInfo;
import com.minevo.xchat_android_core.home.bean.RoomNewUserInfo;
import com.minevo.xchat_android_core.home.bean.TabInfo;
import com.minevo.xchat_android_core.user.bean.UserInfo;
import com.minevo.xchat_android_core.utils.net.RxHelper;
import com.minevo.xchat_android_library.net.api.ApiFactory;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Single;
import io.reactivex.SingleSource;

import java.util.ArrayList;
import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class HomeModel extends BaseModel {

    /**
     * Retrofit proxy built once in the constructor and shared by every request method.
     */
    private Api api;
    /**
     * Last tab list delivered by a successful getMainTabData; it is null before that and replaced,
     * not merged, on each later success.
     */
    private ArrayList<TabInfo> mTabInfoList;
    /**
     * volatile so the double-checked lock in get() cannot hand another thread a reference to a
     * partly constructed instance.
     */
    private static volatile HomeModel instance;

    private HomeModel() {
        api = ApiFactory.create(Api.class);
    }

    public static HomeModel get() {
        // The first check skips the lock once the instance exists. The second check, made inside
        // the lock, stops two threads that both saw null from each building a separate instance.
        if (instance == null) {
            synchronized (HomeModel.class) {
                if (instance == null) {
                    instance = new HomeModel();
                }
            }
        }
        return instance;
    }

    /**
     * 获取首页Tab数据
     */
    public Single<ArrayList<TabInfo>> getMainTabData() {
        // The uid comes from UserUtils as a long here, while getHomeData and commitFeedback send
        // AuthModel's current uid converted to a String.
        return api.getMainTabList(UserUtils.getUserUid())
                .compose(RxHelper.handleSchedulers())
                .compose(RxHelper.handleBeanData())
                .doOnSuccess(new Consumer<ArrayList<TabInfo>>() {
            @Override
            public void accept(ArrayList<TabInfo> tabInfoList) throws Exception {
                // Caches the list for getmTabInfoList; a failed request leaves any previously
                // cached list in place.
                mTabInfoList = tabInfoList;
            }
        })
        .doOnError(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Only logs; the error still reaches the subscriber.
                Logger.e("获取首页Tab失败......");
            }
        });
    }

    /**
     * 首页--热门数据
     */
    public Single<HomeInfo> getHomeData(int pageNum, int pageSize) {
        // Paging values are converted to strings because the Api declares these query parameters
        // as String; page 2 of size 20 sends pageNum=2 and pageSize=20.
        return api.getMainHotData(String.valueOf(AuthModel.get().getCurrentUid()), String.valueOf(pageNum),
                String.valueOf(pageSize))
                .compose(RxHelper.handleBeanData())
                .compose(RxHelper.handleSchedulers());
    }

    /**
     * 首页--推荐
     */
    public Single<List<HomeRoom>> getRecommendData() {
        return api.getRecommendData()
                .compose(RxHelper.handleBeanData())
                .compose(RxHelper.handleSchedulers());
    }

    /**
     * 首页--获取对应Tab下的数据
     */
    public Single<List<HomeRoom>> getMainDataByTab(int tagId,int page, int pageSize) {
        return api.getMainDataByTab(String.valueOf(tagId), String.valueOf(page),
                String.valueOf(pageSize))
                .flatMap(new Function<ServiceResult<List<HomeRoom>>, SingleSource<List<HomeRoom>>>() {
                    @Override
                    public SingleSource<List<HomeRoom>> apply(ServiceResult<List<HomeRoom>> listServiceResult) throws Exception {
                        // A successful result with null data becomes an empty list, because RxJava
                        // 2 rejects null in Single.just, so subscribers always get a list. A
                        // failed result becomes an error that carries the server's message.
                        if (listServiceResult.isSuccess()) {
                            if (listServiceResult.getData() == null) {
                                return Single.just(new ArrayList<HomeRoom>());
                            }

                            return Single.just(listServiceResult.getData());
                        } else {
                            return Single.error(new Throwable(listServiceResult.getMessage()));
                        }
                    }
                })
                .compose(RxHelper.handleSchedulers());
    }

    public Single<String> commitFeedback(String feedbackDesc, String contact) {
        return api.commitFeedback(String.valueOf(AuthModel.get().getCurrentUid()), feedbackDesc,
                contact, AuthModel.get().getTicket())
                .flatMap(new Function<ServiceResult, SingleSource<String>>() {
                    @Override
                    public SingleSource<String> apply(ServiceResult serviceResult) throws Exception {
                        if (serviceResult.isSuccess()) {
                            // The response body is not read on success; the Single completes with
                            // a fixed message string for display.
                            return Single.just("反馈成功");
                        } else {
                            return Single.error(new Throwable(serviceResult.getMessage()));
                        }
                    }
                })
                .compose(RxHelper.handleSchedulers());
    }

    //首页近期活跃新用户
    public Single<List<RoomNewUserInfo>> getRoomNewUserInfo(int page, int pageSize, long uid, int gender) {
        // Unlike the tab and hot-data calls, the paging and uid values are passed as numbers, and
        // the caller supplies the uid.
        return api.getRoomNewUserInfoFilter(page,pageSize,uid,gender)
        .compose(RxHelper.handleBeanData())
                .compose(RxHelper.handleSchedulers());

    }

    public Single<List<RoomHomeInfo>> getRoomHomeInfo() {

       return api.getRoomHomeInfo()
                .compose(RxHelper.handleBeanData())
                .compose(RxHelper.handleSchedulers());
    }


    /**
     * 玩乐广场
     */
    public Single<List<UserInfo>> getSquareList(int gender, int beginAge, int endAge, boolean newUser, int pageNum, int pageSize){
        return api.getSquareList(UserUtils.getUserUid(), gender, beginAge, endAge, newUser, pageNum, pageSize)
                .compose(RxHelper.handleBeanData())
                .compose(RxHelper.handleSchedulers());
    }

    //首页热门房间banner
    public Single<List<BannerInfo>> getHotRoomBanner(){
        return api.getHotRoomBanner()
                .compose(RxHelper.handleBeanData())
                .compose(RxHelper.handleSchedulers());
    }


    /**
     * Returns the list cached by getMainTabData, or null if no tab request has succeeded yet.
     */
    public ArrayList<TabInfo> getmTabInfoList() {
        return mTabInfoList;
    }


    /**
     * Paths that begin with '/' resolve from the host root of Retrofit's base URL, and the others
     * resolve relative to the base URL's own path. All parameters, including those on the POST
     * endpoints, are sent as URL query parameters.
     */
    interface Api{
        @GET("/home/v2/hotindex")
        Single<ServiceResult<HomeInfo>> getMainHotData(@Query("uid") String uid, @Query("pageNum") String pageNum
                , @Query("pageSize") String pageSize);

        @GET("/home/v2/recommendindex")
        Single<ServiceResult<List<HomeRoom>>> getRecommendData();

        @POST("home/v2/tagindex")
        Single<ServiceResult<List<HomeRoom>>> getMainDataByTab(@Query("tagId") String tagId,
                                                          @Query("pageNum") String pageNum
                , @Query("pageSize") String pageSize);
        @POST("/feedback")
        Single<ServiceResult> commitFeedback(@Query("uid") String uid, @Query("feedbackDesc") String desc,
                                        @Query("contact") String contact, @Query("ticket") String ticket);

        @GET("/room/tag/top")
        Single<ServiceResult<ArrayList<TabInfo>>> getMainTabList(@Query("uid") long uid);

        //首页热门房间banner
        @GET("banner/rank/list")
        Single<ServiceResult<List<BannerInfo>>> getHotRoomBanner();

        @GET("home/v2/listV2")
        Single<ServiceResult<List<RoomHomeInfo>>> getRoomHomeInfo();

        /**
         * 玩乐广场列表
         */
        @GET("square/user/list")
        Single<ServiceResult<List<UserInfo>>> getSquareList(@Query("uid") long uid, @Query("gender") int gender, @Query("beginAge") int beginAge,
                                              @Query("endAge") int endAge, @Query("newUser") boolean newUser, @Query("page") int page,
                                              @Query("pageSize") int pageSize);

        /**
         * 首页-近期活跃新用户
         */
        @GET("user/list/new")
        Single<ServiceResult<List<RoomNewUserInfo>>> getRoomNewUserInfoFilter(@Query("page") int page, @Query("pageSize") int pageSize,
                                                                         @Query("uid") long uid, @Query("gender") int gender);

    }
}
