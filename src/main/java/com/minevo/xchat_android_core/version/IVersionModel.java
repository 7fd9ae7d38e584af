/*
 * Declares the contract for asynchronously fetching the latest VersionInfo for a given version
 * string.
 */
package com.minevo.xchat_android_core.version;

import com.minevo.xchat_android_core.base.IModel;
import com.minevo.xchat_android_core.bean.VersionInfo;

import io.reactivex.Single;

import retrofit2.http.Query;

public interface IVersionModel extends IModel{
	/**
	 * 获得最新的版本信息
	 */
	Single<VersionInfo> getVersion(@Query("version") String version);
}
