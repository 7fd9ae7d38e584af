/*
 * Withdrawal status read by getWithdrawUserInfo, held in public fields and Serializable.
 */
package com.minevo.xchat_android_core.withdraw.bean;

import java.io.Serializable;

public class WithdrawInfo implements Serializable {
    public long uid;
    public double diamondNum;
    public boolean isBindAlipay;
    public boolean isNotBoundPhone;
    public String alipayAccount;
    public String alipayAccountName;
}
