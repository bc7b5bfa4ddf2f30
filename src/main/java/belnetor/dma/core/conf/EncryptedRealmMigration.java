/*
 * Upgrades a stored Realm database schema, one numbered step at a time, from whatever version it
 * holds up to version 14. migrate copies the stored version into the oldVersion field and then
 * calls applyAllAvailableMigrations. That method offers each step to migrateIfAtVersion in
 * ascending order. A step runs only when oldVersion equals its starting version, and each success
 * bumps oldVersion, so one call runs the whole remaining chain. Every step edits the same
 * RealmSchema, and any exception thrown by a step stops the chain.
 */
package belnetor.dma.core.conf;

import io.realm.DynamicRealm;
import io.realm.FieldAttribute;
import io.realm.RealmMigration;
import io.realm.RealmObjectSchema;
import io.realm.RealmSchema;

import java.util.Objects;

/**
 * Applies the schema migration steps one after another, starting from the stored schema version.
 */
public class EncryptedRealmMigration implements RealmMigration {

    /**
     * Wraps one migration step as a callback, so migrateIfAtVersion can decide whether to run it.
     * run declares no checked exceptions.
     */
    public interface MigrationExecutor {
        void run();
    }

    /**
     * The version reached so far in the current run. migrate sets it, migrateIfAtVersion raises it
     * by one after each step that runs, and every later version check reads it.
     */
    private long oldVersion;
    private long newVersion;


    private void applyAllAvailableMigrations(DynamicRealm realm) {

        // The schema is fetched once and shared by every step, so a later step sees classes added
        // by an earlier one. For example, the version 14 step needs SwatHomeImprovement, which the
        // version 7 step created.
        RealmSchema currentSchema = realm.getSchema();

        // The steps must stay in ascending order. Example: a stored version of 11 skips the checks
        // for 0 to 10, then runs 11 to 12, 12 to 13 and 13 to 14, ending at 14. A stored version
        // of 14 or higher runs nothing.
        migrateIfAtVersion(0, () -> migrateToVersion1(currentSchema));
        migrateIfAtVersion(1, () -> migrateToVersion2(currentSchema));
        migrateIfAtVersion(2, () -> migrateToVersion3(currentSchema));
        migrateIfAtVersion(3, () -> migrateToVersion4(currentSchema));
        migrateIfAtVersion(4, () -> migrateToVersion5(currentSchema));
        migrateIfAtVersion(5, () -> migrateToVersion6(currentSchema));
        migrateIfAtVersion(6, () -> migrateToVersion7(currentSchema));
        migrateIfAtVersion(7, () -> migrateToVersion8(currentSchema));
        migrateIfAtVersion(8, () -> migrateToVersion9(currentSchema));
        migrateIfAtVersion(9, () -> migrateToVersion10(currentSchema));
        migrateIfAtVersion(10, () -> migrateToVersion11(currentSchema));
        migrateIfAtVersion(11, () -> migrateToVersion12(currentSchema));
        migrateIfAtVersion(12, () -> migrateToVersion13(currentSchema));
        migrateIfAtVersion(13, () -> migrateToVersion14(currentSchema));
    }

    private void migrateIfAtVersion(long version, EncryptedRealmMigration.MigrationExecutor migration) {
        // The test is equality rather than greater-or-equal, so each step runs at most once and
        // only when the chain has reached exactly its starting version.
        if (oldVersion == version) {
            try {
                migration.run();
                // Increment the old version so that the next step starts from the version just reached.
                oldVersion++;
            } catch (Exception e){
                // A failed step stops the migration and passes the cause on to the caller.
                throw new IllegalStateException("Realm migration from version " + version + " failed", e);
            }
        }
    }

    /**
     * If AthenaDiscount is absent, requireNonNull throws a NullPointerException, which
     * migrateIfAtVersion turns into an IllegalStateException. Making status and next_request
     * optional lets existing rows hold null in them.
     */
    private void migrateToVersion1(RealmSchema schema) throws NullPointerException {
        // SWAT Discount
        // Drops the primary key, adds a new primary key called serial
        Objects.requireNonNull(schema.get("AthenaDiscount"))
                .removePrimaryKey()
                .addField("serial", String.class, FieldAttribute.REQUIRED, FieldAttribute.PRIMARY_KEY)
                .removeField("realm_id")
                .setRequired("status", false)
                .setRequired("next_request", false);
    }

