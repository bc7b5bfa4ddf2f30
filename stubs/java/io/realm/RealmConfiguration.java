// Stands in for Realm Java's io.realm.RealmConfiguration: which in-memory store Realm.getInstance opens (by name),
// with its schema version, migration and encryption key.
package io.realm;

public class RealmConfiguration {

    final String name;
    final long schemaVersion;
    final RealmMigration migration;
    final byte[] encryptionKey;

    private RealmConfiguration(Builder builder) {
        name = builder.name;
        schemaVersion = builder.schemaVersion;
        migration = builder.migration;
        encryptionKey = builder.encryptionKey;
    }

    public static class Builder {
        private String name = "default.realm";
        private long schemaVersion;
        private RealmMigration migration;
        private byte[] encryptionKey;

        public Builder() {
            if (!Realm.isInitialized()) {
                throw new IllegalStateException("Call `Realm.init(Context)` before creating a RealmConfiguration");
            }
        }

        public Builder name(String filename) {
            name = filename;
            return this;
        }

        public Builder schemaVersion(long schemaVersion) {
            this.schemaVersion = schemaVersion;
            return this;
        }

        public Builder migration(RealmMigration migration) {
            this.migration = migration;
            return this;
        }

        public Builder encryptionKey(byte[] key) {
            if (key == null || key.length != 64) {
                throw new IllegalArgumentException("The provided key must be 64 bytes.");
            }
            encryptionKey = key.clone();
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(this);
        }
    }
}
