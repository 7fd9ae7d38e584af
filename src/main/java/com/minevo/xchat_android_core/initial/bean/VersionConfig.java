/*
 * Holds a version status and description, with Lombok generating the accessors. Status 2 is named
 * by STATUS_MARKET_CHECKING.
 */
package com.minevo.xchat_android_core.initial.bean;

import lombok.Data;

/**
 * 描述：版本配置
 */
@Data
public class VersionConfig {

    public static final int STATUS_MARKET_CHECKING = 2;//市场审核中

    /**
     * 状态
     * 2-市场审核中
     */
    private int status;
    /**
     * 版本描述
     */
    private String versionDesc;


}
