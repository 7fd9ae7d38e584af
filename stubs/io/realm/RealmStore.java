// Stand-in for the Realm mobile database: the in-memory store behind every Realm instance of the
// process. Objects are kept per class in insertion order; writes happen under one writer lock.
package io.realm;

import java.lang.annotation.Annotation;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

final class RealmStore {

    static final RealmStore DEFAULT = new RealmStore();

    final ReentrantLock writeLock = new ReentrantLock();
    private final Map<Class<?>, List<Object>> tables = new HashMap<>();

    synchronized List<Object> snapshot(Class<?> clazz) {
        List<Object> table = tables.get(clazz);
        return table == null ? new ArrayList<>() : new ArrayList<>(table);
    }

    synchronized void deleteAll(Class<?> clazz) {
        tables.remove(clazz);
    }

    /** Stores a copy of the object (or updates the stored one with the same primary key). */
    synchronized Object upsert(Object object) {
        List<Object> table = table(object.getClass());
        for (Object stored : table) {
            if (stored == object) {
                return object;
            }
        }
        Field pk = primaryKey(object.getClass());
        if (pk != null) {
            Object key = read(object, pk);
            for (int i = 0; i < table.size(); i++) {
                if (valueEquals(read(table.get(i), pk), key)) {
                    Object copy = copyOf(object);
                    table.set(i, copy);
                    return copy;
                }
            }
        }
        Object copy = copyOf(object);
        table.add(copy);
        return copy;
    }

    /** Stores a copy of a new object; an existing primary key is an error. */
    synchronized Object insertNew(Object object) {
        List<Object> table = table(object.getClass());
        Field pk = primaryKey(object.getClass());
        if (pk != null) {
            Object key = read(object, pk);
            for (Object stored : table) {
                if (valueEquals(read(stored, pk), key)) {
                    throw new IllegalArgumentException("Primary key value already exists: " + key);
                }
            }
        }
        Object copy = copyOf(object);
        table.add(copy);
        return copy;
    }

    private List<Object> table(Class<?> clazz) {
        List<Object> table = tables.get(clazz);
        if (table == null) {
            table = new ArrayList<>();
            tables.put(clazz, table);
        }
        return table;
    }

    /** The field carrying an annotation named PrimaryKey, or null. */
    private static Field primaryKey(Class<?> clazz) {
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                for (Annotation a : f.getAnnotations()) {
                    if ("PrimaryKey".equals(a.annotationType().getSimpleName())) {
                        f.setAccessible(true);
                        return f;
                    }
                }
            }
        }
        return null;
    }

    /** Shallow copy through the no-argument constructor; the object itself when that is impossible. */
    private static Object copyOf(Object object) {
        try {
            Constructor<?> ctor = object.getClass().getDeclaredConstructor();
            ctor.setAccessible(true);
            // Fields are copied one level deep, so a nested object or v list stays shared with the
            // caller's object, whereas Realm copies the whole object graph into the database.
            Object copy = ctor.newInstance();
            for (Class<?> c = object.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    if (Modifier.isStatic(f.getModifiers())) {
                        continue;
                    }
                    f.setAccessible(true);
                    f.set(copy, f.get(object));
                }
            }
            return copy;
        } catch (ReflectiveOperationException | RuntimeException e) {
            // With no no-argument constructor the caller's own object is stored, so its later
            // changes show up in the store; Realm itself needs such a constructor on model
            // classes.
            return object;
        }
    }

    private static Object read(Object object, Field field) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Value of a field (or of its getter get/is/name) of the object. */
    static Object fieldValue(Object object, String name) {
        for (Class<?> c = object.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(object);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        String cap = name.isEmpty() ? name : Character.toUpperCase(name.charAt(0)) + name.substring(1);
        for (String getter : new String[]{"get" + cap, "is" + cap, name}) {
            try {
                Method m = object.getClass().getMethod(getter);
                return m.invoke(object);
            } catch (NoSuchMethodException e) {
                // try the next name
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException("Invalid field name: '" + name + "' in " + object.getClass().getName());
    }

    static boolean valueEquals(Object a, Object b) {
        if (a == null || b == null) {
            return a == b;
        }
        if (a instanceof Number && b instanceof Number
                && !(a instanceof Float || a instanceof Double || b instanceof Float || b instanceof Double)) {
            return ((Number) a).longValue() == ((Number) b).longValue();
        }
        return a.equals(b);
    }
}
