/*
 * Contract for asynchronously sending an SMS code to a phone number for a given code type.
 */
package com.minevo.xchat_android_core.code;

import com.minevo.xchat_android_core.base.IModel;

import io.reactivex.Single;

public interface ICodeModel extends IModel {

    Single<String> sendCode(String phone, int type);
}
