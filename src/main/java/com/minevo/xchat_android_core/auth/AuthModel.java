/*
 * Manages the account session: password, QQ and WeChat sign-ins are exchanged with the server for
 * account info (uid, access token, IM token), the access token is traded for a ticket, and the IM
 * client is then logged in with the uid and IM token. Every server login runs through handleLogin,
 * which writes the account info and ticket both to fields and through DemoCache, so bindPhone,
 * setLoginPwd and the other ticket users rely on a login or the cache having supplied them first.
 * A status observer registered once in the constructor tracks the IM connection, logs back into IM
 * when asked to, and calls logout when the client won't reconnect. logout and reset clear the
 * in-memory and cached state together.
 */
package com.minevo.xchat_android_core.auth;

import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.google.gson.Gson;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MsgService;
import com.orhanobut.logger.Logger;
import com.minevo.xchat_android_core.DemoCache;
import com.minevo.xchat_android_core.UserUtils;
import com.minevo.xchat_android_core.auth.entity.AccountInfo;
import com.minevo.xchat_android_core.auth.entity.ThirdUserInfo;
import com.minevo.xchat_android_core.auth.entity.TicketInfo;
import com.minevo.xchat_android_core.auth.event.GetCurrentUidEvent;
import com.minevo.xchat_android_core.auth.event.KickOutEvent;
import com.minevo.xchat_android_core.auth.event.LoginEvent;
import com.minevo.xchat_android_core.auth.event.LogoutEvent;
import com.minevo.xchat_android_core.auth.exception.BanAccountException;
import com.minevo.xchat_android_core.base.BaseModel;
import com.minevo.xchat_android_core.bean.response.ServiceResult;
import com.minevo.xchat_android_core.bean.response.result.LoginResult;
import com.minevo.xchat_android_core.bean.response.result.RegisterResult;
import com.minevo.xchat_android_core.bean.response.result.TicketResult;
import com.minevo.xchat_android_core.im.custom.bean.CustomAttachParser;
import com.minevo.xchat_android_core.linked.LinkedModel;
import com.minevo.xchat_android_core.linked.bean.LinkedInfo;
import com.minevo.xchat_android_core.manager.IMNetEaseManager;
import com.minevo.xchat_android_core.utils.OldHttpErrorHandleUtil;
import com.minevo.xchat_android_core.utils.net.RxHelper;
import com.minevo.xchat_android_library.net.api.ApiFactory;
import com.minevo.xchat_android_library.utils.encrypt.Base64DesUtils;
import com.minevo.xchat_android_library.utils.config.BasicConfig;
import com.minevo.xchat_android_library.utils.AppInfoUtils;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.SingleSource;
import io.reactivex.SingleTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.nio.charset.Charset;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 授权核心逻辑
 * <ul>
 * <li>1，服务器登录返回成功后，将置换的token和accountId缓存</li>
 * <li>2，使用缓存的token置换一个的ticket，并保存</li>
 * <li>3，IM登录的token信息也属于账号信息模块</li>
 * </ul>
 */
public class AuthModel extends BaseModel implements IAuthModel {

    /**
     * Tag passed to the logger by the IM login callbacks in imLogin.
     */
    private static final String TAG = "AuthModel";

    /**
     * 三方登录时上传的类型，表明是微信登录
     */
    private static final int TYPE_WECHAT_LOGIN = 1;

    /**
     * 三方登录时上传的类型，表明是腾讯QQ登录
     */
    private static final int TYPE_QQ_LOGIN = 2;
    /**
     * 封禁账号错误码 407
     */
    public static final int CODE_BAN_ACCOUNT = 407;
    /**
     * 封禁设备错误码 408
     */
    public static final int CODE_BAN_DEVICE = 408;
    /**
     * Volatile so the double-checked locking in get hands other threads a fully constructed
     * instance, not a partly built one.
     */
    private static volatile AuthModel instance;
    /**
     * Retrofit proxy for the private Api interface, created once in the constructor; every server
     * request in this class goes through it.
     */
    private Api api;
    /**
     * Reassigned each time wxLogin is subscribed, and used only inside that subscription.
     */
    private Platform wechat;
    private Platform qq;
    /**
     * Profile (name, gender, icon) from the last QQ or WeChat sign-in, also saved through
     * DemoCache; reset replaces it with an empty object rather than null.
     */
    ThirdUserInfo thirdUserInfo;
    /**
     * 当前账号信息
     */
    private AccountInfo currentAccountInfo;
    /**
     * 当前账号的ticket信息
     */
    private TicketInfo ticketInfo;

