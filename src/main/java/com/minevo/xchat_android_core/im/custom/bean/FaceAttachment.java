/*
 * Writes the sender uid and the face list of a face message into the attachment data. The list
 * passes through Gson text into a fastjson array, and parseData rebuilds it with a TypeToken so
 * the elements come back as FaceReceiveInfo.
 */
package com.minevo.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.minevo.xchat_android_core.room.face.FaceReceiveInfo;
import java.util.List;

/**
 * Face (emoji animation) message sent on the mic: who sent it and the faces with their results.
 */
public class FaceAttachment extends CustomAttachment {
    private long uid;
    private List<FaceReceiveInfo> faceReceiveInfos;

    public FaceAttachment(int first, int second) {
        super(first, second);
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public List<FaceReceiveInfo> getFaceReceiveInfos() {
        return faceReceiveInfos;
    }

    public void setFaceReceiveInfos(List<FaceReceiveInfo> faceReceiveInfos) {
        this.faceReceiveInfos = faceReceiveInfos;
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("uid", uid);
        if (faceReceiveInfos != null) {
            data.put("faceReceiveInfos", JSON.parseArray(new Gson().toJson(faceReceiveInfos)));
        }
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        // getLongValue gives 0 when uid is missing, so a message without it reads as uid 0.
        uid = data.getLongValue("uid");
        // When the key is missing, faceReceiveInfos keeps its current value, which is null on a
        // freshly built attachment.
        if (data.containsKey("faceReceiveInfos")) {
            // The anonymous TypeToken subclass records List<FaceReceiveInfo>; with a plain
            // List.class, Gson would fill the list with maps instead of FaceReceiveInfo objects.
            faceReceiveInfos = new Gson().fromJson(data.getJSONArray("faceReceiveInfos").toJSONString(),
                    new TypeToken<List<FaceReceiveInfo>>() {
                    }.getType());
        }
    }
}
