// Stands in for Realm Java's io.realm.DynamicRealm: what a RealmMigration is given, i.e. the store's schema.
package io.realm;

public class DynamicRealm {

    private final RealmSchema schema;

    DynamicRealm(RealmSchema schema) {
        this.schema = schema;
    }

    public RealmSchema getSchema() {
        return schema;
    }
}
