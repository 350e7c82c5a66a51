// Stand-in for Realm's io.realm.RealmModel, the interface of every stored model; it has no members.
package io.realm;

public interface RealmModel {
}
