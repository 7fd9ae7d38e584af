/*
 * Contract for uploading a local file, with an optional name, plus a URL-taking download entry,
 * each returning a Single of a string.
 */
package com.minevo.xchat_android_core.file;

import com.minevo.xchat_android_core.base.IModel;

import io.reactivex.Single;

public interface IFileModel extends IModel {

    Single<String> uploadFile(String path, String fileName);

    Single<String> uploadFile(String path);

    Single<String> downloadFile(String url);

}
