/*
 * Keeps free objects in a deque used as a stack, so the object returned most recently is handed
 * out first. All three public methods are synchronized on the pool, so threads may borrow and
 * return at the same time.
 */
package com.minevo.xchat_android_core.magic;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * A pool of reusable objects (e.g. the views that fly magic effects). borrowObject hands out a
 * free object or makes one with {@link #createObject()}; returnObject puts it back for the next
 * borrow. After {@link #shutdown()} the pool keeps nothing: returned objects are dropped and
 * every borrow makes a new one.
 */
public abstract class ObjectPool<T> {

    private final Deque<T> free = new ArrayDeque<>();
    private boolean shutdown;

    /** Makes a new object when none is free; may return null when none can be made. */
    protected abstract T createObject();

    public synchronized T borrowObject() {
        // pollFirst gives null on an empty deque, which falls through to createObject.
        T object = free.pollFirst();
        return object != null ? object : createObject();
    }

    public synchronized void returnObject(T object) {
        // Ignores null, objects already in the free list, and anything returned after shutdown;
        // contains is a linear scan that uses equals.
        if (object == null || shutdown || free.contains(object)) {
            return;
        }
        free.addFirst(object);
    }

    /** Drops the free objects and stops keeping returned ones. */
    public synchronized void shutdown() {
        shutdown = true;
        free.clear();
    }
}
