/*
 * Defines an empty event type that carries no fields, so its class alone identifies it.
 */
package com.minevo.xchat_android_core.withdraw.event;

public class AgreeWithdrawAgreementEvent {
}
