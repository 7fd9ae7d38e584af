package com.minevo.xchat_android_core.code;

import com.minevo.xchat_android_core.base.IModel;

import io.reactivex.u;

public interface ICodeModel extends IModel {

    /**
     * Emits a fixed confirmation text on success, otherwise an error carrying the server message.
     */
    u<String> sendCode(String phone, int type);
}
