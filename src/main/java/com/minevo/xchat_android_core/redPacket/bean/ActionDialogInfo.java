/*
 * Two strings for one pop-up, a picture and a skip target. Nothing here checks or loads them, and
 * each stays null until set.
 */
package com.minevo.xchat_android_core.redPacket.bean;

/**
 * A pop-up advert shown in rooms.
 */
public class ActionDialogInfo {
    private String alertWinPic;
    private String skipUrl;

    public String getAlertWinPic() {
        return alertWinPic;
    }

    public void setAlertWinPic(String alertWinPic) {
        this.alertWinPic = alertWinPic;
    }

    public String getSkipUrl() {
        return skipUrl;
    }

    public void setSkipUrl(String skipUrl) {
        this.skipUrl = skipUrl;
    }
}
