package com.ixvoza.idtmlib.lib.storage.basic;

import android.content.SharedPreferences;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Provider of shared preferences.
 */

public class Preferences {

    private SharedPreferences preferences;

    private Type stringListType;
    private Type integerListType;
    private Type stringMapType;
    private Type integerMapType;

    /**
     * The constructor.
     *
     * @param preferences the previously retrieved shared preferences.
     */
    public Preferences(SharedPreferences preferences) {
        this.preferences = preferences;
        // Anonymous TypeToken subclasses keep the generic element types, which a plain class
        // literal would erase.
        stringListType = new TypeToken<List<String>>() {
        }.getType();
        integerListType = new TypeToken<List<Integer>>() {
        }.getType();
        stringMapType = new TypeToken<Map<String, String>>() {
        }.getType();
        integerMapType = new TypeToken<Map<String, Integer>>() {
        }.getType();
    }

    /**
     * Removes values from shared preferences given the names
     *
     * @param names keys to find them
     */
    public void remove(String... names) {
        // Each name goes through its own set call, so removing n names makes n separate commits.
        for (String name : names) {
            set(name, null);
        }
    }

    /**
     * Sets a single value to store into the shared preferences
     *
     * @param name  key of the object to set
     * @param value object to set
     */
    public void set(String name, Object value) {
        set(Collections.singletonMap(name, value));
    }

    /**
     * Sets values into the shared preferences
     *
     * @param map map [key-value] of objects to store
     */
    public void set(Map<String, Object> map) {
        SharedPreferences.Editor editor = preferences.edit();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            // Null removes the key, Enum is stored by name() and unknown types by toString(). A
            // Set must hold only strings.
            if (value == null) editor.remove(key);
            else if (value instanceof Boolean) editor.putBoolean(key, (Boolean) value);
            else if (value instanceof Integer) editor.putInt(key, (Integer) value);
            else if (value instanceof Float) editor.putFloat(key, (Float) value);
            else if (value instanceof Long) editor.putLong(key, (Long) value);
            else if (value instanceof String) editor.putString(key, (String) value);
            else if (value instanceof Set) editor.putStringSet(key, (Set) value);
            else if (value instanceof Enum) editor.putString(key, ((Enum) value).name());
            else editor.putString(key, value.toString());
        }
        // commit writes synchronously, so a read right after sees the values, and all entries of
        // the map land in one write.
        editor.commit();
    }

    /**
     * Clears all the shared preferences
     */
    public void clearAllPreferences() {
        // Removes every key in this file, including "environment" and all encrypted values.
        preferences.edit().clear().commit();
    }

    /**
     * Gets a string given a key
     *
     * @param key to get the stored shared preference
     * @return string stored in the shared preferences
     */
    public String getString(String key) {
        // Returns null when the key is absent, and throws ClassCastException if a non-string was
        // stored under it.
        return preferences.getString(key, null);
    }

}
