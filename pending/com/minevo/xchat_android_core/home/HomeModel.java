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
import io.reactivex.u;
import io.reactivex.y;

import java.util.ArrayList;
import java.util.List;

import retrofit2.q.e;
import retrofit2.q.l;
import retrofit2.q.q;

/**
 * Singleton holding the home-screen API client and the last tab list fetched.
 */
public class HomeModel extends BaseModel {

    private Api api;
    private ArrayList<TabInfo> mTabInfoList;
    private static volatile HomeModel instance;

    private HomeModel() {
        api = ApiFactory.create(Api.class);
    }

    /**
     * Double-checked locking. The volatile field makes sure no thread sees a partly built
     * instance.
     */
    public static HomeModel get() {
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
    public u<ArrayList<TabInfo>> getMainTabData() {
        // Tabs are cached in mTabInfoList only on success. On failure the old list stays and the
        // error still reaches the subscriber after logging.
        return api.getMainTabList(UserUtils.getUserUid())
                .a(RxHelper.handleSchedulers())
                .a(RxHelper.handleBeanData())
                .d(new Consumer<ArrayList<TabInfo>>() {
            @Override
            public void accept(ArrayList<TabInfo> tabInfoList) throws Exception {
                mTabInfoList = tabInfoList;
            }
        })
        .b(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                Logger.b("获取首页Tab失败......");
            }
        });
    }

    /**
     * 首页--热门数据
     */
    public u<HomeInfo> getHomeData(int pageNum, int pageSize) {
        // Here handleBeanData runs before handleSchedulers, the reverse of getMainTabData. The
        // unwrap and threading result is the same either way.
        return api.getMainHotData(String.valueOf(AuthModel.get().getCurrentUid()), String.valueOf(pageNum),
                String.valueOf(pageSize))
                .a(RxHelper.handleBeanData())
                .a(RxHelper.handleSchedulers());
    }

    /**
     * 首页--推荐
     */
    public u<List<HomeRoom>> getRecommendData() {
        return api.getRecommendData()
                .a(RxHelper.handleBeanData())
                .a(RxHelper.handleSchedulers());
    }

    /**
     * 首页--获取对应Tab下的数据
     */
    public u<List<HomeRoom>> getMainDataByTab(int tagId,int page, int pageSize) {
        // Unwrapped by hand rather than with handleBeanData, so a successful response with null
        // data becomes an empty list instead of an error.
        return api.getMainDataByTab(String.valueOf(tagId), String.valueOf(page),
                String.valueOf(pageSize))
                .a(new Function<ServiceResult<List<HomeRoom>>, y<List<HomeRoom>>>() {
                    @Override
                    public y<List<HomeRoom>> apply(ServiceResult<List<HomeRoom>> listServiceResult) throws Exception {
                        if (listServiceResult.isSuccess()) {
                            if (listServiceResult.getData() == null) {
                                return u.a(new ArrayList<HomeRoom>());
                            }

                            return u.a(listServiceResult.getData());
                        } else {
                            // A failed ServiceResult becomes an error carrying only the server
                            // message, which may be null.
                            return u.a(new Throwable(listServiceResult.getMessage()));
                        }
                    }
                })
                .a(RxHelper.handleSchedulers());
    }

    /**
     * Only success or failure matters. Any response body is ignored, and success is reported as a
     * fixed string.
     */
    public u<String> commitFeedback(String feedbackDesc, String contact) {
        return api.commitFeedback(String.valueOf(AuthModel.get().getCurrentUid()), feedbackDesc,
                contact, AuthModel.get().getTicket())
                .a(new Function<ServiceResult, y<String>>() {
                    @Override
                    public y<String> apply(ServiceResult serviceResult) throws Exception {
                        if (serviceResult.isSuccess()) {
                            return u.a("反馈成功");
                        } else {
                            return u.a(new Throwable(serviceResult.getMessage()));
                        }
                    }
                })
                .a(RxHelper.handleSchedulers());
    }

    //首页近期活跃新用户
    public u<List<RoomNewUserInfo>> getRoomNewUserInfo(int page, int pageSize, long uid, int gender) {
        return api.getRoomNewUserInfoFilter(page,pageSize,uid,gender)
        .a(RxHelper.handleBeanData())
                .a(RxHelper.handleSchedulers());

    }

    public u<List<RoomHomeInfo>> getRoomHomeInfo() {

       return api.getRoomHomeInfo()
                .a(RxHelper.handleBeanData())
                .a(RxHelper.handleSchedulers());
    }


    /**
     * 玩乐广场
     */
    public u<List<UserInfo>> getSquareList(int gender, int beginAge, int endAge, boolean newUser, int pageNum, int pageSize){
        return api.getSquareList(UserUtils.getUserUid(), gender, beginAge, endAge, newUser, pageNum, pageSize)
                .a(RxHelper.handleBeanData())
                .a(RxHelper.handleSchedulers());
    }

    //首页热门房间banner
    public u<List<BannerInfo>> getHotRoomBanner(){
        return api.getHotRoomBanner()
                .a(RxHelper.handleBeanData())
                .a(RxHelper.handleSchedulers());
    }


    /**
     * Null until getMainTabData has succeeded at least once. Afterwards it holds the list from the
     * latest successful fetch.
     */
    public ArrayList<TabInfo> getmTabInfoList() {
        return mTabInfoList;
    }


    interface Api{
        @e("/home/v2/hotindex")
        u<ServiceResult<HomeInfo>> getMainHotData(@q("uid") String uid, @q("pageNum") String pageNum
                , @q("pageSize") String pageSize);

        @e("/home/v2/recommendindex")
        u<ServiceResult<List<HomeRoom>>> getRecommendData();

        /**
         * This is a POST with query parameters and no leading slash, so Retrofit resolves it
         * relative to the base URL path, unlike the absolute paths nearby.
         */
        @l("home/v2/tagindex")
        u<ServiceResult<List<HomeRoom>>> getMainDataByTab(@q("tagId") String tagId,
                                                          @q("pageNum") String pageNum
                , @q("pageSize") String pageSize);
        @l("/feedback")
        u<ServiceResult> commitFeedback(@q("uid") String uid, @q("feedbackDesc") String desc,
                                        @q("contact") String contact, @q("ticket") String ticket);

        /**
         * uid is sent as a long here, while the other endpoints take it as a String.
         */
        @e("/room/tag/top")
        u<ServiceResult<ArrayList<TabInfo>>> getMainTabList(@q("uid") long uid);

        //首页热门房间banner
        @e("banner/rank/list")
        u<ServiceResult<List<BannerInfo>>> getHotRoomBanner();

        @e("home/v2/listV2")
        u<ServiceResult<List<RoomHomeInfo>>> getRoomHomeInfo();

        /**
         * 玩乐广场列表
         */
        @e("square/user/list")
        u<ServiceResult<List<UserInfo>>> getSquareList(@q("uid") long uid, @q("gender") int gender, @q("beginAge") int beginAge,
                                              @q("endAge") int endAge, @q("newUser") boolean newUser, @q("page") int page,
                                              @q("pageSize") int pageSize);

        /**
         * 首页-近期活跃新用户
         */
        @e("user/list/new")
        u<ServiceResult<List<RoomNewUserInfo>>> getRoomNewUserInfoFilter(@q("page") int page, @q("pageSize") int pageSize,
                                                                         @q("uid") long uid, @q("gender") int gender);

    }
}
