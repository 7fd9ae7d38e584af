/*
 * Models an H5 system notice as six public fields. packData always writes them under matching
 * keys, putting null values for strings that were never set, and parseData reads back only the
 * keys it finds.
 */
package com.minevo.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;

public class SysMsgMengShengH5Attachment extends CustomAttachment {
    public int routerType;
    public String routerValue;
    public String msg;
    public String title;
    public String createTime;
    //		封面
    public String cover;

    public SysMsgMengShengH5Attachment(int first, int second) {
        super(first, second);
    }

    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("routerType", this.routerType);
        data.put("routerValue", this.routerValue);
        data.put("msg", this.msg);
        data.put("title", this.title);
        data.put("createTime", this.createTime);
        data.put("cover", this.cover);
        return data;
    }

    /**
     * The base class parseData runs before the null check here. Only fields whose keys appear are
     * updated, so partial JSON such as {"title":"x"} changes the title and keeps routerType, msg
     * and the rest as they were. A present but null routerType cannot be unboxed.
     */
    protected void parseData(JSONObject data) {
        super.parseData(data);
        if (data != null) {
            if (data.containsKey("routerType"))
                this.routerType = data.getInteger("routerType");
            if (data.containsKey("routerValue"))
                this.routerValue = data.getString("routerValue");
            if (data.containsKey("msg"))
                this.msg = data.getString("msg");
            if (data.containsKey("title"))
                this.title = data.getString("title");
            if (data.containsKey("createTime"))
                this.createTime = data.getString("createTime");
            if (data.containsKey("cover"))
                this.cover = data.getString("cover");
        }
    }
}
