/*
 * Bean for one entry in FindInfo's panel list: an id, name, picture, sequence number, skip type
 * and skip URL. The SKIP_TYPE constants name the values 1, 2 and 3 for skipType. The class never
 * checks them, so any int can be stored.
 */
package com.minevo.xchat_android_core.find;

/**
 * <p>
 * 广告模块信息类
 */
public class FindPanelInfo {

    /**
     * The values are not in declaration order: native view is 1, room is 2 and H5 is 3.
     */
    public static final int SKIP_TYPE_H5 = 3;

    public static final int SKIP_TYPE_NATIVE_VIEW = 1;

    public static final int SKIP_TYPE_ROOM = 2;

    private int panelId;
    private String panelName;
    private String panelPic;
    private int seqNo;
    private int skipType;
    private String skipUrl;

    public int getPanelId() {
        return panelId;
    }

    public String getPanelName() {
        return panelName;
    }

    public String getPanelPic() {
        return panelPic;
    }

    public int getSeqNo() {
        return seqNo;
    }

    public int getSkipType() {
        return skipType;
    }

    public String getSkipUrl() {
        return skipUrl;
    }

    public void setPanelId(int panelId) {
        this.panelId = panelId;
    }

    public void setPanelName(String panelName) {
        this.panelName = panelName;
    }

    public void setPanelPic(String panelPic) {
        this.panelPic = panelPic;
    }

    public void setSeqNo(int seqNo) {
        this.seqNo = seqNo;
    }

    public void setSkipType(int skipType) {
        this.skipType = skipType;
    }

    public void setSkipUrl(String skipUrl) {
        this.skipUrl = skipUrl;
    }
}
