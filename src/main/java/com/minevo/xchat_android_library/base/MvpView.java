package com.minevo.xchat_android_library.base;

/**
 * <p> MVP模式中的V层 </p>
 *
 */
public interface MvpView {
}
