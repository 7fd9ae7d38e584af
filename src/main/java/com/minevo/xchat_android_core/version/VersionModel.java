/*
 * Fetches the latest version information from the server's version/get endpoint through a Retrofit
 * interface and returns it as one RxJava Single, served from one shared instance.
 */
package com.minevo.xchat_android_core.version;

import com.minevo.xchat_android_core.base.BaseModel;
import com.minevo.xchat_android_core.bean.VersionInfo;
import com.minevo.xchat_android_core.bean.response.ServiceResult;
import com.minevo.xchat_android_core.utils.net.RxHelper;
import com.minevo.xchat_android_library.net.api.ApiFactory;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Query;

public class VersionModel extends BaseModel implements IVersionModel {

    public static VersionModel get() {
        return VersionModelHolder.instance;
    }

    /**
     * Built once per instance by ApiFactory; getVersion sends its version string as the version
     * query parameter through it.
     */
    private Api api = ApiFactory.create(Api.class);

    @Override
    public Single<VersionInfo> getVersion(String version) {
        return api.getVersion(version)
                .compose(RxHelper.handleBeanData())
                .compose(RxHelper.handleSchedulers());
    }

    private interface Api {

        @GET("version/get")
        Single<ServiceResult<VersionInfo>> getVersion(@Query("version") String version);

    }

    /**
     * Holder idiom: the instance is created only when get() first touches this class.
     */
    private static class VersionModelHolder {
        private static VersionModel instance = new VersionModel();
    }

    private VersionModel(){}
}
