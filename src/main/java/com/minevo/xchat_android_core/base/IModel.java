package com.minevo.xchat_android_core.base;

/**
 * Marker of the app's data models (the interfaces the screens and presenters talk to).
 */
public interface IModel {
}
