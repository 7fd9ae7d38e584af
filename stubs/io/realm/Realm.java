// Stand-in for the Realm mobile database (Realm): an in-memory object store shared by all
// instances of the process. Known to the app by shrunk names: a() = beginTransaction,
// r() = commitTransaction, b(obj) = copyToRealmOrUpdate, a(Class) = delete(Class),
// a(Iterable) = copyToRealm(Iterable). Writes need an open transaction, as in Realm.
package io.realm;

import java.util.ArrayList;
import java.util.List;

public class Realm {

    private final RealmStore store;
    private int transactionDepth;

    private Realm(RealmStore store) {
        this.store = store;
    }

    public static Realm getDefaultInstance() {
        // Each call makes a new instance over one process-wide store and checks no initialisation,
        // configuration or thread, whereas Realm needs Realm.init first.
        return new Realm(RealmStore.DEFAULT);
    }

    /** beginTransaction: blocks while another thread writes. */
    public void a() {
        if (transactionDepth > 0) {
            throw new IllegalStateException("The Realm is already in a write transaction");
        }
        store.writeLock.lock();
        transactionDepth = 1;
    }

    /** commitTransaction. */
    public void r() {
        checkInTransaction();
        transactionDepth = 0;
        store.writeLock.unlock();
    }

    public boolean isInTransaction() {
        return transactionDepth > 0;
    }

    public <E> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(store, clazz);
    }

    /** copyToRealmOrUpdate: stores the object, replacing the one with the same primary key. */
    @SuppressWarnings("unchecked")
    public <E> E b(E object) {
        checkInTransaction();
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
        // A class without a primary key just gets a new row here, whereas Realm rejects this call
        // for such a class.
        return (E) store.upsert(object);
    }

    /** delete(Class): removes every stored object of the class. */
    public void a(Class<?> clazz) {
        checkInTransaction();
        store.deleteAll(clazz);
    }

    /** copyToRealm(Iterable): stores the objects; returns the stored copies. */
    @SuppressWarnings("unchecked")
    public <E> List<E> a(Iterable<E> objects) {
        checkInTransaction();
        List<E> stored = new ArrayList<>();
        if (objects == null) {
            return stored;
        }
        for (E object : objects) {
            if (object == null) {
                throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
            }
            stored.add((E) store.insertNew(object));
        }
        return stored;
    }

    private void checkInTransaction() {
        if (transactionDepth == 0) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        }
    }
}
