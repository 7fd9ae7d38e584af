/*
 * Shares web pages, voice rooms, families and voice works to WeChat, WeChat Moments, QQ and QZone
 * through ShareSDK, and reports each completed share to the backend. Each public share method
 * returns a Single that fills a Platform.ShareParams with a link carrying the current uid as
 * shareUid. It registers a listener and calls platform.share. The listener maps the platform's
 * complete, cancel and error callbacks to onSuccess or onError with a fixed message. On completion
 * it also fires a report request through the Retrofit Api, and the room share additionally posts a
 * tip into the current chat room. One instance, created lazily by Helper, holds the share host
 * taken from cached init data.
 */
package com.minevo.xchat_android_core.share;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.minevo.xchat_android_core.UriProvider;
import com.minevo.xchat_android_core.auth.AuthModel;
import com.minevo.xchat_android_core.base.BaseModel;
import com.minevo.xchat_android_core.bean.response.ServiceResult;
import com.minevo.xchat_android_core.im.custom.bean.RoomTipAttachment;
import com.minevo.xchat_android_core.initial.InitialModel;
import com.minevo.xchat_android_core.initial.bean.InitInfo;
import com.minevo.xchat_android_core.manager.AvRoomDataManager;
import com.minevo.xchat_android_core.manager.IMNetEaseManager;
import com.minevo.xchat_android_core.room.bean.RoomInfo;
import com.minevo.xchat_android_core.statistic.StatUtil;
import com.minevo.xchat_android_core.user.UserModel;
import com.minevo.xchat_android_core.user.bean.UserInfo;
import com.minevo.xchat_android_core.web.bean.WebJsBeanInfo;
import com.minevo.xchat_android_library.net.api.ApiFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import java.util.HashMap;

import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 第三方分享帮助类
 */
public class ShareModel extends BaseModel implements IShareModel {

    /**
     * Fallback host for the built share links; the constructor replaces it once with the cached
     * web host name when that is non-empty, and it is not changed afterwards.
     */
    private String shareHost = "https://share.example";


    /**
     * Returns the single instance held by Helper; the JVM creates it on the first call, so the
     * constructor reads InitialModel's cache at that moment.
     */
    public static ShareModel get() {
        return Helper.INSTANCE;
    }

    /**
     * Fixed texts passed back to subscribers: the success string through onSuccess, the other two
     * as the message of the Throwable given to onError.
     */
    private interface MSG {
        String success = "分享成功";
        String cancel = "分享取消";
        String failed = "分享失败，请重试";
    }

    /**
     * Retrofit proxy for the two report endpoints declared in Api, built once per instance.
     */
    private final Api api = ApiFactory.create(Api.class);

    /**
     * Posts a share record to /usershare/save. targetUid may be null, as the H5 and family shares
     * pass, and Retrofit then leaves that query parameter out. shareType is 1 for ordinary shares
     * and 888 for the lottery page share.
     */
    private void reportShare(
            final String targetUid,
            final int shareType,
            final Platform platform,
            final String shareUrl) {
        // Numbering used only by this report, for example QQ gives 3; reportShareVoiceData uses a
        // different order in which QQ is 2.
        int sharePageId; //分享平台ID(1=微信,2=微信朋友圈,3=QQ好友分享,4=QQ空间分享)
        if (platform.getName().equals(Wechat.NAME)) {
            //微信
            sharePageId = 1;
        } else if (platform.getName().equals(WechatMoments.NAME)) {
            //微信朋友圈
            sharePageId = 2;
        } else if (platform.getName().equals(QQ.NAME)) {
            //QQ好友
            sharePageId = 3;
        } else if (platform.getName().equals(QZone.NAME)) {
            //QQ空间
            sharePageId = 4;
        } else {
            // Any platform other than the four known names is reported as 0.
            sharePageId = 0;
        }
        // The uid is stringified because every query field of getShareRedPacket is a String.
        String shareUid = String.valueOf(AuthModel.get().getCurrentUid());
        String ticket = AuthModel.get().getTicket();
        // Fire-and-forget: the request runs on the io scheduler, and the share result does not
        // wait for it or use its response.
        api.getShareRedPacket(shareUid, targetUid, "" + shareType, String.valueOf(sharePageId), shareUrl, ticket)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }

