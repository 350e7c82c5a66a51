// Stand-in for Realm's io.realm.RealmObject, base of the stored models. An object is managed while it sits in a store.
package io.realm;

public abstract class RealmObject implements RealmModel {
    transient RealmConfiguration owner;

    /** Removes this managed object from its store; needs the write transaction. */
    public void deleteFromRealm() {
        RealmConfiguration config = owner;
        if (config == null) throw new IllegalStateException("Object is not managed by Realm");
        Realm.checkInTransaction(config);
        synchronized (config.store) {
            config.table(getClass()).remove(this);
        }
        owner = null;
    }
}
