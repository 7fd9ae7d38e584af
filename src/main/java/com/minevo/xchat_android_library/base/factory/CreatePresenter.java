/*
 * Runtime, inherited type annotation with the same single value as BindPresenter, naming a
 * presenter class that must extend MvpPresenter and read by reflection the same way.
 */
package com.minevo.xchat_android_library.base.factory;

import com.minevo.xchat_android_library.base.MvpPresenter;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Same meaning as {@link BindPresenter}: the presenter class that PresenterHelper creates for the
 * annotated view. When a class carries both, BindPresenter wins.
 */
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface CreatePresenter {
    Class<? extends MvpPresenter> value();
}
