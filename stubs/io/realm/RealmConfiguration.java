// Stand-in for Realm's io.realm.RealmConfiguration. In the in-memory Realm stand-in a configuration owns its store: the stored
// objects per model class and the write lock. A new default configuration therefore starts empty.
package io.realm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

public class RealmConfiguration {
    final Map<Class<?>, List<RealmObject>> store = new HashMap<>();
    final ReentrantLock writeLock = new ReentrantLock();

    private RealmConfiguration() {}

    /** Objects of type (and its subclasses) in insertion order; the caller holds the store's monitor. */
    List<RealmObject> table(Class<?> type) {
        List<RealmObject> t = store.get(type);
        if (t == null) store.put(type, t = new ArrayList<>());
        return t;
    }

    public static class Builder {
        /** An in-memory store never needs a migration. */
        public Builder deleteRealmIfMigrationNeeded() { return this; }

        /**
         * Each build gets its own empty store, whereas equal Realm configurations share one file.
         */
        public RealmConfiguration build() { return new RealmConfiguration(); }
    }
}
