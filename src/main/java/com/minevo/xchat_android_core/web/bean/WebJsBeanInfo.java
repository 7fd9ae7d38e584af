/*
 * Holds one message sent from a web page: an int type and a DataBean payload of text, share and
 * navigation fields. The constants TEXT, SHARE and JUMP_APP_PAGE name the type codes 1, 2 and 3,
 * but nothing here checks that type matches one of them or that the payload fits the type. Both
 * classes are plain mutable holders with getters, setters and toString, so every field keeps its
 * Java default until set.
 */
package com.minevo.xchat_android_core.web.bean;

/**
 * 网页发送的消息数据实体
 */
public class WebJsBeanInfo {
    //纯文本
    public static final int TEXT = 1;
    //分享
    public static final int SHARE = 2;
    //跳转
    public static final int JUMP_APP_PAGE = 3;


    /**
     * type : 1
     * data : {"title":"我是三个字","routerType":0,"routerVal":0,"imgUrl":"https://cdn.example.com/i/fpCxECFpta.png","desc":"我口渴了","showUrl":"https://cdn.example.com/i/fpCxECFpta.png","msg":"我口渴了","targetUid":1,"link":"https://cdn.example.com/i/fpCxECFpta.png"}
     */

    private int type;
    /**
     * Null until setData runs, so getData can return null.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public int getType() {
        return type;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Concatenation prints data through DataBean.toString, or the word null when data is unset.
     */
    @Override
    public String toString() {
        return "WebJsBeanInfo{" +
                "type=" + type +
                ", data=" + data +
                '}';
    }

    /**
     * Payload of the web message; its numeric fields default to 0 and its strings to null when not
     * set.
     */
    public static class DataBean {
        /**
         * msg : 我口渴了
         * title : 我是三个字
         * link : https://cdn.example.com/i/fpCxECFpta.png
         * imgUrl : https://cdn.example.com/i/fpCxECFpta.png
         * desc : 我口渴了
         * showUrl : https://cdn.example.com/i/fpCxECFpta.png
         * routerType : 0
         * routerVal : 0
         * targetUid : 1
         */

        private String msg;
        private String title;
        private String link;
        private String imgUrl;
        private String desc;
        private String showUrl;
        private int routerType;
        private int routerVal;
        /**
         * Held as a long, so ids beyond the int range used by routerType and routerVal fit.
         */
        private long targetUid;

        public String getDesc() {
            return desc;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getLink() {
            return link;
        }

        public String getMsg() {
            return msg;
        }

        public int getRouterType() {
            return routerType;
        }

        public int getRouterVal() {
            return routerVal;
        }

        public String getShowUrl() {
            return showUrl;
        }

        public long getTargetUid() {
            return targetUid;
        }

        public String getTitle() {
            return title;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public void setRouterType(int routerType) {
            this.routerType = routerType;
        }

        public void setRouterVal(int routerVal) {
            this.routerVal = routerVal;
        }

        public void setShowUrl(String showUrl) {
            this.showUrl = showUrl;
        }

        public void setTargetUid(long targetUid) {
            this.targetUid = targetUid;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * String fields are wrapped in single quotes and numbers printed bare; an unset string
         * shows as 'null'. Example: msg unset and routerType 0 print msg='null' and routerType=0.
         */
        @Override
        public String toString() {
            return "DataBean{" +
                    "msg='" + msg + '\'' +
                    ", title='" + title + '\'' +
                    ", link='" + link + '\'' +
                    ", imgUrl='" + imgUrl + '\'' +
                    ", desc='" + desc + '\'' +
                    ", showUrl='" + showUrl + '\'' +
                    ", routerType=" + routerType +
                    ", routerVal=" + routerVal +
                    ", targetUid=" + targetUid +
                    '}';
        }
    }
}
