/*
 * Lists presenter lifecycle stages in order, from creation to destruction.
 */
package com.minevo.xchat_android_library.base;

/**
 * <p> P层事件 </p>
 */
public enum PresenterEvent {
    CREATE,
    CREATE_VIEW,
    START,
    RESUME,
    PAUSE,
    STOP,
    DESTROY_VIEW,
    DESTROY
}
