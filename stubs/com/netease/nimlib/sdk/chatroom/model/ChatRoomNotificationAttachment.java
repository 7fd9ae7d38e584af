// Stand-in for the NetEase NIM SDK: attachment of a chat room event (member in/out, roles, queue...).
package com.netease.nimlib.sdk.chatroom.model;

import com.netease.nimlib.impl.Json;
import com.netease.nimlib.sdk.msg.attachment.NotificationAttachment;
import com.netease.nimlib.sdk.msg.constant.NotificationType;

import java.util.List;
import java.util.Map;

public class ChatRoomNotificationAttachment extends NotificationAttachment {
    private final String operator;
    private final List<String> targets;
    private final List<String> targetNicks;
    private final Map<String, Object> extension;

    public ChatRoomNotificationAttachment(NotificationType type, String operator, List<String> targets,
                                          List<String> targetNicks, Map<String, Object> extension) {
        setType(type);
        this.operator = operator;
        this.targets = targets;
        this.targetNicks = targetNicks;
        this.extension = extension;
    }

    public String getOperator() {
        return operator;
    }

    public List<String> getTargets() {
        return targets;
    }

    public List<String> getTargetNicks() {
        return targetNicks;
    }

    /** The notify extension given by the operation that caused the event. */
    public Map<String, Object> getExtension() {
        return extension;
    }

    @Override
    public String toJson(boolean send) {
        StringBuilder sb = new StringBuilder("{\"type\":\"").append(getType().name())
                .append("\",\"operator\":").append(Json.quote(operator)).append(",\"targets\":[");
        for (int i = 0; i < targets.size(); i++) {
            sb.append(i > 0 ? "," : "").append(Json.quote(targets.get(i)));
        }
        return sb.append("]}").toString();
    }
}
