// Stand-in for the Realm mobile database (RealmQuery): equality conditions on fields, combined
// with AND. Known to the app by shrunk names: a(field, value) = equalTo, a() = findAll,
// b() = findFirst.
package io.realm;

import java.util.ArrayList;
import java.util.List;

public class RealmQuery<E> {

    private final RealmStore store;
    private final Class<E> clazz;
    private final List<String> fields = new ArrayList<>();
    private final List<Object> values = new ArrayList<>();

    RealmQuery(RealmStore store, Class<E> clazz) {
        this.store = store;
        this.clazz = clazz;
    }

    public RealmQuery<E> a(String fieldName, Long value) {
        return addCondition(fieldName, value);
    }

    public RealmQuery<E> a(String fieldName, Boolean value) {
        return addCondition(fieldName, value);
    }

    /** findAll: a live result that reflects later writes. */
    public RealmResults<E> a() {
        return new RealmResults<>(this);
    }

    /** findFirst: the first match in insertion order, or null. */
    public E b() {
        List<E> matches = evaluate();
        return matches.isEmpty() ? null : matches.get(0);
    }

    List<E> evaluate() {
        List<E> matches = new ArrayList<>();
        for (Object object : store.snapshot(clazz)) {
            if (matches(object)) {
                matches.add(clazz.cast(object));
            }
        }
        return matches;
    }

    private RealmQuery<E> addCondition(String fieldName, Object value) {
        if (fieldName == null || fieldName.isEmpty()) {
            throw new IllegalArgumentException("Non-empty field name required.");
        }
        fields.add(fieldName);
        values.add(value);
        return this;
    }

    private boolean matches(Object object) {
        for (int i = 0; i < fields.size(); i++) {
            // An unknown field name fails only when an object is checked, so an empty table
            // matches silently, whereas Realm rejects an unknown field as soon as the condition is
            // added.
            if (!RealmStore.valueEquals(RealmStore.fieldValue(object, fields.get(i)), values.get(i))) {
                return false;
            }
        }
        return true;
    }
}
