/*
 * Maps objects to and from org.json JSONObject by reflection. A subclass marks fields with
 * JBindField. The constructor walks the class chain up to JEntityX and records each marked field's
 * JSON key, element type and collection type in the fields map. exportToJson and importFromJson
 * later walk the same chain, look each declared field up in that map and copy values across. They
 * recurse into nested JEntityX values and into lists of them. Since bind runs in the constructor,
 * the map is ready before either call.
 */
package belnetor.dma.models.obj_.json;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class JEntityX {

    /**
     * Keyed by Java field name alone, and filled once by bind. Only fields found here are exported
     * or imported.
     */
    public HashMap<String, EntityMetaData> fields;

    public JEntityX() {
        bind(this);
    }


    private void bind(JEntityX object) {
        Class<? extends JEntityX> clazz;
        try {
            clazz = object.getClass();
            fields = new HashMap<>();
            // Stopping at JEntityX keeps this class's own fields, including this map, out of the
            // binding. For a bare JEntityX the loop never runs.
            while (clazz != null && !JEntityX.class.equals(clazz)) {
                Field[] clazzFields = clazz.getDeclaredFields();
                for (Field clazzField : clazzFields) {
                    JBindField jBindField = clazzField.getAnnotation(JBindField.class);
                    if (jBindField != null) {
                        String jBindFieldName = jBindField.value();
                        if (Iterable.class.isAssignableFrom(clazzField.getType())) {
                            // Takes the first type argument as the element type, so a List<Foo>
                            // field records Foo. A raw collection field fails this cast.
                            Class entityType = (Class) ((ParameterizedType) clazzField.getGenericType()).getActualTypeArguments()[0];
                            Class collectionType = clazzField.getType();
                            fields.put(clazzField.getName(), new EntityMetaData(jBindFieldName, entityType, collectionType));
                        } else {
                            fields.put(clazzField.getName(), new EntityMetaData(jBindFieldName, clazzField.getType()));
                        }
                    }
                }
                // Superclass fields are visited after subclass fields. A superclass field with the
                // same name replaces the earlier map entry.
                clazz = (Class<? extends JEntityX>) clazz.getSuperclass();
            }
        } catch (Exception e) {
            // Any reflection failure is only printed, and the object keeps whatever entries were
            // collected before it.
            e.printStackTrace();
        }
    }

    /**
     * Null JSON gives null. Otherwise clazz needs a no-argument constructor, whose bind runs
     * before the nested import.
     */
    private <T extends JEntityX> T newEntityFromJson(JSONObject jResponse, Class<T> clazz) throws Exception {
        if (jResponse != null) {
            T object = clazz.newInstance();
            object.importFromJson(jResponse);
            return object;
        }
        return null;
    }

    /**
     * Enum.valueOf throws IllegalArgumentException for a name with no matching constant.
     * importFromJson catches that and falls back to getDefaultEnum.
     */
    private void setEnumField(Field field, String value) throws Exception {
        Enum enumValue = Enum.valueOf((Class<Enum>) field.getType(), value);
        field.set(this, enumValue);
    }

    public JSONObject exportToJson() throws Exception {

        Class<?> clazz = getClass();
        JSONObject jResponse = new JSONObject();

        while (clazz != null && !JEntityX.class.equals(clazz)) {
            Field[] clazzFields = clazz.getDeclaredFields();
            for (Field clazzField : clazzFields) {

                String fieldName = clazzField.getName();
                if (fields.containsKey(fieldName)) {

                    // Needed so private fields declared in subclasses can be read.
                    clazzField.setAccessible(true);
                    EntityMetaData entityMetaData = fields.get(fieldName);
                    Object fieldObject = clazzField.get(this);

                    // Null fields are skipped, so their key is absent from the output rather than
                    // set to JSON null.
                    if (fieldObject != null) {
                        if (entityMetaData.isArray) {
                            Iterable fieldCollection = (Iterable) fieldObject;
                            JSONArray jsonCollection = new JSONArray();// For multiple entity array

                            if (entityMetaData.isDerivedFromEntity) {
                                // Each item is exported through its own exportToJson, nesting
                                // objects inside the array.
                                for (JEntityX fieldCollectionItem : (Iterable<JEntityX>) fieldCollection) {
                                    jsonCollection.put(fieldCollectionItem.exportToJson());
                                }
                            } else {
                                for (Object fieldCollectionItem : fieldCollection) {
                                    // Non-entity items go into the array as they are.
                                    jsonCollection.put(fieldCollectionItem);
                                }
                            }

                            jResponse.put(entityMetaData.key, jsonCollection);
                        } else if (entityMetaData.isDerivedFromEntity) {
                            // The attribute is a derived entity
                            jResponse.put(entityMetaData.key, ((JEntityX) fieldObject).exportToJson());
                        } else {
                            jResponse.put(entityMetaData.key, fieldObject);
                        }
                    }
                }
            }
            clazz = (Class<? extends JEntityX>) clazz.getSuperclass();
        }

        return jResponse;
    }

    /**
     * Fills bound fields from jResponse. isNull is true both for a missing key and for JSON null,
     * so such fields keep their current value.
     */
    public void importFromJson(JSONObject jResponse) throws Exception {
        Class<? extends JEntityX> clazz = getClass();

        while (clazz != null && !JEntityX.class.equals(clazz)) {
            Field[] clazzFields = clazz.getDeclaredFields();
            for (Field clazzField : clazzFields) {
                String fieldName = clazzField.getName();
                if (fields.containsKey(fieldName)) {
                    clazzField.setAccessible(true);
                    EntityMetaData entityMetaData = fields.get(fieldName);

                    if (!jResponse.isNull(entityMetaData.key)) {
                        if (entityMetaData.isArray) { // For multiple entity array

                            // Read array from json
                            JSONArray dataList = null;
                            // getJSONArray throws when the value is not an array. That is
                            // swallowed, dataList stays null and the field is left unchanged.
                            try {
                                dataList = jResponse.getJSONArray(entityMetaData.key);
                            } catch (Exception e) {
                            }

                            // The declared field type is instantiated by newCollection and cast to
                            // List, so it must be a concrete List class such as ArrayList. An
                            // interface type makes newInstance throw, and that exception leaves
                            // this method.
                            if (dataList != null) {

                                // Create collection
                                List dataCollection = (List) newCollection(entityMetaData.collectionType);

                                if (entityMetaData.isDerivedFromEntity) {
                                    // The attribute is an array containing derived entities

                                    for (int i = 0; i < dataList.length(); i++) {
                                        // Every element must be a JSON object, or getJSONObject
                                        // throws.
                                        dataCollection.add(newEntityFromJson(dataList.getJSONObject(i), entityMetaData.entityType));
                                    }

                                } else {
                                    // The attribute is an array not containing derived entities

                                    for (int i = 0; i < dataList.length(); i++) {
                                        // Elements keep the types org.json produced, such as
                                        // Integer or String. They are not converted to the field's
                                        // generic element type.
                                        dataCollection.add(dataList.get(i));
                                    }
                                }

                                // Set collection
                                clazzField.set(this, dataCollection);
                            }
                        } else if (entityMetaData.isDerivedFromEntity) {
                            // The attribute is a derived entity
                            clazzField.set(this, newEntityFromJson(jResponse.getJSONObject(entityMetaData.key), entityMetaData.entityType));
                        } else {
                            // The attribute is not a derived entity
                            Object jObject = jResponse.get(entityMetaData.key);

                            // Maps a JSON string to an enum constant by name. For example, "POST"
                            // into an HttpResponseCode.httpMethod field sets POST, while "HEAD"
                            // has no constant and takes getDefaultEnum's value.
                            if (clazzField.getType().isEnum() && jObject instanceof String) {
                                String enumName = (String) jObject;
                                try {
                                    setEnumField(clazzField, enumName);
                                } catch (IllegalArgumentException e) {
                                    clazzField.set(this, getDefaultEnum(clazzField));
                                }
                            } else {
                                // The value is set as org.json returned it, so its runtime type
                                // must fit the field. Reflection throws IllegalArgumentException
                                // otherwise, for example when a JSON number meets a String field.
                                clazzField.set(this, jObject);
                            }
                        }
                    }
                }
            }
            clazz = (Class<? extends JEntityX>) clazz.getSuperclass();
        }
    }


    /**
     * Uses the class's no-argument constructor, and any exception reaches importFromJson's caller.
     */
    private <T> T newCollection(Class<T> clazz) throws Exception {
        return clazz.newInstance();
    }

    /**
     * Fallback for unknown enum names. It returns null here, and a subclass may override it to
     * pick a constant per field.
     */
    public Object getDefaultEnum(Field field) {
        return null;
    }

    /**
     * Binding data for one annotated field, built by bind and read by export and import.
     */
    public static class EntityMetaData {

        /**
         * The JSON key, taken from the JBindField value.
         */
        public String key;
        public boolean isArray;
        public boolean isDerivedFromEntity;
        /**
         * The element type for collection fields, or the field's own type otherwise.
         */
        public Class entityType;
        /**
         * Set to void.class for fields that are not collections.
         */
        public Class<?> collectionType;

        public EntityMetaData(String key, Class entityType, Class collectionType) {
            this.key = key;
            this.entityType = entityType;
            this.collectionType = collectionType;
            this.isArray = true;

            // Tested on the element type, so List<SomeEntity> items are recursed into while
            // List<String> items are copied directly.
            this.isDerivedFromEntity = JEntityX.class.isAssignableFrom(entityType);
        }

        public EntityMetaData(String key, Class entityType) {
            this.isArray = false;
            this.key = key;
            this.entityType = entityType;
            this.collectionType = void.class;

            this.isDerivedFromEntity = JEntityX.class.isAssignableFrom(entityType);
        }

        public Class getEntityType() {
            return entityType;
        }
    }
}
