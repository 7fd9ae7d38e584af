/*
 * Turns a numeric route code plus a string argument into navigation. routeByType covers the codes
 * carried by share cards and similar messages, and routeByLegacyType handles an older, smaller
 * set. Most codes start an activity directly from the given context. Several first check the
 * logged-in user's phone binding, from cached info or a remote request, and open a phone-binding
 * screen when that check fails. Unknown codes in either method only show a toast asking the user
 * to upgrade. What routerValue means depends on the code: an id, a URL or a zero/non-zero flag.
 */
package com.minevo.doudou.ui.im;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.minevo.doudou.ActivityLauncher;
import com.minevo.doudou.avroom.activity.AVRoomActivity;
import com.minevo.doudou.avroom.goldbox.activity.DreamCatcherActivity;
import com.minevo.doudou.decoration.view.DecorationStoreActivity;
import com.minevo.doudou.decoration.view.MyDecorationActivity;
import com.minevo.doudou.pay.activity.ChargeActivity;
import com.minevo.doudou.public_chat_hall.activity.PublicChatHallHomeActivity;
import com.minevo.doudou.recommend.MyRecommendActivity;
import com.minevo.doudou.ui.login.BinderPhoneActivity;
import com.minevo.doudou.ui.setting.ModifyPwdActivity;
import com.minevo.doudou.ui.setting.VerifyPhoneActivity;
import com.minevo.doudou.ui.webview.CommonWebViewActivity;
import com.minevo.doudou.ui.withdraw.BinderAlipayActivity;
import com.minevo.xchat_android_core.auth.AuthModel;
import com.minevo.xchat_android_core.room.box.GoldBoxHelper;
import com.minevo.xchat_android_core.user.UserModel;
import com.minevo.xchat_android_core.withdraw.WithdrawModel;
import com.minevo.xchat_android_core.withdraw.bean.WithdrawInfo;
import com.minevo.xchat_android_library.utils.AccountUtils;
import com.minevo.xchat_android_library.utils.ToastUtil;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class ActionRouter {

    public static void routeByType(Context context, int routerType, String routerValue) {
        switch (routerType) {
            case 6:
                // routerValue is converted with AccountUtils.toLong and used as the user id here;
                // code 1 reads it the same way as a room id.
                ActivityLauncher.startUserInfoActivity(context, AccountUtils.toLong(routerValue));
                break;
            case 1:
                AVRoomActivity.start(context, AccountUtils.toLong(routerValue));
                break;
            case 2:
                CommonWebViewActivity.start(context, routerValue);
                break;
            case 3:
            // Codes 3 and 4 share one target and ignore routerValue.
            case 4:
                ActivityLauncher.startWalletActivity(context);
                break;
            case 5:
                ChargeActivity.start(context);
                break;
            case 7:
                // For codes 7, 8 and 12, a routerValue of 0 opens the store for the current user
                // and anything else opens MyDecorationActivity. Code 7 passes 0 and uses the
                // two-argument store start, while 8 and 12 pass 1 and 2 to both screens.
                if (AccountUtils.toInteger(routerValue) == 0) {
                    DecorationStoreActivity.start(context, AuthModel.get().getCurrentUid());
                } else {
                    MyDecorationActivity.start(context, 0);
                }
                break;
            case 8:
                if (AccountUtils.toInteger(routerValue) == 0) {
                    DecorationStoreActivity.start(context, AuthModel.get().getCurrentUid(), 1);
                } else {
                    MyDecorationActivity.start(context, 1);
                }
                break;
            case 12:
                if (AccountUtils.toInteger(routerValue) == 0) {
                    DecorationStoreActivity.start(context, AuthModel.get().getCurrentUid(), 2);
                } else {
                    MyDecorationActivity.start(context, 2);
                }
                break;
            case 15:
                PublicChatHallHomeActivity.start(context);
                break;
            case 16: //支付宝进入设置提现界面
                // Navigation waits for the withdraw-info request to emit, and a null result does
                // nothing. The cached user's phone binding then picks BinderAlipayActivity, which
                // gets the info under the "withdrawInfo" key, or BinderPhoneActivity.
                WithdrawModel.get().getWithdrawUserInfo(AuthModel.get().getCurrentUid())
                        .subscribe(new Consumer<WithdrawInfo>() {
                            @Override
                            public void accept(WithdrawInfo withdrawInfo) throws Exception {
                                if (withdrawInfo == null) {
                                    return;
                                }
                                if (UserModel.get().getCacheLoginUserInfo().isBindPhone()) {
                                    Intent intent = new Intent(context, BinderAlipayActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("withdrawInfo", withdrawInfo);
                                    intent.putExtras(bundle);
                                    context.startActivity(intent);
                                } else {
                                    context.startActivity(new Intent(context, BinderPhoneActivity.class));
                                }
                            }
                        });
                break;
            case 17:
                // Any success from isBindPhone, whatever phone string it carries, opens
                // VerifyPhoneActivity; any error is treated as no bound phone and opens
                // BinderPhoneActivity.
                AuthModel.get().isBindPhone().subscribe(new SingleObserver<String>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                    }

                    @Override
                    public void onSuccess(String phoneNum) {
                        context.startActivity(new Intent(context, VerifyPhoneActivity.class));
                    }

                    @Override
                    public void onError(Throwable e) {
                        context.startActivity(new Intent(context, BinderPhoneActivity.class));
                    }

                });
                break;
            case 18:
                // Unlike code 17, this reads the cached login info at once, so it reflects the
                // last cached binding state.
                if (UserModel.get().getCacheLoginUserInfo().isBindPhone()) {
                    ModifyPwdActivity.start(context, 2);
                } else {
                    context.startActivity(new Intent(context, BinderPhoneActivity.class));
                }
                break;
            case 20:
                MyRecommendActivity.start(context, AccountUtils.toInteger(routerValue));
                break;
            case 21:
                DreamCatcherActivity.Companion.start(context);
                break;
            default:
                // Codes this build does not handle end here with only a toast asking the user to
                // upgrade.
                ToastUtil.show("不支持的跳转类型，请升级app再试~");
                break;
        }
    }

    public static void routeByLegacyType(Context context, int legacyType, String urlValue) {
        switch (legacyType) {
            case 1:
                // Legacy code 1 acts only when urlValue is exactly "1", and even then refuses with
                // a toast when GoldBoxHelper.isHindBox() is true.
                if("1".equals(urlValue)){
                    if (GoldBoxHelper.isHindBox()) {
                        ToastUtil.show("等级不足,暂时无法使用此功能哦~~");
                    } else {
                        DreamCatcherActivity.Companion.start(context);
                    }
                }
                break;
            case 2:
                // Unlike routeByType, the id is parsed with Long.parseLong, which throws on null
                // or non-numeric text.
                long roomUid = Long.parseLong(urlValue);
                AVRoomActivity.start(context, roomUid);
                break;
            case 3: //httpUrl
                CommonWebViewActivity.start(context, urlValue);
                break;
            default:
                ToastUtil.show("不支持跳转类型，请升级app");
                break;
        }
    }

}
