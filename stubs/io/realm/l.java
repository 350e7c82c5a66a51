// Stand-in for a Realm-generated model proxy interface (io.realm.l); the in-memory Realm stand-in needs nothing from it.
package io.realm;

public interface l {
}
