/*
 * Maps TelephonyManager call-state strings to a call state enum. It tells outgoing from incoming
 * calls by remembering the previous raw state. callStateChanged is the only writer of both fields,
 * and it notifies the single registered listener after each update.
 */
package com.minevo.xchat_android_core.im.state;

import android.telephony.TelephonyManager;
import android.util.Log;

import com.minevo.xchat_android_core.base.BaseModel;

/**
 * 和电话状态有关
 * 单例
 */
public class PhoneCallStateModel extends BaseModel implements IPhoneCallStateModel {

    private final static String TAG = "PhoneCallStateModel";

    public enum PhoneCallStateEnum {
        IDLE,
        INCOMING_CALL,
        DIALING_OUT,
        DIALING_IN
    }

    public interface PhoneCallStateListener {
        void onPhoneCallSatausChange(PhoneCallStateEnum state);
    }


    private PhoneCallStateEnum stateEnum = PhoneCallStateEnum.IDLE;
    private PhoneCallStateListener callStateListener;

    /**
     * Previous raw state, kept across calls so that OFFHOOK can tell what came before it.
     */
    private int phoneState = 0; // 0 idle  1 inconming  2 dialing


    //单例
    private PhoneCallStateModel() {
    }

    private static volatile IPhoneCallStateModel instance = null;

    /**
     * Double-checked lazy singleton on a volatile field.
     */
    public static IPhoneCallStateModel get() {
        if (instance == null) {
            synchronized (PhoneCallStateModel.class) {
                if (instance == null) {
                    instance = new PhoneCallStateModel();
                }
            }
        }
        return instance;
    }

    @Override
    public void callStateChanged(String state) {
        Log.i(TAG, "onCallStateChanged, now state =" + state);

        // 根据前后值判断是外呼还是接入
        stateEnum = PhoneCallStateEnum.IDLE;

        if (TelephonyManager.EXTRA_STATE_IDLE.equals(state)) {
            this.phoneState = 0;
            stateEnum = PhoneCallStateEnum.IDLE;
        } else if (TelephonyManager.EXTRA_STATE_RINGING.equals(state)) {
            this.phoneState = 1;
            stateEnum = PhoneCallStateEnum.INCOMING_CALL;
        } else if (TelephonyManager.EXTRA_STATE_OFFHOOK.equals(state)) {
            int backupPhoneState = phoneState;
            this.phoneState = 2;

            // IDLE then OFFHOOK gives DIALING_OUT; RINGING then OFFHOOK gives DIALING_IN; two
            // OFFHOOKs in a row leave the reset value IDLE, since the previous state is 2.
            if (backupPhoneState == 0) {
                stateEnum = PhoneCallStateEnum.DIALING_OUT;
            } else if (backupPhoneState == 1) {
                stateEnum = PhoneCallStateEnum.DIALING_IN;
            }

        }
        // Fires on every call, even when the enum did not change; a later setCallStateListener
        // replaces the listener.
        if (callStateListener != null)
            callStateListener.onPhoneCallSatausChange(stateEnum);
    }

    @Override
    public PhoneCallStateEnum getPhoneCallState() {
        return stateEnum;
    }

    @Override
    public void setCallStateListener(PhoneCallStateListener callStateListener) {
        this.callStateListener = callStateListener;
    }

}
