/*
 * Bind-request response data; Lombok @Data generates accessors, equals, hashCode and toString.
 */
package com.minevo.xchat_android_core.withdraw.bean;

import lombok.Data;

@Data
public class BindAliInfo {
    private long uid;
    private boolean hasRegPacket;
    private String alipayAccount;
    private String alipayAccountName;
}
