package com.minevo.doudou.public_chat_hall.event;

/**
 * Posted by the @ search screen when a searched friend was picked: the @ friend selection screen
 * finishes with its current selection.
 */
public class AitSearchCompleteEvent {
}
