package com.minevo.xchat_android_core.initial.bean;

import lombok.Data;

/**
 * 描述：税费信息
 */
@Data
public class TaxInfo {
    /**
     * 费率
     */
    private double rate;
    /**
     * 提示
     */
    private String tips;
}
