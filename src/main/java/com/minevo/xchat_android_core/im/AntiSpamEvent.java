/*
 * Event class with no fields or methods, so its instances carry no data.
 */
package com.minevo.xchat_android_core.im;

public class AntiSpamEvent {
}
