/*
 * Declares the share operations a model offers. Each takes the target Platform plus the content's
 * identifiers and returns a Single, which delivers exactly one outcome: a value or an error.
 * reportShareVoiceData returns nothing, so a caller cannot observe whether the report succeeded.
 */
package com.minevo.xchat_android_core.share;

import com.minevo.xchat_android_core.base.IModel;
import com.minevo.xchat_android_core.web.bean.WebJsBeanInfo;

import cn.sharesdk.framework.Platform;

import io.reactivex.Single;

/**
 * Sharing to third-party platforms (WeChat, moments, QQ, QZone) of web pages, rooms, families and
 * voice works. Each share emits a success text, or fails with the cancel or failure text.
 */
public interface IShareModel extends IModel {

    /** Reports a shared voice work to the server. */
    void reportShareVoiceData(boolean isStationFriend, String worksId, Platform platform);

    Single<String> shareH5(WebJsBeanInfo.DataBean webViewInfo, Platform platform);

    /**
     * Takes the same arguments plus the https flag; the interface leaves what the flag changes to
     * implementations.
     */
    Single<String> shareH5(WebJsBeanInfo.DataBean webViewInfo, Platform platform, boolean https);

    Single<String> shareRoom(Platform platform, long uid, String roomId);

    Single<String> shareRoom(Platform platform, long uid, String roomId, boolean https);

    Single<String> shareFamily(Platform platform, String familyId, String familyCover, String familyName);

    /**
     * Takes the same arguments as shareFamily; only the method chosen tells the two shares apart.
     */
    Single<String> shareFamilyTeam(Platform platform, String familyId, String familyCover, String familyName);

    Single<String> shareVoice(Platform platform, String worksId, String url, String title);
}