    /**
     * Last IM status pushed by the observer. It stays null until the first event arrives, so
     * isImLogin is false until then.
     */
    private StatusCode statusCode;

    /**
     * Cached account and ticket are loaded before the observer is registered because the
     * observer's re-login branch reads currentAccountInfo. The empty fallbacks keep these fields
     * non-null, which lets most methods call getters on them directly.
     */
    private AuthModel() {
        api = ApiFactory.create(Api.class);
        currentAccountInfo = DemoCache.readCurrentAccountInfo();
        if (currentAccountInfo == null) {
            currentAccountInfo = new AccountInfo();
        }
        ticketInfo = DemoCache.readTicketInfo();
        if (ticketInfo == null) {
            ticketInfo = new TicketInfo();
        }
        // 注册自定义消息附件解析器
        NIMClient.getService(MsgService.class).registerCustomAttachmentParser(new CustomAttachParser());
        // 监听登录状态
        registerAuthServiceObserver();
    }

    //加密后base64
    private String DESAndBase64(String str) {
        // If encryption throws, the empty string is returned, so the request still goes out with
        // an empty field instead of failing locally.
        String encode = "";
        try {
            encode = Base64DesUtils.encrypt(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encode;
    }

    /**
     * The first call runs the constructor, which reads the caches and registers the attachment
     * parser and status observer with the IM client.
     */
    public static AuthModel get() {
        if (instance == null) {
            synchronized (AuthModel.class) {
                if (instance == null) {
                    instance = new AuthModel();
                }
            }
        }
        return instance;
    }

    /*
     * 初始化消息提醒
     */
    private void initNotificationConfig() {
        // 初始化消息提醒配置
        NIMClient.toggleNotification(true);
    }

    /*
     * 注册监听
     */
    private void registerAuthServiceObserver() {
        // Drives the session from IM status changes: statuses that won't auto-login end the
        // session, and statuses that need a re-login trigger a new IM login.
        Observer<StatusCode> userStatusObserver = new Observer<StatusCode>() {
            @Override
            public void onEvent(StatusCode code) {
                // Stored before any branching, so isImLogin reflects every status, including the
                // ones that lead to logout.
                statusCode = code;
                Logger.i("User status changed to: " + code);
                // Kick-outs also post KickOutEvent and the forbidden and password cases only log;
                // every status in this branch, listed in the switch or not, ends in logout, which
                // clears the cached account.
                if (code.wontAutoLogin()) {
                    switch (code) {
                        case KICKOUT:
                        case KICK_BY_OTHER_CLIENT:
                            EventBus.getDefault().post(new KickOutEvent());
                            break;
                        case FORBIDDEN:
                            Logger.e("被服务器禁止登录");
                            break;
                        case PWD_ERROR:
                            Logger.e("用户名或密码错误");
                            break;
                        default:
                            break;
                    }
                    logout();
                } else if (code.shouldReLogin()) {
                    // Re-login runs only when a non-zero uid is held, that is when a server login
                    // or the cache has supplied account info.
                    if (currentAccountInfo.getUid() != 0) {//用户信息存在,才进行自动登录操作
                        // Subscribed with no callbacks, so the manager is notified without waiting
                        // for the IM login result, and a failure is not reported here.
                        imLogin().subscribe();
                        IMNetEaseManager.get().noticeImNetReLogin(null);
                    }
                }
            }

        };
        // The true flag registers the observer; it is never unregistered, so it lives as long as
        // the singleton.
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(userStatusObserver, true);
    }

    /*
     * 请求ticket
     */
    private Single<TicketResult> requestTicket() {
        // Trades the current access token for a ticket with issue type "multi"; meaningful only
        // after handleLogin or the cache has set the token.
        return api.requestTicket("multi", currentAccountInfo.getAccess_token());
    }

    /*
     * 三方登录
     */
    private Single<String> thirdLogin(String open_id, String union_id, int type) {
        // The channel is sent only when the linked info carries a non-empty one; otherwise null
        // goes in its place.
        LinkedInfo linkedInfo = LinkedModel.get().getLinkedInfo();
        String channel = null;
        if (linkedInfo != null && !TextUtils.isEmpty(linkedInfo.getChannel())) {
            channel = linkedInfo.getChannel();
        }
        // Shares the /oauth/token endpoint and handleLogin with password login, so a third-party
        // sign-in stores the account and ticket the same way.
        return api.thirdLogin(AppInfoUtils.getVersionName(BasicConfig.INSTANCE.getAppContext()), "your_client_id", "openid", "your_client_secret", open_id, union_id, String.valueOf(type), channel)
                .compose(handleLogin())
                .compose(RxHelper.handleSchedulers());
    }

    /**
     * 自动登录检查。已经登录的账号就置换一个Ticket信息，否则返回错误
     */
    @Override
    public Single<String> autoLogin() {
        // Without a cached access token there is nothing to exchange, so this fails at once
        // without any request.
        if (currentAccountInfo == null || TextUtils.isEmpty(currentAccountInfo.getAccess_token())) {
            return Single.error(new Throwable("没有账号信息"));
        }

        // Only refreshes the ticket; unlike login, qqLogin and wxLogin, it does not log into IM,
        // which is left to the status observer or the caller.
        return requestTicket()
                .flatMap(new Function<TicketResult, SingleSource<String>>() {
                    @Override
                    public SingleSource<String> apply(TicketResult ticketResult) throws Exception {
                        if (!ticketResult.isSuccess()) {
                            return Single.error(new Throwable(ticketResult.getMessage()));
                        }

                        // The new ticket replaces the old one in memory and in the cache, so
                        // getTicket returns it right away.
                        ticketInfo = ticketResult.getData();
                        DemoCache.saveTicketInfo(ticketInfo);

                        return Single.just("自动登录成功");
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess(s -> EventBus.getDefault().post(new LoginEvent()));
    }

    /**
     * @param phone 手机号码
     * @param yzm   验证码
     */
    @Override
    public Single<String> bindPhone(String phone, String yzm) {
        // Binding needs a known uid; a zero uid means no account is loaded, so the request is
        // never sent.
        if (currentAccountInfo == null || currentAccountInfo.getUid() == 0) {
            return Single.error(new Throwable("获取不到当前用户UID"));
        }
        // getTicket may return an empty string when no ticket is stored; it is sent as it is.
        return api.bindPhone(String.valueOf(currentAccountInfo.getUid()), phone, yzm, getTicket())
                .flatMap(new Function<ServiceResult, SingleSource<String>>() {
                    @Override
                    public SingleSource<String> apply(ServiceResult result) throws Exception {
                        if (!result.isSuccess()) {
                            return Single.error(new Throwable(result.getMessage()));
                        }
                        return Single.just("绑定手机成功");
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public AccountInfo getCurrentAccountInfo() {
        return currentAccountInfo;
    }

    /**
     * 获取当前账号的uid，如果没有登录过，则返回是0
     */
    @Override
    public long getCurrentUid() {
        // Zero stands for "not logged in" here and in the uid checks throughout the class.
        return currentAccountInfo == null ? 0 : currentAccountInfo.getUid();
    }

    public StatusCode getStatusCode() {
        return statusCode;
    }

    @Override
    public ThirdUserInfo getThirdUserInfo() {
        return this.thirdUserInfo;
    }

    @Override
    public String getTicket() {
        // Uses only the first ticket in the list. For example, a ticket info whose list is empty
        // or null yields "", which makes modifyLoginPwd and setLoginPwd fail before making any
        // request.
        return ticketInfo != null && ticketInfo.getTickets() != null && ticketInfo.getTickets().size() > 0
                ? ticketInfo.getTickets().get(0).getTicket() : "";
    }

    /**
     * 处理登录返回结果，从而置换Ticket
     */
    public SingleTransformer<LoginResult, String> handleLogin() {
        //已经登录的返回信息
        return new SingleTransformer<LoginResult, String>() {
            @Override
            public SingleSource<String> apply(Single<LoginResult> upstream) {
                // An HTTP error with a non-empty body is parsed as a LoginResult and passed on as
                // if it had succeeded, so the next step can read its code, for example 407 or 408,
                // and report a ban. Errors without a body, or errors that are not HTTP errors,
                // pass through unchanged.
                return upstream.onErrorResumeNext(new Function<Throwable, SingleSource<LoginResult>>() {
                    @Override
                    public SingleSource<LoginResult> apply(Throwable throwable) throws Exception {
                        //封禁账号异常捕获
                        if (throwable instanceof HttpException) {
                            Response<?> response = ((HttpException) throwable).response();
                            // A missing error body means there is nothing to parse, so the
                            // original HTTP error is kept.
                            if (response.errorBody() == null) {
                                return Single.error(throwable);
                            } else {
                                // The body is read once into a byte array, then decoded as UTF-8
                                // before Gson parses it.
                                byte[] bytes = response.errorBody().bytes();
                                if (bytes.length <= 0) {
                                    return Single.error(throwable);
                                } else {
                                    Gson gson = new Gson();
                                    return Single.just(gson.fromJson(new String(bytes, Charset.forName("UTF-8")), LoginResult.class));
                                }
                            }
                        }
                        return Single.error(throwable);
                    }
                }).flatMap(new Function<LoginResult, SingleSource<TicketResult>>() {
                    @Override
                    public SingleSource<TicketResult> apply(LoginResult loginResult) throws Exception {
                        // On success the account is stored and GetCurrentUidEvent is posted before
                        // the ticket request, so subscribers can read the new uid even if the
                        // ticket step later fails.
                        if (loginResult.isSuccess()) {
                            currentAccountInfo = loginResult.getData();
                            DemoCache.saveCurrentAccountInfo(currentAccountInfo);
                            EventBus.getDefault().post(new GetCurrentUidEvent(true));
                            return requestTicket();
                        } else if (loginResult.getCode() == CODE_BAN_ACCOUNT || loginResult.getCode() == CODE_BAN_DEVICE) {
                            return Single.error(new BanAccountException(loginResult.getReason(), loginResult.getDate()));
                        } else {
                            return Single.error(new Throwable(loginResult.getMessage()));
                        }
                    }
                }).flatMap(new Function<TicketResult, SingleSource<String>>() {
                    @Override
                    public SingleSource<String> apply(TicketResult ticketResult) throws Exception {
                        // Only a successful ticket result ends the chain with success; a failed
                        // one leaves the account stored but the old ticket in place.
                        if (ticketResult.isSuccess()) {
                            ticketInfo = ticketResult.getData();
                            DemoCache.saveTicketInfo(ticketInfo);
                            return Single.just("登录成功!");
                        } else {
                            return Single.error(new Throwable(ticketResult.getMessage()));
                        }
                    }
                });
            }
        };
    }

    /**
     * Logs into the IM client with the stored uid and IM token. The guard covers only a null
     * account, so an empty account still attempts a login with uid 0.
     */
    public Single<String> imLogin() {
        if (currentAccountInfo == null) {
            return Single.error(new Throwable("没有账户信息"));
        }
        Logger.i("account:" + currentAccountInfo.getUid());
        // The login info is built when imLogin is called, not on subscription, so it captures the
        // account as it was at that moment.
        final LoginInfo loginInfo = new LoginInfo(String.valueOf(currentAccountInfo.getUid()), currentAccountInfo.getNetEaseToken());
        return Single.create(new SingleOnSubscribe<String>() {
            @Override
            public void subscribe(final SingleEmitter<String> emitter) throws Exception {
                // The SDK callbacks drive the emitter: an exception and a failure code both become
                // errors whose message includes the detail.
                NIMClient.getService(AuthService.class).login(loginInfo)
                        .setCallback(new RequestCallback<LoginInfo>() {
                            @Override
                            public void onException(Throwable throwable) {
                                Logger.e(TAG, "失败异常信息：" + throwable.toString());
                                emitter.onError(new Throwable("IM登录失败异常信息：" + throwable.toString()));
                            }

                            @Override
                            public void onFailed(int i) {
                                Logger.e(TAG, "失败错误码：" + i);
                                emitter.onError(new Throwable("IM登录失败错误码：" + i));
                            }

                            @Override
                            public void onSuccess(LoginInfo loginInfo) {
                                // Notifications are enabled only after a successful IM login,
                                // before success is emitted.
                                initNotificationConfig();// 配置初始化
                                emitter.onSuccess("IM登录成功");
                            }
                        });

            }
        })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Single<String> isBindPhone() {
        // Same uid guard as bindPhone; a zero uid fails without a request.
        if (currentAccountInfo == null || currentAccountInfo.getUid() == 0) {
            return Single.error(new Throwable("获取不到当前用户UID"));
        }
        return api.isBindPhone(String.valueOf(currentAccountInfo.getUid()))
                .flatMap(new Function<ServiceResult, SingleSource<? extends String>>() {
                    @Override
                    public SingleSource<? extends String> apply(ServiceResult result) throws Exception {
                        // Success only means the server call succeeded; the result data is not
                        // read, and the caller gets a fixed message.
                        if (!result.isSuccess()) {
                            return Single.error(new Throwable(result.getMessage()));
                        }
                        return Single.just("获取手机绑定信息成功");
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public boolean isImLogin() {

        // True only while the last pushed status is LOGINED, so it goes false on any other status,
        // including reconnecting.
        return statusCode == StatusCode.LOGINED;
    }

    @Override
    public Single<String> login(String phone, String password) {

        // The phone number is sent as both phone and username, and the password is encrypted by
        // DESAndBase64 first.
        return api.login(phone, AppInfoUtils.getVersionName(BasicConfig.INSTANCE.getAppContext()), "your_client_id", phone, DESAndBase64(password), "password", "your_client_secret")
                .compose(handleLogin())
                .compose(RxHelper.handleSchedulers())
                .flatMap(new Function<String, SingleSource<? extends String>>() {
                    @Override
                    public SingleSource<? extends String> apply(String s) throws Exception {
                        return imLogin();
                    }
                })
                .doOnSuccess(s -> EventBus.getDefault().post(new LoginEvent()));
    }

    /**
     * 主动登出方法。清理缓存的账号内容信息和票据信息
     */
    @Override
    public Single<String> logout() {
        // Local state is cleared before the IM logout and LogoutEvent, so listeners see an empty
        // account. This method does not contact the server and always succeeds.
        Logger.i( "logout ~~ ");
        //清理缓存
        reset();
        // 登出账号
        NIMClient.getService(AuthService.class).logout();
        EventBus.getDefault().post(new LogoutEvent());
        return Single.just("登出成功");
    }

    /**
     * 修改登录密码
     */
    @Override
    public Single<String> modifyLoginPwd(String phone, String password, String newPassword) {
        // A password change needs a ticket; without one this fails locally.
        if (TextUtils.isEmpty(getTicket())) {
            return Single.error(new Throwable("没有ticket信息"));
        }

        // The uid comes from UserUtils rather than from currentAccountInfo, and both passwords are
        // sent as passed in.
        return api.changeLoginPwd(phone, password, UserUtils.getUserUid(), newPassword, getTicket())
                .flatMap(new Function<ServiceResult<String>, SingleSource<? extends String>>() {
                    @Override
                    public SingleSource<? extends String> apply(ServiceResult<String> result) throws Exception {
                        if (result.isSuccess())
                            return Single.just("修改登录密码成功");
                        return Single.error(new Throwable(result.getMessage()));
                    }
                })
                .compose(new BaseModel.Transformer());
    }

    /**
     * QQ 登录
     */
    @Override
    public Single<String> qqLogin() {
        return Single.create(new SingleOnSubscribe<Platform>() {
            @Override
            public void subscribe(final SingleEmitter<Platform> emitter) throws Exception {
                // ShareSDK platform for QQ; isClientValid gates the flow, and without a usable
                // client the Single fails with a not-installed message.
                qq = ShareSDK.getPlatform(QQ.NAME);
                if (qq != null && qq.isClientValid()) {//可以判断是否安装了qq
                    // Any existing authorisation is removed first so that showUser starts a fresh
                    // authorisation rather than reusing the old one.
                    if (qq.isAuthValid()) {
                        qq.removeAccount(true);
                    }
                    qq.setPlatformActionListener(new PlatformActionListener() {
                        @Override
                        public void onCancel(Platform platform, int i) {
                            emitter.onError(new Throwable("QQ登录取消"));
                        }

                        @Override
                        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                            // Only action code 8 leads to the profile being recorded and cached
                            // and the platform being emitted to the next step.
                            if (i == 8) {
                                Logger.i("openid:" + platform.getDb().getUserId() + "    unionid:" + platform.getDb().get("unionid") + platform.getDb().getUserIcon());
                                thirdUserInfo = new ThirdUserInfo();
                                thirdUserInfo.setUserName(platform.getDb().getUserName());
                                thirdUserInfo.setUserGender(platform.getDb().getUserGender());
                                thirdUserInfo.setUserIcon(platform.getDb().getUserIcon());
                                DemoCache.saveThirdUserInfo(thirdUserInfo);
                                emitter.onSuccess(platform);
                            }
                        }

                        @Override
                        public void onError(Platform platform, int i, Throwable throwable) {
                            emitter.onError(new Throwable("获取QQ登录信息错误"));
                        }
                    });
                    // SSO is switched off, then showUser starts the request; its outcome arrives
                    // later through the listener.
                    qq.SSOSetting(false);
                    qq.showUser(null);
                } else {
                    emitter.onError(new Throwable("未安装腾讯QQ或TIM"));
                }
            }
        }).flatMap(new Function<Platform, SingleSource<? extends String>>() {
            @Override
            public SingleSource<? extends String> apply(Platform platform) throws Exception {
                // The openid comes from the platform's user id and the unionid from the platform
                // db, sent with the QQ type code.
                return thirdLogin(platform.getDb().getUserId(), platform.getDb().get("unionid"), TYPE_QQ_LOGIN);//QQ登录
            }
        }).flatMap(new Function<String, SingleSource<? extends String>>() {
            @Override
            public SingleSource<? extends String> apply(String s) throws Exception {
                return imLogin();
            }
        }).subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxHelper.handleException())
                .doOnSuccess(s -> EventBus.getDefault().post(new LoginEvent()));
    }

    @Override
    public Single<String> register(String phone, String yzm, String password) {
        // Channel lookup is the same as in thirdLogin, so a missing or empty channel is sent as
        // null.
        LinkedInfo linkedInfo = LinkedModel.get().getLinkedInfo();

        String channel = null;
        if (linkedInfo != null && !TextUtils.isEmpty(linkedInfo.getChannel())) {
            channel = linkedInfo.getChannel();
        }

        // Registration only creates the account; it stores no account info or ticket and logs
        // nothing in.
        return api.register(phone, yzm, DESAndBase64(password), channel)
                .flatMap(new Function<RegisterResult, SingleSource<String>>() {
                    @Override
                    public SingleSource<String> apply(RegisterResult registerResult) throws Exception {
                        if (!registerResult.isSuccess()) {
                            return Single.error(new Throwable(registerResult.getMessage()));
                        }
                        return Single.just("注册成功");
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Single<String> requestResetPsw(final String phone, final String smsCode, final String newPsw) {
        return Single.create(new SingleOnSubscribe<String>() {

            @Override
            public void subscribe(SingleEmitter<String> emitter) throws Exception {
                // The request is run with blockingGet inside the Single, which is subscribed on
                // the io scheduler, so the main thread is not blocked.
                try {
                    ServiceResult result = api.requestResetPsw(phone, UserUtils.getUserUid(), smsCode, DESAndBase64(newPsw))
                            .blockingGet();
                    if (result.isSuccess()) {
                        emitter.onSuccess("重置密码成功");
                    } else {
                        emitter.onError(new Throwable(result.getMessage()));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Network and parsing exceptions are turned into a message by
                    // OldHttpErrorHandleUtil before being emitted as an error.
                    emitter.onError(new Throwable(OldHttpErrorHandleUtil.handle(e)));
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /*
     * 重置账号
     */
    @Override
    public void reset() {
        // Memory and cache are both overwritten with fresh empty objects instead of being deleted,
        // so a later restart reads empty but non-null data.
        currentAccountInfo = new AccountInfo();
        ticketInfo = new TicketInfo();
        thirdUserInfo = new ThirdUserInfo();
        DemoCache.saveCurrentAccountInfo(new AccountInfo());
        DemoCache.saveTicketInfo(new TicketInfo());
        DemoCache.saveThirdUserInfo(new ThirdUserInfo());
    }

    @Override
    public Single<String> setLoginPwd(String phone, String newPassword) {
        // The uid is checked before the ticket; with neither present the caller sees the uid
        // error.
        if (getCurrentUid() == 0) {
            return Single.error(new Throwable("没有uid"));
        }

        if (TextUtils.isEmpty(getTicket())) {
            return Single.error(new Throwable("没有ticket信息"));
        }

        // The uid sent is the one from currentAccountInfo, unlike modifyLoginPwd, which takes it
        // from UserUtils.
        return api.setLoginPwd(phone, newPassword, String.valueOf(getCurrentUid()), getTicket())
                .flatMap(new Function<ServiceResult<String>, SingleSource<String>>() {
                    @Override
                    public SingleSource<String> apply(ServiceResult<String> result) throws Exception {
                        if (result.isSuccess()) {
                            return Single.just("设置登录密码成功");
                        } else {
                            return Single.error(new Throwable(result.getMessage()));
                        }
                    }
                }).compose(new BaseModel.Transformer());
    }

    /**
     * 微信登录
     */
    @Override
    public Single<String> wxLogin() {
        return Single.create(new SingleOnSubscribe<Platform>() {

            @Override
            public void subscribe(final SingleEmitter<Platform> emitter) throws Exception {
                // Same flow as qqLogin for WeChat: an unusable client fails at once, and an
                // existing authorisation is removed before showUser.
                wechat = ShareSDK.getPlatform(Wechat.NAME);
                if (wechat != null && wechat.isClientValid()) {//可以判断是否安装了微信
                    if (wechat.isAuthValid()) {
                        wechat.removeAccount(true);
                    }

                    wechat.setPlatformActionListener(new PlatformActionListener() {
                        @Override
                        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                            // As with QQ, only action code 8 records the profile, here with a
                            // platform label as well, and emits the platform.
                            if (i == 8) {
                                String open_id = platform.getDb().getUserId();
                                String union_id = platform.getDb().get("unionid");
                                Logger.i( platform.getDb().getUserGender() + "----openid" + open_id + "unionid" + union_id + platform.getDb().getUserIcon());
                                thirdUserInfo = new ThirdUserInfo();
                                thirdUserInfo.setPlatform("微信");
                                thirdUserInfo.setUserName(platform.getDb().getUserName());
                                thirdUserInfo.setUserGender(platform.getDb().getUserGender());
                                thirdUserInfo.setUserIcon(platform.getDb().getUserIcon());
                                DemoCache.saveThirdUserInfo(thirdUserInfo);
                                emitter.onSuccess(platform);
                            }
                        }

                        @Override
                        public void onError(Platform platform, int i, Throwable throwable) {
                            emitter.onError(new Throwable("获取微信信息失败"));
                        }

                        @Override
                        public void onCancel(Platform platform, int i) {
                            emitter.onError(new Throwable("微信登录取消"));
                        }
                    });
                    wechat.SSOSetting(false);
                    wechat.showUser(null);
                } else {
                    emitter.onError(new Throwable("未安装微信"));
                }
            }
        }).flatMap(new Function<Platform, SingleSource<? extends String>>() {
            @Override
            public SingleSource<? extends String> apply(Platform platform) throws Exception {
                //微信登录
                return thirdLogin(platform.getDb().getUserId(), platform.getDb().get("unionid"), TYPE_WECHAT_LOGIN);
            }
        }).flatMap(new Function<String, SingleSource<? extends String>>() {
            @Override
            public SingleSource<? extends String> apply(String s) throws Exception {
                return imLogin();
            }
        }).subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess(s -> EventBus.getDefault().post(new LoginEvent()));

    }

    /**
     * Retrofit endpoints. Both login calls hit /oauth/token, and the ticket-taking calls send the
     * ticket as a form field.
     */
    private interface Api {

        @FormUrlEncoded
        @POST("/user/signup")
        Single<RegisterResult> register(@Field("phone") String phone,
                                        @Field("smsCode") String yzm,
                                        @Field("password") String password,
                                        @Field("linkedmeChannel") String channel);

        @FormUrlEncoded
        @POST("/oauth/token")
        Single<LoginResult> login(@Field("phone") String phone,
                                  @Field("version") String version,
                                  @Field("client_id") String client_id,
                                  @Field("username") String username,
                                  @Field("password") String password,
                                  @Field("grant_type") String grant_type,
                                  @Field("client_secret") String client_secret);

        @FormUrlEncoded
        @POST("/oauth/token")
        Single<LoginResult> thirdLogin(@Field("version") String version,
                                       @Field("client_id") String client_id,
                                       @Field("grant_type") String grant_type,
                                       @Field("client_secret") String client_secret,
                                       @Field("openid") String openid,
                                       @Field("unionid") String unionid,
                                       @Field("type") String type,
                                       @Field("linkedmeChannel") String linkedChannel);

        /**
         * Query parameters, not form fields: the access token from login is sent in the URL to get
         * a ticket.
         */
        @GET("/oauth/ticket")
        Single<TicketResult> requestTicket(@Query("issue_type") String issue_type,
                                           @Query("access_token") String access_token);

        @GET("/user/isBindPhone")
        Single<ServiceResult> isBindPhone(@Query("uid") String uid);

        @FormUrlEncoded
        @POST("/withDraw/phone")
        Single<ServiceResult> bindPhone(
                @Field("uid") String uid,
                @Field("phone") String phone,
                @Field("code") String code,
                @Field("ticket") String ticket);

        @FormUrlEncoded
        @POST("user/pwd/set")
        Single<ServiceResult<String>> setLoginPwd(
                @Field("phone") String phone,
                @Field("newPwd") String newPwd,
                @Field("uid") String uid,
                @Field("ticket") String ticket);

        @FormUrlEncoded
        @POST("user/pwd/modify")
        Single<ServiceResult<String>> changeLoginPwd(
                @Field("phone") String phone,
                @Field("pwd") String password,
                @Field("uid") long uid,
                @Field("newPwd") String newPwd,
                @Field("ticket") String ticket);

        /**
         * The uid is sent as a long, taken from UserUtils by requestResetPsw, with the new
         * password already encrypted by the caller.
         */
        @FormUrlEncoded
        @POST("/user/pwd/reset")
        Single<ServiceResult> requestResetPsw(@Field("phone") String phone,
                                              @Field("uid") long uid,
                                              @Field("smsCode") String smsCode,
                                              @Field("newPwd") String newPwd);
    }

}
