/*
 * Contract for loading one FindInfo, delivered asynchronously as an RxJava Single.
 */
package com.minevo.xchat_android_core.find;

import io.reactivex.Single;

public interface IFindModel {


    Single<FindInfo> loadFindData();
}
