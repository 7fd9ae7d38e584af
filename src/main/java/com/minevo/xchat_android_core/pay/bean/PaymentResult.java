/*
 * Carries a payment outcome as a string code and a message, and lets it cross Android component
 * boundaries through Parcel; Lombok's @Data and the two constructor annotations supply accessors,
 * equals, hashCode, toString, an empty constructor and a (code, msg) one.
 */
package com.minevo.xchat_android_core.pay.bean;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@AllArgsConstructor
@NoArgsConstructor
@Data
public class PaymentResult implements Parcelable {
    public static final String CODE_FAIL = "-1";//支付失败

    public static final String CODE_SUCCESS = "0";//支付成功

    @Override
    public int describeContents() {
        return 0;
    }

    //    成功：返回0 失败：返回-1
    private String code;

    private String msg;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order matters: code then msg, matching the reads in PaymentResult(Parcel).
        dest.writeString(this.code);
        dest.writeString(this.msg);
    }

    protected PaymentResult(Parcel in) {
        this.code = in.readString();
        this.msg = in.readString();
    }

    public static final Parcelable.Creator<PaymentResult> CREATOR = new Parcelable.Creator<PaymentResult>() {
        public PaymentResult createFromParcel(Parcel source) {
            return new PaymentResult(source);
        }

        public PaymentResult[] newArray(int size) {
            return new PaymentResult[size];
        }
    };
}