    /**
     * Posts a custom chat-room tip naming the current user and the shared user into the room held
     * by AvRoomDataManager, and shows the sent message locally.
     */
    @SuppressLint("CheckResult")
    private void sendShareRoomTipMsg(long targetUid) {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        UserInfo targetUser = UserModel.get().getCacheUserInfoByUid(targetUid);
        // Both the current room and a cached profile of the target are required; without either no
        // tip is sent.
        if (roomInfo == null || targetUser == null) {
            return;
        }
        long currentUid = AuthModel.get().getCurrentUid();
        UserInfo userInfo = UserModel.get().getCacheUserInfoByUid(currentUid);
        // The attachment carries both users' uid and nick so the tip can name sharer and target.
        RoomTipAttachment attachment = new RoomTipAttachment(2, 21);
        attachment.setUid(currentUid);
        attachment.setNick(userInfo.getNick());
        attachment.setTargetUid(targetUid);
        attachment.setTargetNick(targetUser.getNick());

        // The NIM room id is passed as a string built from the room info's id.
        ChatRoomMessage message = ChatRoomMessageBuilder.createChatRoomCustomMessage(
                roomInfo.getRoomId() + "",
                attachment);
        // Only a non-null sent message is appended locally through addMessagesImmediately.
        IMNetEaseManager.get().sendChatRoomMessage(message, true).subscribe(chatRoomMessage -> {
            if (chatRoomMessage == null) {
                return;
            }
            IMNetEaseManager.get().addMessagesImmediately(chatRoomMessage);
        });
    }

