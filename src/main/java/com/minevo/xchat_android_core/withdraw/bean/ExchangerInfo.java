/*
 * Exchange result: the uid and its diamond count, as public fields.
 */
package com.minevo.xchat_android_core.withdraw.bean;

public class ExchangerInfo {
    public long uid;
    public double diamondNum;
}
