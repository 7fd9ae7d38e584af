/*
 * Holds a wallet snapshot (a uid, six double balances, an int amount and a showGoldGiveMenu flag)
 * and makes it Parcelable so it can be passed in Intents and Bundles. Fields are public; getters
 * and setters cover uid, goldNum, diamondNum, depositNum, amount and showGoldGiveMenu, while
 * chargeGoldNum, nobleGoldNum and canGiveGoldNum are reached only by field access or the Parcel
 * round trip.
 */
package com.minevo.xchat_android_core.pay.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class WalletInfo implements Parcelable {

    public long uid;

    public double goldNum;

    public double diamondNum;

    public double depositNum;

    public int amount;

    public boolean showGoldGiveMenu;

    public double chargeGoldNum;

    public double nobleGoldNum;

    public double canGiveGoldNum;

    /**
     * Leaves every field at its Java default: zero for the numbers, false for showGoldGiveMenu.
     */
    public WalletInfo(){}

    public int getAmount() {
        return amount;
    }

    public double getDepositNum() {
        return depositNum;
    }

    public double getDiamondNum() {
        return diamondNum;
    }

    public double getGoldNum() {
        return goldNum;
    }

    public long getUid() {
        return uid;
    }

    public boolean isShowGoldGiveMenu() {
        return showGoldGiveMenu;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setDepositNum(int depositNum) {
        this.depositNum = depositNum;
    }

    public void setDiamondNum(double diamondNum) {
        this.diamondNum = diamondNum;
    }

    public void setGoldNum(double goldNum) {
        this.goldNum = goldNum;
    }

    public void setShowGoldGiveMenu(boolean showGoldGiveMenu) {
        this.showGoldGiveMenu = showGoldGiveMenu;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    @Override
    public String toString() {
        // Prints only uid, goldNum, diamondNum, depositNum and amount; the other four fields do
        // not appear in the text.
        return "WalletInfo{" +
                "uid=" + uid +
                ", goldNum=" + goldNum +
                ", diamondNum=" + diamondNum +
                ", depositNum=" + depositNum +
                ", amount=" + amount +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes nine values, including showGoldGiveMenu and canGiveGoldNum, in the order read by
     * WalletInfo(Parcel).
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.uid);
        dest.writeDouble(this.goldNum);
        dest.writeDouble(this.diamondNum);
        dest.writeDouble(this.depositNum);
        dest.writeInt(this.amount);
        dest.writeDouble(this.chargeGoldNum);
        dest.writeDouble(this.nobleGoldNum);
        // Stored as one byte, 1 or 0, since Parcel's boolean writer is not available on older
        // Android API levels.
        dest.writeByte(this.showGoldGiveMenu ? (byte) 1 : (byte) 0);
        dest.writeDouble(this.canGiveGoldNum);
    }

    /**
     * Reads in exactly the write order: long, three doubles, int, two doubles, byte, double. Any field added
     * here must be added at the same position in writeToParcel.
     */
    protected WalletInfo(Parcel in) {
        this.uid = in.readLong();
        this.goldNum = in.readDouble();
        this.diamondNum = in.readDouble();
        this.depositNum = in.readDouble();
        this.amount = in.readInt();
        this.chargeGoldNum = in.readDouble();
        this.nobleGoldNum = in.readDouble();
        // Any nonzero byte reads back as true, so the 1 or 0 written in writeToParcel round-trips.
        this.showGoldGiveMenu = in.readByte() != 0;
        this.canGiveGoldNum = in.readDouble();
    }

    /**
     * Android finds this static field by the name CREATOR to rebuild instances; createFromParcel
     * delegates to the protected Parcel constructor, and newArray lets Parcel build typed arrays.
     */
    public static final Parcelable.Creator<WalletInfo> CREATOR = new Parcelable.Creator<WalletInfo>() {
        @Override
        public WalletInfo createFromParcel(Parcel source) {
            return new WalletInfo(source);
        }

        @Override
        public WalletInfo[] newArray(int size) {
            return new WalletInfo[size];
        }
    };
}