    /**
     * Creates four classes. CPE_Call is created before CPE_CallLog because the log's callList
     * field links to it.
     */
    private void migrateToVersion2(RealmSchema schema) throws NullPointerException {

        //Auth credentials table
        schema.create("SwatAuthCredentials")
                .addField("serial", String.class, FieldAttribute.PRIMARY_KEY)
                .addField("pKey", String.class)
                .addField("refreshToken", String.class);

        //Root extender information
        schema.create("SwatExtenderLocalInfo")
                .addField("interfaceId", String.class, FieldAttribute.PRIMARY_KEY)
                .addField("friendlyName", String.class)
                .setRequired("interfaceId", true)
                .setRequired("friendlyName", true);

        //Extender on-boarding information
        schema.create("SwatOnboardInfo")
                .addField("serial", String.class, FieldAttribute.PRIMARY_KEY)
                .addField("completed", Boolean.class)
                .setRequired("serial", true)
                .setRequired("completed", true);

        // The phone, type and date fields hold byte arrays, while phoneNumber and callTimeStamp
        // hold strings.
        schema.create("CPE_Call")
                .addField("id", int.class, FieldAttribute.PRIMARY_KEY, FieldAttribute.REQUIRED)
                .addField("lineIdx", int.class)
                .addField("profileIdx", int.class)
                .addField("phone", byte[].class)
                .addField("type", byte[].class)
                .addField("date", byte[].class)
                .addField("duration", int.class)
                .addField("displayed", boolean.class)
                .addField("phoneNumber", String.class)
                .addField("callTimeStamp", String.class);

        // If this lookup returns null, CPE_CallLog is not created, yet the step still counts as
        // done.
        RealmObjectSchema callSchema = schema.get("CPE_Call");
        if (callSchema != null) {
            schema.create("CPE_CallLog")
                    .addField("serialNumber", String.class, FieldAttribute.PRIMARY_KEY, FieldAttribute.REQUIRED)
                    .addRealmListField("callList", callSchema);
        }
    }

    private void migrateToVersion3(RealmSchema schema) throws NullPointerException {
        //Auth credentials table
        RealmObjectSchema swatAuthCredentialsSchema = schema.get("SwatAuthCredentials");
        // When SwatAuthCredentials is missing, the step adds nothing but oldVersion still advances
        // to 3.
        if(swatAuthCredentialsSchema != null) {
            swatAuthCredentialsSchema.addField("refreshTokenVS", String.class);
        }
    }

    private void migrateToVersion4(RealmSchema schema) throws NullPointerException {
        // Each software status row is keyed by a required, unique serial number.
        schema.create("CpeSWStatusDB")
                .addField("serialNumber", String.class, FieldAttribute.PRIMARY_KEY, FieldAttribute.REQUIRED)
                .addField("currentStatusName", String.class, FieldAttribute.REQUIRED);
    }

    private void migrateToVersion5(RealmSchema schema) throws NullPointerException {
        // CPE_Info must already exist in the stored schema. Otherwise requireNonNull throws and
        // the migration stops at version 4.
        Objects.requireNonNull(schema.get("CPE_Info"))
                .addField("hybridAccessStatus", String.class);
    }

    private void migrateToVersion6(RealmSchema schema) throws NullPointerException {

        // realmId is a boxed Integer marked REQUIRED, so it can't hold null even though the type
        // allows it.
        schema.create("SWATTenant")
                .addField("realmId", Integer.class, FieldAttribute.PRIMARY_KEY, FieldAttribute.REQUIRED)
                .addField("url", String.class)
                .addField("password", String.class)
                .addField("userName", String.class);

    }

    private void migrateToVersion7(RealmSchema schema) throws NullPointerException {

        // Three classes are built in dependency order: cures first, then node improvements that
        // list cures, then home improvements that list nodes.
        RealmObjectSchema swatNodeCureRealmObjModel = schema.create("SwatNodeCure")
                .addField("id", String.class, FieldAttribute.PRIMARY_KEY, FieldAttribute.REQUIRED)
                .addField("type", String.class)
                .addField("area", String.class);

        if (swatNodeCureRealmObjModel != null){

            RealmObjectSchema swatNodeImprovementRealmObj = schema.create("SwatNodeImprovement")
                    .addField("apId", String.class, FieldAttribute.PRIMARY_KEY, FieldAttribute.REQUIRED)
                    .addField("status", String.class)
                    .addRealmListField("cures", swatNodeCureRealmObjModel);

            if (swatNodeImprovementRealmObj != null) {

                schema.create("SwatHomeImprovement")
                        .addField("serialNumber", String.class, FieldAttribute.PRIMARY_KEY, FieldAttribute.REQUIRED)
                        .addField("batchId", String.class)
                        .addRealmListField("nodes", swatNodeImprovementRealmObj);
            }
        }
    }

