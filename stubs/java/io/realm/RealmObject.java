// Stands in for Realm Java's io.realm.RealmObject: the base of the stored models. An object is managed
// while it is a row of a RealmStore table (the in-memory database behind this Realm stand-in).
package io.realm;

public abstract class RealmObject {

    // The store whose table holds this object as a row; null for unmanaged objects.
    transient RealmStore realm$store;

    public final void deleteFromRealm() {
        if (realm$store == null) {
            throw new IllegalStateException("Object malformed: missing object in Realm. Only managed objects can be deleted.");
        }
        realm$store.delete(this);
    }
}
