/*
 * Empty marker event class; it carries no data, only its type.
 */
package com.minevo.xchat_android_core.web.event;

public class WebViewRefreshEvent {
}
