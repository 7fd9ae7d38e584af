/*
 * Declares an empty class whose instances carry no data.
 */
package com.minevo.doudou.public_chat_hall.event;

public class MarkerEvent {
}
