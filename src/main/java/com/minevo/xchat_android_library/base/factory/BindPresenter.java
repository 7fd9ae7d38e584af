/*
 * Runtime annotation naming the presenter class for an activity or fragment; @Inherited makes a
 * subclass of an annotated class use the same presenter unless it declares its own.
 */
package com.minevo.xchat_android_library.base.factory;

import com.minevo.xchat_android_library.base.MvpPresenter;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the presenter class that PresenterHelper creates for the annotated view (activity or
 * fragment). Kept at runtime so it can be read by reflection.
 */
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface BindPresenter {
    Class<? extends MvpPresenter> value();
}
