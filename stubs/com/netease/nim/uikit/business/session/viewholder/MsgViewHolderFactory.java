// Stand-in for the NetEase NIM UIKit: which view holder shows which message. Custom messages go
// by the class of their attachment (or its nearest registered superclass).
package com.netease.nim.uikit.business.session.viewholder;

import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MsgViewHolderFactory {

    private static final Map<Class<? extends MsgAttachment>, Class<? extends MsgViewHolderBase>> viewHolders = new HashMap<>();

    /**
     * View type numbers, one per holder class, in the order the classes are first used.
     */
    private static final List<Class<? extends MsgViewHolderBase>> viewTypes = new ArrayList<>();

    static {
        register(ImageAttachment.class, MsgViewHolderPicture.class);
    }

    public static synchronized void register(Class<? extends MsgAttachment> attach, Class<? extends MsgViewHolderBase> viewHolder) {
        viewHolders.put(attach, viewHolder);
    }

    public static synchronized Class<? extends MsgViewHolderBase> getViewHolderByType(IMMessage message) {
        if (message.getMsgType() == MsgTypeEnum.text) {
            return MsgViewHolderText.class;
        }
        if (message.getMsgType() == MsgTypeEnum.tip) {
            return MsgViewHolderTip.class;
        }
        MsgAttachment attachment = message.getAttachment();
        if (attachment != null) {
            Class<?> clazz = attachment.getClass();
            while (clazz != null && clazz != Object.class) {
                Class<? extends MsgViewHolderBase> holder = viewHolders.get(clazz);
                if (holder != null) {
                    return holder;
                }
                clazz = clazz.getSuperclass();
            }
        }
        return MsgViewHolderUnknown.class;
    }

    public static synchronized int getViewType(IMMessage message) {
        Class<? extends MsgViewHolderBase> holder = getViewHolderByType(message);
        int index = viewTypes.indexOf(holder);
        if (index < 0) {
            viewTypes.add(holder);
            index = viewTypes.size() - 1;
        }
        return index;
    }

    public static synchronized Class<? extends MsgViewHolderBase> getViewHolderClass(int viewType) {
        return viewType >= 0 && viewType < viewTypes.size() ? viewTypes.get(viewType) : MsgViewHolderUnknown.class;
    }
}
