// Stands in for Realm Java's io.realm.RealmQuery: equality filters over one table of the in-memory store.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class RealmQuery<E extends RealmObject> {

    private final RealmStore store;
    private final Class<E> clazz;
    private final List<Field> fields = new ArrayList<>();
    private final List<Object> values = new ArrayList<>();

    RealmQuery(RealmStore store, Class<E> clazz) {
        this.store = store;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return condition(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return condition(fieldName, value);
    }

    private RealmQuery<E> condition(String fieldName, Object value) {
        fields.add(RealmStore.field(clazz, fieldName));
        values.add(value);
        return this;
    }

    public RealmResults<E> findAll() {
        List<E> found = new ArrayList<>();
        for (E row : store.rows(clazz)) {
            if (matches(row)) found.add(row);
        }
        return new RealmResults<>(found);
    }

    public E findFirst() {
        for (E row : store.rows(clazz)) {
            if (matches(row)) return row;
        }
        return null;
    }

    private boolean matches(E row) {
        for (int i = 0; i < fields.size(); i++) {
            if (!Objects.equals(RealmStore.get(fields.get(i), row), values.get(i))) return false;
        }
        return true;
    }
}
