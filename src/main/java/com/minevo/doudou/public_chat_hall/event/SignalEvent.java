/*
 * Declares an empty class with no fields or behaviour.
 */
package com.minevo.doudou.public_chat_hall.event;

public class SignalEvent {
}
