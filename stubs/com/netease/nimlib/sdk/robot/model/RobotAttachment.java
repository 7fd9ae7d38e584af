// Stand-in for the NetEase NIM SDK: attachment of a message to or from a robot account.
package com.netease.nimlib.sdk.robot.model;

import com.netease.nimlib.impl.Json;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

public class RobotAttachment implements MsgAttachment {
    private final String fromRobotAccount;
    private final String response;

    public RobotAttachment(String fromRobotAccount, String response) {
        this.fromRobotAccount = fromRobotAccount;
        this.response = response;
    }

    public String getFromRobotAccount() {
        return fromRobotAccount;
    }

    @Override
    public String toJson(boolean send) {
        return "{\"robotAccid\":" + Json.quote(fromRobotAccount) + ",\"robotMsg\":" + Json.quote(response) + "}";
    }
}
