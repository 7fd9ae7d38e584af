/*
 * Handles a room noble change notice delivered as a custom message. parseData copies whichever of
 * msg, nick, uid, avatar, type and nobleInfo are present into public fields. It binds nobleInfo
 * with a Gson instance that accepts numbers, numeric strings and booleans for integer fields. It
 * then wraps those values, together with this message's first and second codes, in a NobleProtocol
 * and posts it through EventPoster. packData sends only nobleInfo, nick and uid.
 */
package com.minevo.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.orhanobut.logger.Logger;
import com.minevo.xchat_android_core.bean.BaseProtocol;
import com.minevo.xchat_android_core.noble.NobleInfo;
import com.minevo.xchat_android_core.noble.NobleProtocol;
import com.minevo.xchat_android_library.event.EventPoster;

import java.io.IOException;

/**
 * 通知房间贵族变更
 */
public class NobleAttachment extends CustomAttachment {
    public String msg;  //公屏文字
    public String nick;
    public long uid;
    public String avatar;
    public NobleInfo nobleInfo;
    public int type;

    /**
     * Lets integer fields of NobleInfo come from a JSON number, a numeric string, or a boolean,
     * where true becomes 1 and false 0. JSON null gives a null Integer, and any other token, such
     * as an object or array, throws IllegalStateException. Writing emits the integer or a JSON
     * null.
     */
    private static final TypeAdapter<Integer> intAsBooleanAdapter = new TypeAdapter<Integer>() {
        @Override
        public Integer read(JsonReader reader) throws IOException {
            JsonToken jsonToken = reader.peek();
            switch (jsonToken) {
                case NUMBER:
                    return reader.nextInt();
                case STRING:
                    // A non-numeric string makes Integer.parseInt throw NumberFormatException,
                    // which ends the whole nobleInfo parse.
                    return Integer.parseInt(reader.nextString());
                case BOOLEAN:
                    return reader.nextBoolean()?1:0;
                case NULL:
                    reader.nextNull();
                    return null;
                default:
                    throw new IllegalStateException("Expected BOOLEAN or NUMBER but was "
                            + jsonToken);
            }
        }

        @Override
        public void write(JsonWriter writer, Integer value)
                throws IOException {
            if (value == null) {
                writer.nullValue();
            } else {
                writer.value(value);
            }
        }
    };

    public NobleAttachment(int first, int second) {
        super(first,second);
        // Keeps a public copy of the second code given at construction.
        mSecond = second;
    }
    public int mSecond;
    @Override
    protected JSONObject packData() {
        JSONObject obj = new JSONObject();
        obj.put("nobleInfo",nobleInfo);
        obj.put("nick",nick);
        obj.put("uid",uid);
        return obj;
    }

    @Override
    protected void parseData(JSONObject object) {
        super.parseData(object);
        if (object != null){
            Logger.i("收到贵族相关信息:%s",object.toJSONString());
            // Each field is overwritten only when its key is present, so absent keys keep the
            // values from construction or a previous parse.
            if (object.containsKey("msg")) {
                msg = object.getString("msg");
            }
            if(object.containsKey("nick")){
                nick = object.getString("nick");
            }
            if(object.containsKey("uid")) {
                uid = object.getLong("uid");
            }
            if(object.containsKey("avatar")) {
                avatar = object.getString("avatar");
            }
            if(object.containsKey("type")) {
                type = object.getInteger("type");
            }
            if(object.containsKey("nobleInfo")) {
                JSONObject nobleJsonObject = object.getJSONObject("nobleInfo");
                if (nobleJsonObject != null) {
                    // A new Gson with the adapter registered for both Integer and int is built for
                    // each message, so only this parse uses the lenient integer reading.
                    GsonBuilder gsonBuilder = new GsonBuilder();
                    gsonBuilder.registerTypeAdapter(Integer.class,intAsBooleanAdapter);
                    gsonBuilder.registerTypeAdapter(int.class,intAsBooleanAdapter);
                    nobleInfo = gsonBuilder.create().fromJson(nobleJsonObject.toJSONString(), NobleInfo.class);
                }
            }
            // The event is posted whenever the object is non-null, even if none of the keys were
            // present; msg is not copied into it.
            BaseProtocol<NobleProtocol.DataBean> baseProtocol = new NobleProtocol();
            // Listeners receive the same first and second codes this attachment was built with.
            baseProtocol.setFirst(first);
            baseProtocol.setSecond(second);
            NobleProtocol.DataBean dataBean = new NobleProtocol.DataBean();
            dataBean.setType(type);
            dataBean.setAvatar(avatar);
            dataBean.setNick(nick);
            dataBean.setUid(uid);
            dataBean.setNobleInfo(nobleInfo);
            baseProtocol.setData(dataBean);
            EventPoster.post(baseProtocol);
        }
    }
}
