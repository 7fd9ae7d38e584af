/*
 * Holds one charge product for display and selection. All its data are public fields, and getMoney
 * is the only accessor.
 */
package com.minevo.xchat_android_core.pay.bean;

/**
 * A charge product of the charge page.
 */
public class ChargeBean {
    public String chargeProdId;
    public String prodDesc;
    public double money;
    public String chargeGoldNum;
    public boolean isSelected;

    public double getMoney() {
        return money;
    }
}
