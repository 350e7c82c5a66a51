// Stand-in for the model proxy interface that Realm generates for LessonPlayHistoryModel; the in-memory Realm stand-in needs nothing from it.
package io.realm;

public interface LessonPlayHistoryModelRealmProxyInterface {
}
