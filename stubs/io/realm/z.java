// Stand-in for a Realm-generated model proxy interface (io.realm.z); the in-memory Realm stand-in needs nothing from it.
package io.realm;

public interface z {
}
