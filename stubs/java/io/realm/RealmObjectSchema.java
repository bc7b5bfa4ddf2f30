// Stands in for Realm Java's io.realm.RealmObjectSchema: one class's fields (name -> type), required fields and
// primary key, as a migration records them.
package io.realm;

import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RealmObjectSchema {

    private final String className;
    private final Map<String, String> fields = new LinkedHashMap<>();
    private final Set<String> required = new HashSet<>();
    private String primaryKey;

    RealmObjectSchema(String className) {
        this.className = className;
    }

    public RealmObjectSchema addField(String fieldName, Class<?> fieldType, FieldAttribute... attributes) {
        List<FieldAttribute> list = Arrays.asList(attributes);
        if (list.contains(FieldAttribute.PRIMARY_KEY) && primaryKey != null) {
            throw new IllegalStateException(className + " already has a primary key: " + primaryKey);
        }
        add(fieldName, fieldType.getName());
        // Primitive fields can hold no null, so they are always required.
        if (list.contains(FieldAttribute.REQUIRED) || fieldType.isPrimitive()) required.add(fieldName);
        if (list.contains(FieldAttribute.PRIMARY_KEY)) primaryKey = fieldName;
        return this;
    }

    public RealmObjectSchema addRealmObjectField(String fieldName, RealmObjectSchema objectSchema) {
        add(fieldName, objectSchema.className);
        return this;
    }

    public RealmObjectSchema addRealmListField(String fieldName, RealmObjectSchema objectSchema) {
        add(fieldName, "RealmList<" + objectSchema.className + ">");
        return this;
    }

    public RealmObjectSchema removeField(String fieldName) {
        check(fieldName);
        fields.remove(fieldName);
        required.remove(fieldName);
        if (fieldName.equals(primaryKey)) primaryKey = null;
        return this;
    }

    public RealmObjectSchema renameField(String currentFieldName, String newFieldName) {
        check(currentFieldName);
        add(newFieldName, fields.remove(currentFieldName));
        if (required.remove(currentFieldName)) required.add(newFieldName);
        if (currentFieldName.equals(primaryKey)) primaryKey = newFieldName;
        return this;
    }

    public RealmObjectSchema removePrimaryKey() {
        if (primaryKey == null) {
            throw new IllegalStateException(className + " doesn't have a primary key.");
        }
        primaryKey = null;
        return this;
    }

    public RealmObjectSchema setRequired(String fieldName, boolean isRequired) {
        check(fieldName);
        if (isRequired) required.add(fieldName);
        else required.remove(fieldName);
        return this;
    }

    private void add(String fieldName, String type) {
        if (fields.containsKey(fieldName)) {
            throw new IllegalArgumentException("Field already exists in '" + className + "': " + fieldName);
        }
        fields.put(fieldName, type);
    }

    private void check(String fieldName) {
        if (!fields.containsKey(fieldName)) {
            throw new IllegalStateException("Field '" + fieldName + "' does not exist in '" + className + "'.");
        }
    }
}
