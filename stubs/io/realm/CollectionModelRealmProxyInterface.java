// Stand-in for the model proxy interface that Realm generates for CollectionModel; the in-memory Realm stand-in needs nothing from it.
package io.realm;

public interface CollectionModelRealmProxyInterface {
}
