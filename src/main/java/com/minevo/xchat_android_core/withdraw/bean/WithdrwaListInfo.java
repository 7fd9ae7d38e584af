/*
 * Holds one withdrawal product's id, name, diamond amount and selection flag as public fields.
 */
package com.minevo.xchat_android_core.withdraw.bean;

/**
 * A withdrawal product of the withdraw page.
 */
public class WithdrwaListInfo {
    public int cashProdId;
    public String cashProdName;
    public double diamondNum;
    public boolean isSelected;

    public String getCashProdName() {
        return cashProdName;
    }
}
