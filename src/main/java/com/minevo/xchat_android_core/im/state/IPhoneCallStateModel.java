/*
 * Contract for call state tracking: raw state strings go in, a derived call state enum comes out,
 * and changes are pushed to one listener.
 */
package com.minevo.xchat_android_core.im.state;

import com.minevo.xchat_android_core.base.IModel;

public interface IPhoneCallStateModel extends IModel{
    PhoneCallStateModel.PhoneCallStateEnum getPhoneCallState();

    void setCallStateListener(PhoneCallStateModel.PhoneCallStateListener callStateListener);

    void callStateChanged(String state);

}
