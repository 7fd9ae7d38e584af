/*
 * Records weakly held objects together with their class names and reports which of them are still
 * reachable. Both lists grow in watch and shrink in retained, always under the instance lock.
 */
package com.minevo.doudou.application;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Keeps weak references to objects that should be garbage from now on (destroyed screens) and
 * tells which of them are still reachable.
 */
public class LeakWatcher {

    private final List<WeakReference<Object>> watched = new ArrayList<>();
    /**
     * Parallel to watched: entry i names the object of reference i, recorded at watch time because
     * the name cannot be read once the object is gone.
     */
    private final List<String> names = new ArrayList<>();

    public synchronized void watch(Object object) {
        if (object == null) {
            return;
        }
        watched.add(new WeakReference<>(object));
        names.add(object.getClass().getName());
    }

    /** Class names of the watched objects that have not been collected yet. */
    public synchronized List<String> retained() {
        List<String> result = new ArrayList<>();
        Iterator<WeakReference<Object>> refs = watched.iterator();
        Iterator<String> nameIt = names.iterator();
        // Walks both lists in step and drops cleared pairs so they stay aligned; for example,
        // after watching A and B with A collected, the result is B's class name and one pair
        // remains.
        while (refs.hasNext()) {
            WeakReference<Object> ref = refs.next();
            String name = nameIt.next();
            if (ref.get() == null) {
                refs.remove();
                nameIt.remove();
            } else {
                result.add(name);
            }
        }
        return result;
    }
}
