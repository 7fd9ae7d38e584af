package com.minevo.xchat_android_core.exception;

/**
 *  未知异常, 如果是意料之外的异常则会抛出
 */
public class UnKnowException extends Throwable {
}
