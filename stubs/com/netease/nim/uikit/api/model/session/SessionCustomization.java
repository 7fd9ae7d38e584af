// Stand-in for the NetEase NIM UIKit: per-session options of the chat screen (input actions,
// toolbar buttons, stickers). It travels in the launch intent, so it is Serializable.
package com.netease.nim.uikit.api.model.session;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

import java.io.Serializable;
import java.util.ArrayList;

public class SessionCustomization implements Serializable {

    /**
     * Actions shown in the input panel's action row, in this order.
     */
    public ArrayList<BaseAction> actions;

    /**
     * Buttons added to the right of the chat screen's toolbar.
     */
    public ArrayList<OptionsButton> buttons;

    /**
     * Whether the emoticon picker offers stickers as well as emoji.
     */
    public boolean withSticker;

    public static abstract class OptionsButton implements Serializable {

        public int iconId;

        public abstract void onClick(Context context, View view, String sessionId);
    }

    /**
     * Results of activities started by the chat screen that no action claimed.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    /**
     * A session that sends stickers overrides this to build the sticker attachment; without one
     * no sticker message is built.
     */
    public MsgAttachment createStickerAttachment(String category, String item) {
        return null;
    }
}
