// Stands in for Realm Java's io.realm.internal.RealmObjectProxy, the interface of Realm's generated proxies.
// This stand-in generates no proxies, so no model is ever one.
package io.realm.internal;

public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
