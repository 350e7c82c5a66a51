// Stand-in for Realm Java (io.realm.Realm): an in-memory object store. Objects written with copyToRealm are
// copies held by the default configuration's store; queries return those managed objects, copyFromRealm hands out copies.
// A write transaction holds the store's lock; there is no rollback of changes made before a failed transaction.
package io.realm;

import android.content.Context;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class Realm {
    private static RealmConfiguration defaultConfig;
    private final RealmConfiguration config;
    private boolean closed;

    public interface Transaction {
        void execute(Realm realm);
    }

    private Realm(RealmConfiguration config) { this.config = config; }

    /** Nothing to load for an in-memory store. */
    public static void init(Context context) {}

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) { defaultConfig = configuration; }

    public static synchronized Realm getDefaultInstance() {
        if (defaultConfig == null) defaultConfig = new RealmConfiguration.Builder().build();
        return new Realm(defaultConfig);
    }

    static void checkInTransaction(RealmConfiguration config) {
        if (!config.writeLock.isHeldByCurrentThread()) throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
    }

    private void checkOpen() {
        if (closed) throw new IllegalStateException("This Realm instance has already been closed.");
    }

    @SuppressWarnings("unchecked")
    private static <E> E copy(E source) {
        try {
            Constructor<?> ctor = source.getClass().getDeclaredConstructor();
            ctor.setAccessible(true);
            E copy = (E) ctor.newInstance();
            for (Class<?> c = source.getClass(); c != RealmObject.class && c != null; c = c.getSuperclass())
                for (Field f : c.getDeclaredFields())
                    if (!Modifier.isStatic(f.getModifiers())) {
                        f.setAccessible(true);
                        f.set(copy, f.get(source));
                    }
            return copy;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot copy " + source.getClass().getName(), e);
        }
    }

    /** On an exception the transaction ends and the exception goes on. */
    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
        } catch (RuntimeException | Error e) {
            config.writeLock.unlock();
            throw e;
        }
        commitTransaction();
    }

    /** Stores a copy of the object and returns that managed copy. */
    public <E extends RealmObject> E copyToRealm(E object) {
        checkOpen();
        checkInTransaction(config);
        E managed = copy(object);
        managed.owner = config;
        synchronized (config.store) {
            config.table(object.getClass()).add(managed);
        }
        return managed;
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> type) {
        checkOpen();
        return new RealmQuery<>(config, type);
    }

    /** Unmanaged copies, in order. */
    public <E extends RealmObject> List<E> copyFromRealm(Iterable<E> objects) {
        checkOpen();
        List<E> out = new ArrayList<>();
        // This is a shallow field copy, while Realm also copies linked objects.
        for (E o : objects) out.add(copy(o));
        return out;
    }

    /** Waits for the write lock. */
    public void beginTransaction() {
        checkOpen();
        // Here a nested begin on the same thread re-enters the lock, but Realm throws
        // IllegalStateException.
        config.writeLock.lock();
    }

    public void commitTransaction() {
        checkInTransaction(config);
        config.writeLock.unlock();
    }

    public void close() { closed = true; }
}
