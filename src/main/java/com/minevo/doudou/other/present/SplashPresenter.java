/*
 * Declares no members of its own, so all of its behaviour comes from MvpPresenter typed with
 * Object.
 */
package com.minevo.doudou.other.present;

import com.minevo.xchat_android_library.base.MvpPresenter;

public class SplashPresenter extends MvpPresenter<Object> {
}
