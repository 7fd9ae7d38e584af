/*
 * Defines recording failure kinds; the constructor keeps neither argument.
 */
package com.minevo.xchat_android_library.record;

public class FailRecorder {
    public enum FailType {
        NO_PERMISSION, UNKNOWN
    }

    public FailRecorder(FailType state, Throwable e){}
}
