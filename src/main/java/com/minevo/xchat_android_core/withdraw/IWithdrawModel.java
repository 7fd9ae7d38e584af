/*
 * Contract for the withdrawal flow: binding a payout account, requesting an SMS code, agreeing to
 * terms, listing options, reading the user's balance info and exchanging, plus a held TaxInfo
 * value.
 */
package com.minevo.xchat_android_core.withdraw;

import com.minevo.xchat_android_core.base.IModel;
import com.minevo.xchat_android_core.initial.bean.TaxInfo;
import com.minevo.xchat_android_core.withdraw.bean.ExchangerInfo;
import com.minevo.xchat_android_core.withdraw.bean.WithdrawInfo;
import com.minevo.xchat_android_core.withdraw.bean.WithdrwaListInfo;

import io.reactivex.Single;

import java.util.List;

public interface IWithdrawModel extends IModel {

    Single<String> binderAlipay(String email, String realName, String phoneCode);

    Single<String> getSmsCode(long uid, String ticket);

    Single<String> agreeAgreement();

    Single<List<WithdrwaListInfo>> getWithdrawList();

    Single<WithdrawInfo> getWithdrawUserInfo(long uid);

    Single<ExchangerInfo> requestExchange(long uid, int pid, String password);

    /**
     * getTaxInfo returns whatever setTaxInfo last stored.
     */
    void setTaxInfo(TaxInfo taxInfo);

    TaxInfo getTaxInfo();

}