    private void migrateToVersion8(RealmSchema schema) throws NullPointerException {
        //added ipv6 address field
        Objects.requireNonNull(schema.get("CPE_Info"))
                .addField("ipv6Address", String.class);

        //renamed interfaceId to nodeId
        RealmObjectSchema rootExtenderInfos = schema.get("SwatExtenderLocalInfo");
        if(rootExtenderInfos != null) {
            // Renaming keeps the existing values under the new name nodeId, rather than dropping
            // the column and adding a new one.
            rootExtenderInfos.renameField("interfaceId", "nodeId");
        }
    }

    private void migrateToVersion9(RealmSchema schema) throws NullPointerException {
        //added interface id to wifi band info
        RealmObjectSchema wifiBandInfo = schema.get("CPE_WifiBandInfo");
        // If CPE_WifiBandInfo is missing, the step changes nothing but still counts as done.
        if(wifiBandInfo != null) {
            wifiBandInfo.addField("interfaceId", String.class);
        }
    }

    private void migrateToVersion10(RealmSchema schema) throws NullPointerException {
        // A primitive boolean field can't be null, so existing CPE_Info rows get the default value
        // false.
        Objects.requireNonNull(schema.get("CPE_Info"))
                .addField("isPaired", boolean.class);
    }

    private void migrateToVersion11(RealmSchema schema) throws NullPointerException {
        //added wifi premium details
        RealmObjectSchema band = schema.get("CPE_WifiBandInfo");
        // The premium detail class links three separate fields (band24, band5, band6) to the same
        // band class. It is only created when that band class exists.
        if (band != null) {
            RealmObjectSchema premiumDetail = schema.create("CPE_WifiPremiumDetail")
                    .addRealmObjectField("band24", band)
                    .addRealmObjectField("band5", band)
                    .addRealmObjectField("band6", band);
            if (premiumDetail != null) {
                // If CPE_WifiDetails is missing, the premium detail class is still created, just
                // with nothing linking to it.
                RealmObjectSchema details = schema.get("CPE_WifiDetails");
                if (details != null) {
                    details.addField("compatibilityMode", boolean.class)
                    .addRealmObjectField("premiumDetails", premiumDetail);
                }
            }
        }


        //added bandSplit field
        Objects.requireNonNull(schema.get("CPE_WifiMainDetail"))
                .addField("isSplitWiFiAvailable", boolean.class);


        //added wifi6 into wifiGuestDetails
        RealmObjectSchema guestBand = schema.get("CPE_WifiGuestBandInfo");
        if(guestBand != null) {
            // This only runs when the guest band class exists. In that case CPE_WifiGuestDetail
            // must exist too, or requireNonNull throws.
            Objects.requireNonNull(schema.get("CPE_WifiGuestDetail"))
                    .addRealmObjectField("band6", guestBand);
        }
    }

    private void migrateToVersion12(RealmSchema schema) throws NullPointerException {
        // Adds a nullable macAddress string. Existing rows start with null.
        Objects.requireNonNull(schema.get("CPE_Info"))
                .addField("macAddress", String.class);
    }

    private void migrateToVersion13(RealmSchema schema) throws NullPointerException {
        // Adds a primitive boolean. Existing rows start as false.
        Objects.requireNonNull(schema.get("CPE_Info"))
                .addField("remoteAccessEnabled", boolean.class);
    }

    private void migrateToVersion14(RealmSchema schema) throws NullPointerException {
        // observationWindow is a boxed Long, so it is nullable, unlike the required serialNumber
        // key.
        schema.create("SwatImprovementFrequency")
                .addField("serialNumber", String.class, FieldAttribute.PRIMARY_KEY, FieldAttribute.REQUIRED)
                .addField("timestamp", String.class)
                .addField("observationWindow", Long.class);

        // Both lookups depend on classes created by the version 7 step. If either is missing, the
        // step fails with a NullPointerException wrapped in an IllegalStateException.
        Objects.requireNonNull(schema.get("SwatHomeImprovement"))
                .addField("periodEnd", String.class);
        Objects.requireNonNull(schema.get("SwatNodeCure"))
                .addField("observationWindow", Long.class);
    }

    //Called for every version change.
    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
        // The field must be set before applyAllAvailableMigrations runs, because every version
        // check reads it.
        this.oldVersion = oldVersion;
        this.newVersion = newVersion;
        applyAllAvailableMigrations(realm);
    }
}
