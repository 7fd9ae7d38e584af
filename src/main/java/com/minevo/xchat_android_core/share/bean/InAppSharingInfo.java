/*
 * Serializable in-app share payload: a generic info value plus title, avatar and routing fields,
 * with Lombok-generated accessors.
 */
package com.minevo.xchat_android_core.share.bean;

import java.io.Serializable;

import lombok.Data;

@Data
public class InAppSharingInfo<T> implements Serializable {
    private T info;
    private String title;
    private String avatar;
    private String actionName;
    private String routerValue;
    private int routerType;
}