    /**
     * Reports a shared voice work to /works/share. When isStationFriend is true the id is 5 and
     * platform is not read. Otherwise each known platform also logs a StatUtil event, and an
     * unknown one gives 0 with no event.
     */
    @Override
    public void reportShareVoiceData(boolean isStationFriend, String worksId, final Platform platform) {
        int sharePageId; //分享平台ID(1=微信,2=QQ好友分享,3=微信朋友圈,4=QQ空间分享,5=站内好友分享)
        if (!isStationFriend) {
            if (platform.getName().equals(Wechat.NAME)) {
                //微信
                sharePageId = 1;
                StatUtil.onEvent("share_WeChat", "萌圈_分享到微信");
            } else if (platform.getName().equals(WechatMoments.NAME)) {
                //微信朋友圈
                sharePageId = 3;
                StatUtil.onEvent("share_friendscircle", "萌圈_分享到朋友圈");
            } else if (platform.getName().equals(QQ.NAME)) {
                //QQ好友
                sharePageId = 2;
                StatUtil.onEvent("share_QQ", "萌圈_分享到QQ好友");
            } else if (platform.getName().equals(QZone.NAME)) {
                //QQ空间
                sharePageId = 4;
                StatUtil.onEvent("share_QZone", "萌圈_分享到QQ空间");
            } else {
                sharePageId = 0;
            }
        } else {
            sharePageId = 5;
            StatUtil.onEvent("share_cutefriend", "萌圈_分享到站内好友");
        }
        // Unlike reportShare, uid is sent as a long and the page id as an int; this call is also
        // fire-and-forget.
        api.reportShareVoiceData(AuthModel.get().getCurrentUid(), worksId, AuthModel.get().getTicket(), sharePageId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }

    /**
     * Private so that instances come only from Helper; the share host is settled here from the
     * cached init info, if any.
     */
    private ShareModel() {
        InitInfo cacheInitInfo = InitialModel.get().getCacheInitInfo();
        if (cacheInitInfo != null && !TextUtils.isEmpty(cacheInitInfo.getWebHostName())) {
            shareHost = cacheInitInfo.getWebHostName();
        }
    }

    /**
     * Same as the three-argument form with the image URL left unchanged.
     */
    @Override
    public Single<String> shareH5(WebJsBeanInfo.DataBean webViewInfo, Platform platform) {
        return shareH5(webViewInfo, platform, false);
    }

    /**
     * Shares a page described by the web layer. The shown URL gets shareUid appended, and on
     * completion the page's link is reported.
     */
    @Override
    public Single<String> shareH5(final WebJsBeanInfo.DataBean webViewInfo, final Platform platform, boolean https) {
        return Single.create(new SingleOnSubscribe<String>() {
            @Override
            public void subscribe(SingleEmitter<String> emitter) throws Exception {
                // With a null page description or platform nothing is shared.
                if (webViewInfo == null || platform == null) {
                    return;
                }
                Platform.ShareParams params = new Platform.ShareParams();
                params.setText(webViewInfo.getDesc());
                params.setTitle(webViewInfo.getTitle());
                if (https) {
                    params.setImageUrl(webViewInfo.getImgUrl().replace("http:", "https:"));
                } else {
                    params.setImageUrl(webViewInfo.getImgUrl());
                }
                String showUrl = webViewInfo.getShowUrl();
                String shareUrl;
                // Appends shareUid according to where the query starts: with uid 7, "p.html"
                // becomes "p.html?shareUid=7", "p.html?" becomes "p.html?shareUid=7", and
                // "p.html?x=1" becomes "p.html?x=1&shareUid=7".
                String param = "shareUid=" + AuthModel.get().getCurrentUid();
                if (showUrl.contains("?")) {
                    if (showUrl.endsWith("?")) {
                        shareUrl = showUrl + param;
                    } else {
                        shareUrl = showUrl + "&" + param;
                    }
                } else {
                    shareUrl = showUrl + "?" + param;
                }
                // Site, site URL, title URL and URL all take the same values so every target
                // platform receives the same link.
                params.setSite(webViewInfo.getDesc());
                params.setSiteUrl(shareUrl);
                params.setTitleUrl(shareUrl);
                params.setUrl(shareUrl);
                //微信分享信息设置
                params.setShareType(Platform.SHARE_WEBPAGE);
                // The listener must be set before share so the platform's callback settles this
                // emitter.
                platform.setPlatformActionListener(new PlatformActionListener() {
                    @Override
                    public void onCancel(Platform platform, int i) {
                        emitter.onError(new Throwable(MSG.cancel));
                    }

                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        // The report uses the page's link rather than the built share URL, and
                        // shareUid is appended only if the link has no '?'. The share type is 888
                        // when both the lottery page URI and the shown URL contain
                        // "modules/userDraw/", otherwise 1.
                        String reportUrl = webViewInfo.getLink();
                        if (reportUrl != null && !reportUrl.contains("?")) {
                            reportUrl += "?shareUid=" + AuthModel.get().getCurrentUid();
                        }
                        // 抽奖活动
                        if(UriProvider.getLotteryActivityPage().contains("modules/userDraw/") &&
                                (webViewInfo.getShowUrl() != null
                                && webViewInfo.getShowUrl().contains("modules/userDraw/")))
                        reportShare(null, 888, platform, reportUrl);
                        else reportShare(null, 1, platform, reportUrl);
                        // Success is emitted right after the report is started, not after it
                        // finishes.
                        emitter.onSuccess(MSG.success);
                    }

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {
                        emitter.onError(new Throwable(MSG.failed));
                    }
                });
                // Starts the share; the outcome arrives only through the listener set above.
                platform.share(params);
            }
        });
    }

    /**
     * Same as the four-argument form with the avatar URL left unchanged.
     */
    @Override
    public Single<String> shareRoom(Platform platform, long uid, String roomId) {
        return shareRoom(platform, uid, roomId, false);
    }

