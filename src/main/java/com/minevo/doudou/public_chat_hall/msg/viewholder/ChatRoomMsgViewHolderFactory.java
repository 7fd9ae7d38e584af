/*
 * Keeps a static map from message attachment classes to the view holder classes meant to render
 * them, filled by a static block with notification, robot and image holders. getAllViewHolders
 * lists every registered holder class plus the text holder. getViewHolderByType returns the text
 * holder for every message without consulting the map.
 */
package com.minevo.doudou.public_chat_hall.msg.viewholder;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.robot.model.RobotAttachment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChatRoomMsgViewHolderFactory {

    private static HashMap<Class<? extends MsgAttachment>, Class<? extends ChatRoomMsgViewHolderBase>> viewHolders = new HashMap<>();

    static {
        register(ChatRoomNotificationAttachment.class, ChatRoomMsgViewHolderNotification.class);
        // robot
        register(RobotAttachment.class, ChatRoomMsgViewHolderRobot.class);
        // picture
        register(ImageAttachment.class, ChatRoomMsgViewHolderPicture.class);
    }

    public static List<Class<? extends ChatRoomMsgViewHolderBase>> getAllViewHolders() {
        // The order follows HashMap iteration and is not fixed. A holder class registered for
        // several attachment types appears once per registration.
        List<Class<? extends ChatRoomMsgViewHolderBase>> out = new ArrayList<>(viewHolders.values());
        out.add(ChatRoomMsgViewHolderText.class);
        return out;
    }

    private static Class<? extends MsgAttachment> getSuperClass(Class<? extends MsgAttachment> clazz) {
        // Returns the direct superclass when it is an attachment type, otherwise the first
        // directly implemented interface that is one, otherwise null; it climbs only one level.
        Class<?> superClass = clazz.getSuperclass();
        if (superClass != null && MsgAttachment.class.isAssignableFrom(superClass)) {
            return (Class<? extends MsgAttachment>) superClass;
        } else {
            Class<?>[] interfaces = clazz.getInterfaces();
            for (Class<?> interfaceClazz : interfaces) {
                if (MsgAttachment.class.isAssignableFrom(interfaceClazz)) {
                    return (Class<? extends MsgAttachment>) interfaceClazz;
                }
            }
        }

        return null;
    }

    public static Class<? extends ChatRoomMsgViewHolderBase> getViewHolderByType(final ChatRoomMessage message) {
        return ChatRoomMsgViewHolderText.class;
    }

    public static void register(Class<? extends MsgAttachment> attach, Class<? extends ChatRoomMsgViewHolderBase> viewHolder) {
        // Registering an attachment class again replaces the holder registered for it earlier.
        viewHolders.put(attach, viewHolder);
    }
}
