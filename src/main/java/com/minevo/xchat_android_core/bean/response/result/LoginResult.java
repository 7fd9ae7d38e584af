/*
 * Login envelope that adds a reason string and a long date to the usual code, message and account
 * data.
 */
package com.minevo.xchat_android_core.bean.response.result;

import com.minevo.xchat_android_core.auth.entity.AccountInfo;
import com.minevo.xchat_android_core.bean.response.ServiceResult;

/**
 * Envelope of the login call. data is the account (uid and access token). When the account or
 * device is banned the server also sends the reason and the date the ban ends (epoch ms).
 */
public class LoginResult extends ServiceResult<AccountInfo> {

    private String reason;
    /**
     * Reads 0 when never set.
     */
    private long date;

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }
}