    /**
     * Shares the room page of user uid, using that user's cached avatar as the image; roomId is
     * not read here.
     */
    @Override
    public Single<String> shareRoom(final Platform platform, final long uid, String roomId, boolean https) {
        return Single.create(new SingleOnSubscribe<String>() {
            @Override
            public void subscribe(SingleEmitter<String> emitter) throws Exception {
                UserInfo userInfo = UserModel.get().getCacheUserInfoByUid(uid);
                // Without a cached profile for uid, or with a null platform, nothing is shared.
                if (userInfo == null || platform == null) {
                    return;
                }
                Platform.ShareParams params = new Platform.ShareParams();
                params.setText("寻找梦里的声音");
                params.setTitle("寻梦岛");
                if (https) {
                    params.setImageUrl(userInfo.getAvatar().replace("http:", "https:"));
                } else {
                    params.setImageUrl(userInfo.getAvatar());
                }
                String shareUrl = shareHost + "/seekdreams/modules/shareRoom/index.html"
                        + "?shareUid=" + AuthModel.get().getCurrentUid()
                        + "&uid=" + uid;

                params.setSite("寻找梦里的声音");
                params.setSiteUrl(shareUrl);
                params.setTitleUrl(shareUrl);
                params.setUrl(shareUrl);
                //微信分享信息设置
                params.setShareType(Platform.SHARE_WEBPAGE);
                platform.setPlatformActionListener(new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        // Order on success: post the room tip, report with uid as the target and
                        // share type 1, then emit success.
                        sendShareRoomTipMsg(uid);
                        reportShare(String.valueOf(uid), 1, platform, shareUrl);
                        emitter.onSuccess(MSG.success);
                    }

                    @Override
                    public void onCancel(Platform platform, int i) {
                        // Cancel and error both end the Single with a Throwable carrying the
                        // matching fixed message.
                        emitter.onError(new Throwable(MSG.cancel));
                    }

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {
                        emitter.onError(new Throwable(MSG.failed));
                    }
                });
                platform.share(params);
            }
        });
    }

    /**
     * Shares a family invitation page; the family name goes into the title and the cover into the
     * image.
     */
    @Override
    public Single<String> shareFamily(final Platform platform, String familyId, String familyCover, String familyName) {
        return Single.create(new SingleOnSubscribe<String>() {
            @Override
            public void subscribe(SingleEmitter<String> emitter) throws Exception {
                String webUrl = shareHost + "/seekdreams/modules/share/share_family.html";

                Platform.ShareParams params = new Platform.ShareParams();
                params.setText("加入家族,和你兴趣相投的小伙伴一起玩耍吧~");
                params.setTitle("hi,我想邀请您加入我的寻梦岛家族:“" + familyName + "”");
                params.setImageUrl(familyCover);
                params.setSite("加入家族,和你兴趣相投的小伙伴一起玩耍吧~");
                String url = webUrl + "?shareUid=" + AuthModel.get().getCurrentUid() + "&familyId=" + familyId;
                params.setSiteUrl(url);
                params.setTitleUrl(url);
                params.setUrl(url);
                //微信分享信息设置
                params.setShareType(Platform.SHARE_WEBPAGE);
                platform.setPlatformActionListener(new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        // Reported with no target uid and share type 1.
                        reportShare(null, 1, platform, url);
                        emitter.onSuccess(MSG.success);
                    }

                    @Override
                    public void onCancel(Platform platform, int i) {
                        emitter.onError(new Throwable(MSG.cancel));
                    }

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {
                        emitter.onError(new Throwable(MSG.failed));
                    }
                });
                platform.share(params);
            }
        });
    }

    /**
     * Builds the same texts, image and link as shareFamily and reports the same way.
     */
    @Override
    public Single<String> shareFamilyTeam(final Platform platform, String familyId, String familyCover, String familyName) {
        return Single.create(new SingleOnSubscribe<String>() {
            @Override
            public void subscribe(SingleEmitter<String> emitter) throws Exception {
                String webUrl = shareHost + "/seekdreams/modules/share/share_family.html";

                Platform.ShareParams params = new Platform.ShareParams();
                params.setText("加入家族,和你兴趣相投的小伙伴一起玩耍吧~");
                params.setTitle("hi,我想邀请您加入我的寻梦岛家族:“" + familyName + "”");
                params.setImageUrl(familyCover);
                params.setSite("加入家族,和你兴趣相投的小伙伴一起玩耍吧~");
                String url = webUrl + "?shareUid=" + AuthModel.get().getCurrentUid() + "&familyId=" + familyId;
                params.setSiteUrl(url);
                params.setTitleUrl(url);
                params.setUrl(url);
                //微信分享信息设置
                params.setShareType(Platform.SHARE_WEBPAGE);
                platform.setPlatformActionListener(new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        // Report and emitter handling match shareFamily.
                        reportShare(null, 1, platform, url);
                        emitter.onSuccess(MSG.success);
                    }

                    @Override
                    public void onCancel(Platform platform, int i) {
                        emitter.onError(new Throwable(MSG.cancel));
                    }

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {
                        emitter.onError(new Throwable(MSG.failed));
                    }
                });
                platform.share(params);
            }
        });
    }

    /**
     * Retrofit endpoints used by the two report methods; every argument travels as a query
     * parameter of a POST.
     */
    interface Api {

        /**
         * Backs reportShare; all values arrive already converted to strings.
         */
        @POST("/usershare/save")
        Single<ServiceResult<Object>> getShareRedPacket(
                @Query("uid") String uid,
                @Query("targetUid") String targetUid,
                @Query("shareType") String shareType,
                @Query("sharePageId") String sharePageId,
                @Query("shareUrl") String shareUrl,
                @Query("ticket") String ticket);

        /**
         * Backs reportShareVoiceData; the page id is sent under the query name "platform".
         */
        @POST("/works/share")
        Single<ServiceResult<Object>> reportShareVoiceData(
                @Query("uid") long uid,
                @Query("worksId") String worksId,
                @Query("ticket") String ticket,
                @Query("platform") int pageId
        );
    }

    /**
     * Shares a voice work page; url is used as the preview image and title as the body text.
     */
    @Override
    public Single<String> shareVoice(final Platform platform, final String worksId, String url, String title) {
        return Single.create(new SingleOnSubscribe<String>() {
            @Override
            public void subscribe(SingleEmitter<String> emitter) throws Exception {
                String t = "——来自寻梦岛语音情感社区";
                String imageUrl = url;
                // Concatenation turns a null title into the text "null" instead of passing null
                // on.
                String text = title + "";
                String webUrl = shareHost + "/seekdreams/modules/share/share-wx.html";
                Platform.ShareParams params = new Platform.ShareParams();
                params.setTitle(t);
                params.setText(text);
                params.setImageUrl(imageUrl);
                params.setSite(text);
                String shareUrl = webUrl + "?shareUid=" + AuthModel.get().getCurrentUid() + "&worksId=" + worksId;
                params.setSiteUrl(shareUrl);
                params.setTitleUrl(shareUrl);
                params.setUrl(shareUrl);
                //微信分享信息设置
                params.setShareType(Platform.SHARE_WEBPAGE);
                platform.setPlatformActionListener(new PlatformActionListener() {
                    @Override
                    public void onCancel(Platform canceledPlatform, int action) {
                        emitter.onError(new Throwable(MSG.cancel));

                    }

                    // Passes false as isStationFriend, so the reported id comes from the platform
                    // mapping 1 to 4 and a StatUtil event is logged.
                    @Override
                    public void onComplete(Platform sharedPlatform, int i, HashMap<String, Object> hashMap) {
                        // 上报使用的是发起分享的平台
                        reportShareVoiceData(false, worksId, platform);
                        emitter.onSuccess(MSG.success);
                    }

                    @Override
                    public void onError(Platform failedPlatform, int action, Throwable throwable) {
                        emitter.onError(new Throwable(MSG.failed));
                    }
                });
                platform.share(params);
            }
        });
    }

    /**
     * Holder class: INSTANCE is built when Helper is first loaded, which is the first get() call.
     */
    private static final class Helper {
        public static final ShareModel INSTANCE = new ShareModel();
    }
}
