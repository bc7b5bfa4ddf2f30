/*
 * Declares the typed DataStore preference keys the library stores, plus the name of the shared
 * preferences store. Each factory binds a saved name to one value type (Int, Long, String or
 * Boolean), so reads and writes are type checked at compile time. The string passed in is the name
 * under which the value is saved, so renaming it leaves values already written under the old name
 * unread.
 */
package com.ixvoza.lib.seclibng.managers

import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey

internal object PreferencesConstants {
    val KEY_FLUSH_INTERVAL_SECONDS = intPreferencesKey("FLUSH_INTERVAL_SECONDS")
    val KEY_FLUSH_EVENT_COUNT = intPreferencesKey("FLUSH_EVENT_COUNT")
    val KEY_FLUSH_EVENT_CHUNK = intPreferencesKey("FLUSH_EVENT_CHUNK")
    val KEY_MAX_DB_EVENTS_COUNT = intPreferencesKey("MAX_DB_EVENTS_COUNT")
    val KEY_MAX_EVENTS_COUNT = intPreferencesKey("MAX_EVENTS_COUNT")
    val KEY_MAX_RESETS_COUNT = intPreferencesKey("MAX_RESETS_COUNT")
    val KEY_MAX_EVENT_AGE = intPreferencesKey("MAX_EVENT_AGE")
    val KEY_BLACKLIST = stringPreferencesKey("BLACKLIST")
    val KEY_DYNAMIC_PII = stringPreferencesKey("DYNAMIC_PII")
    val KEY_START_DATE_FOR_SETTINGS = longPreferencesKey("START_DATE_FOR_SETTINGS")
    val KEY_SMAPI_STATUS = booleanPreferencesKey("SMAPI_STATUS")
    val KEY_NETWORK_MONITORED_STATUS = booleanPreferencesKey("NETWORK_MONITORED_STATUS")
    val KEY_DB_EVENT_COUNT = intPreferencesKey("DB_EVENT_COUNT")
    val KEY_INSTALL_ID = stringPreferencesKey("INSTALL_ID")
    val KEY_TRACE_ID_KEY = stringPreferencesKey("TRACE_ID_KEY")
    val KEY_NO_OF_EVENTS_SENT = intPreferencesKey("NO_OF_EVENTS_SENT")
    val KEY_MAX_NO_OF_EVENTS_SENT_START_DATE = longPreferencesKey("MAX_NO_OF_EVENTS_SENT_START_DATE")
    val KEY_EXCEPTION_COUNT = intPreferencesKey("EXCEPTION_COUNT")
    val KEY_SERVICE_START_DELAY = intPreferencesKey("SERVICE_START_DELAY")

    /**
     * Names the store itself rather than a key in it; as a plain String it can be const.
     */
    const val SHARED_PREFERENCE_NAME = "config"
}
