// Part of the Realm Java stand-in (no Realm class): the in-memory database of one RealmConfiguration name.
// Each table holds the managed objects of one model class; stored and read-out objects are deep copies of the
// persisted fields (all instance fields below RealmObject except transient and @Ignore ones).
package io.realm;

import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantLock;

final class RealmStore {

    private static final Map<String, RealmStore> STORES = new HashMap<>();
    private static final Map<Class<?>, List<Field>> FIELDS = new ConcurrentHashMap<>();

    final ReentrantLock writeLock = new ReentrantLock();
    private final Map<Class<?>, List<RealmObject>> tables = new ConcurrentHashMap<>();
    private final RealmSchema schema = new RealmSchema();
    private final byte[] key;
    private long schemaVersion;

    private RealmStore(RealmConfiguration configuration) {
        key = configuration.encryptionKey;
        schemaVersion = configuration.schemaVersion;
    }

    static synchronized RealmStore open(RealmConfiguration configuration) {
        RealmStore store = STORES.get(configuration.name);
        if (store == null) {
            store = new RealmStore(configuration);
            STORES.put(configuration.name, store);
            return store;
        }
        if (!Arrays.equals(store.key, configuration.encryptionKey)) {
            throw new IllegalArgumentException("Realm file decryption failed: wrong encryption key for " + configuration.name);
        }
        if (configuration.schemaVersion < store.schemaVersion) {
            throw new IllegalArgumentException("Provided schema version " + configuration.schemaVersion
                    + " is less than last set version " + store.schemaVersion + ".");
        }
        if (configuration.schemaVersion > store.schemaVersion) {
            if (configuration.migration == null) {
                throw new IllegalStateException("Migration is required for " + configuration.name);
            }
            configuration.migration.migrate(new DynamicRealm(store.schema), store.schemaVersion, configuration.schemaVersion);
            store.schemaVersion = configuration.schemaVersion;
        }
        return store;
    }

    @SuppressWarnings("unchecked")
    <E extends RealmObject> List<E> rows(Class<E> clazz) {
        return (List<E>) tables.computeIfAbsent(clazz, c -> new CopyOnWriteArrayList<>());
    }

    /** Stores a copy of obj, or copies obj onto the row with the same primary key; returns the row. */
    @SuppressWarnings("unchecked")
    <E extends RealmObject> E upsert(E obj) {
        Class<E> clazz = (Class<E>) obj.getClass();
        Field primaryKey = null;
        for (Field f : fields(clazz)) {
            if (f.isAnnotationPresent(PrimaryKey.class)) primaryKey = f;
        }
        if (primaryKey == null) {
            throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: " + clazz);
        }
        Object key = get(primaryKey, obj);
        List<E> rows = rows(clazz);
        for (E row : rows) {
            if (Objects.equals(get(primaryKey, row), key)) {
                copyFields(obj, row, new IdentityHashMap<>());
                return row;
            }
        }
        E row = copy(obj, new IdentityHashMap<>());
        row.realm$store = this;
        rows.add(row);
        return row;
    }

    void delete(RealmObject row) {
        if (!writeLock.isHeldByCurrentThread()) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
        tables.getOrDefault(row.getClass(), new ArrayList<>()).remove(row);
        row.realm$store = null;
    }

    /** A detached deep copy of the persisted fields. */
    @SuppressWarnings("unchecked")
    static <E extends RealmObject> E copy(E src, Map<Object, Object> copies) {
        Object done = copies.get(src);
        if (done != null) return (E) done;
        E dst;
        try {
            Constructor<?> constructor = src.getClass().getDeclaredConstructor();
            constructor.setAccessible(true);
            dst = (E) constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("A RealmObject needs a no-argument constructor: " + src.getClass(), e);
        }
        copies.put(src, dst);
        copyFields(src, dst, copies);
        return dst;
    }

    private static void copyFields(Object src, Object dst, Map<Object, Object> copies) {
        for (Field f : fields(src.getClass())) {
            try {
                f.set(dst, copyValue(f.get(src), copies));
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private static Object copyValue(Object value, Map<Object, Object> copies) {
        if (value instanceof RealmObject) return copy((RealmObject) value, copies);
        if (value instanceof byte[]) return ((byte[]) value).clone();
        if (value instanceof RealmList) {
            RealmList<Object> list = new RealmList<>();
            for (Object element : (RealmList<?>) value) list.add(copyValue(element, copies));
            return list;
        }
        return value;
    }

    /** The persisted fields of a model class, accessible. */
    static List<Field> fields(Class<?> clazz) {
        return FIELDS.computeIfAbsent(clazz, c -> {
            List<Field> list = new ArrayList<>();
            for (Class<?> k = c; k != null && k != RealmObject.class && k != Object.class; k = k.getSuperclass()) {
                for (Field f : k.getDeclaredFields()) {
                    int m = f.getModifiers();
                    if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic() || f.isAnnotationPresent(Ignore.class)) continue;
                    f.setAccessible(true);
                    list.add(f);
                }
            }
            return list;
        });
    }

    static Field field(Class<?> clazz, String name) {
        for (Field f : fields(clazz)) {
            if (f.getName().equals(name)) return f;
        }
        throw new IllegalArgumentException("Invalid query: field '" + name + "' not found in class '" + clazz.getSimpleName() + "'.");
    }

    static Object get(Field f, Object obj) {
        try {
            return f.get(obj);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
