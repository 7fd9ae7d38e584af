/*
 * Resolves which presenter class a view should use and creates instances of it. createFactory
 * walks from the view class up through its superclasses and keeps the class named by the first
 * annotation it finds. Each createMvpPresenter call then builds a fresh instance through that
 * class's no-argument constructor, even a private one. Nothing is cached, so two calls give two
 * presenters.
 */
package com.minevo.xchat_android_library.base.presenter;

import com.minevo.xchat_android_library.base.MvpPresenter;
import com.minevo.xchat_android_library.base.MvpView;
import com.minevo.xchat_android_library.base.factory.BindPresenter;
import com.minevo.xchat_android_library.base.factory.CreatePresenter;

import java.lang.reflect.Constructor;

/**
 * Presenter factory: reads {@link BindPresenter} (or {@link CreatePresenter}) from a view class
 * or its superclasses and creates that presenter by reflection through its no-argument
 * constructor. A class without either annotation gets a factory that creates nothing (null).
 */
public class PresenterHelper<V extends MvpView, P extends MvpPresenter<V>> {

    private final Class<P> presenterClass;

    private PresenterHelper(Class<P> presenterClass) {
        this.presenterClass = presenterClass;
    }

    @SuppressWarnings("unchecked")
    public static <V extends MvpView, P extends MvpPresenter<V>> PresenterHelper<V, P> createFactory(Class<?> viewClass) {
        Class<?> presenterClass = null;
        // Nearer classes win: an annotation on a subclass ends the walk before any superclass is
        // read. On a single class BindPresenter is checked first, so it takes precedence over
        // CreatePresenter there. The walk ends at Object, whose superclass is null.
        for (Class<?> c = viewClass; c != null && presenterClass == null; c = c.getSuperclass()) {
            BindPresenter bind = c.getAnnotation(BindPresenter.class);
            if (bind != null) {
                presenterClass = bind.value();
                break;
            }
            CreatePresenter create = c.getAnnotation(CreatePresenter.class);
            if (create != null) {
                presenterClass = create.value();
            }
        }
        // Unchecked cast: the annotation value is not checked against P here, so a mismatch only
        // shows up where the presenter is used. A null class is kept as is.
        return new PresenterHelper<>((Class<P>) presenterClass);
    }

    public Class<P> getPresenterClass() {
        return presenterClass;
    }

    /**
     * A new presenter of the annotated class, or null when the view class names none.
     */
    public P createMvpPresenter() {
        if (presenterClass == null) {
            return null;
        }
        try {
            Constructor<P> constructor = presenterClass.getDeclaredConstructor();
            // Lets presenters with non-public constructors be built.
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (Exception e) {
            // Any reflective failure is rethrown unchecked with the class name, including a
            // missing no-argument constructor or an exception thrown by the constructor.
            throw new RuntimeException("Presenter creation failed: " + presenterClass.getName(), e);
        }
    }
}
