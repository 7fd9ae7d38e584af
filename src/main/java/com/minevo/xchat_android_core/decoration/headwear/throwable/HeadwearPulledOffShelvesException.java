/*
 * Checked exception that carries only a message; its numeric code is static, so every instance
 * shares it.
 */
package com.minevo.xchat_android_core.decoration.headwear.throwable;

/**
 * <p> 装饰下架会抛出的异常 </p>
 */
public class HeadwearPulledOffShelvesException extends Exception {

    public static final int code = 6202;

    public HeadwearPulledOffShelvesException(String message) {
        super(message);
    }
}
