/*
 * Field-less event; its type alone is the signal, with no data attached.
 */
package com.minevo.xchat_android_core.pay.event;

public class UpdateWalletInfoEvent {

    public UpdateWalletInfoEvent() {

    }
}
