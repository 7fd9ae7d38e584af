/*
 * Registers a contact event listener with NimUIKit whose item click, item long click and avatar
 * click callbacks have empty bodies, so these events are received and then ignored.
 */
package com.minevo.doudou.contact;

import android.content.Context;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.contact.ContactEventListener;

/**
 * @decription 联系人功能初始化类
 */
public class ContactListenerSetup {

    /**
     * Each call builds and registers a new listener instance.
     */
    public static void init() {
        setupContactListener();
    }

    private static void setupContactListener() {
        NimUIKit.setContactEventListener(new ContactEventListener() {
            @Override
            public void onItemClick(Context context, String account) {
            }

            @Override
            public void onItemLongClick(Context context, String account) {
            }

            @Override
            public void onAvatarClick(Context context, String account) {
            }
        });
    }

}
