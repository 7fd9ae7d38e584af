package com.minevo.xchat_android_core.version;

import com.minevo.xchat_android_core.base.IModel;
import com.minevo.xchat_android_core.bean.VersionInfo;

import io.reactivex.u;

import retrofit2.q.q;

/**
 * Contract for fetching version info; the query name "version" matches the one in
 * VersionModel.Api.
 */
public interface IVersionModel extends IModel{
	/**
	 * 获得最新的版本信息
	 */
	u<VersionInfo> getVersion(@q("version") String version);
}
