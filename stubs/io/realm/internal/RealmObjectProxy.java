// Stand-in for Realm's io.realm.internal.RealmObjectProxy. The in-memory Realm stand-in makes no proxies, so models never
// implement it.
package io.realm.internal;

public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
