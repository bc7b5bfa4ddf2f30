/*
 * Stores and reads this library's settings, counters and flags in a single preferences DataStore.
 * Reads are flows: each one maps a single key to its value or a default and skips repeated values.
 * If reading fails with an IO error, the flow falls back to empty preferences. Writes are suspend
 * calls that run one edit and return true or false for success. saveSettings writes a whole
 * Settings object in one edit and resets the sent-event counter. The blacklist and dynamic PII are
 * stored as JSON strings and parsed again when read.
 */
package com.ixvoza.lib.seclibng.managers

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.emptyPreferences
import com.squareup.moshi.adapter
import com.ixvoza.lib.seclibng.interfaces.PreferencesManager
import com.ixvoza.lib.seclibng.models.DynamicPII
import com.ixvoza.lib.seclibng.models.Settings
import com.ixvoza.lib.seclibng.utils.moshi
import java.io.IOException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import org.json.JSONArray
import org.json.JSONException

/**
 * Every read and write goes through this one DataStore, which applies edits one at a time.
 */
class PreferencesManagerImpl(private val dataStore: DataStore<Preferences>
) : PreferencesManager {


    // Read errors fall back to empty preferences; anything else is rethrown
    private fun getData() = dataStore.data.catch { exception ->
        if (exception is IOException) {
            // With empty preferences, every key reads as its default or null, so the flow does not
            // fail.
            emit(emptyPreferences())
        } else {
            // Other errors are rethrown, including coroutine cancellation, so they are not hidden
            // behind default values.
            throw exception
        }
    }


    // Stores the value, or removes the key when the value is null
    private fun <T> MutablePreferences.set(key: Preferences.Key<T>, value: T?) {
        // saveSettings uses this for the optional dynamic PII, so a null value deletes the stored
        // key.
        if (value != null) this[key] = value else this.remove(key)
    }


    /**
     * A missing key parses the default "[]", and stored text that is not a JSON array gives an
     * empty JSONArray.
     */
    override fun getBlacklist() = getData(PreferencesConstants.KEY_BLACKLIST, "[]").map {
        try {
            JSONArray(it)
        } catch (e: JSONException) {
            JSONArray()
        }
    }

    /**
     * A missing key gives null without parsing, and any deserialization error also gives null, so
     * callers cannot tell an absent value from an unreadable one.
     */
    override fun getDynamicPII() = getData(PreferencesConstants.KEY_DYNAMIC_PII).map { dynamicPiiString ->
        dynamicPiiString?.let {
            try {
                moshi().adapter<DynamicPII>().fromJson(it)
            } catch (exception: Exception) {
                null
            }
        }
    }

    override fun getDBEventCount() = getData(PreferencesConstants.KEY_DB_EVENT_COUNT, 0)

    override fun getFlushEventChunk() =
        getData(PreferencesConstants.KEY_FLUSH_EVENT_CHUNK, Settings.DEFAULT_FLUSH_EVENT_CHUNK)

    override fun getFlushEventCount() =
        getData(PreferencesConstants.KEY_FLUSH_EVENT_COUNT, Settings.DEFAULT_FLUSH_EVENT_COUNT)

    override fun getFlushIntervalSeconds() =
        getData(PreferencesConstants.KEY_FLUSH_INTERVAL_SECONDS, Settings.DEFAULT_FLUSH_INTERVAL_SECONDS)

    override fun getInstallId() = getData(PreferencesConstants.KEY_INSTALL_ID)

    /**
     * 0L is read when no check time has been saved yet.
     */
    override fun getLastSettingsCheckTime() = getData(PreferencesConstants.KEY_START_DATE_FOR_SETTINGS, 0L)

    override fun getMaxEventsInDB() = getData(PreferencesConstants.KEY_MAX_DB_EVENTS_COUNT, Settings.DEFAULT_MAX_NO_EVENTS_IN_DB)

    override fun getMaxEventsPerWeek() = getData(PreferencesConstants.KEY_MAX_EVENTS_COUNT, Settings.DEFAULT_MAX_NO_OF_EVENTS)

    override fun getMaxEventsSentDate() = getData(PreferencesConstants.KEY_MAX_NO_OF_EVENTS_SENT_START_DATE, 0L)

    override fun getMaxResetsCount() = getData(PreferencesConstants.KEY_MAX_RESETS_COUNT, Settings.DEFAULT_MAX_RESETS_COUNT)

    override fun getMaximumEventAgeInDays() = getData(PreferencesConstants.KEY_MAX_EVENT_AGE, Settings.DEFAULT_MAX_EVENT_AGE)

    override fun getNetworkMonitoredStatus() = getData(PreferencesConstants.KEY_NETWORK_MONITORED_STATUS, true)

    override fun getSMAPIStatus() = getData(PreferencesConstants.KEY_SMAPI_STATUS, true)

    override fun getSentEventCount() = getData(PreferencesConstants.KEY_NO_OF_EVENTS_SENT, 0)

    override fun getServiceStartDelay() = getData(PreferencesConstants.KEY_SERVICE_START_DELAY, Settings.DEFAULT_START_SERVICE_DELAY)

    /**
     * The caller supplies the default, and it is never written back.
     */
    override fun getTraceIdKey(default: String) = getData(PreferencesConstants.KEY_TRACE_ID_KEY, default)

    /**
     * The read and the write happen in the same edit, so two increments cannot overwrite each
     * other. For example, stored 5 plus count 3 gives 8, and an absent key plus 3 gives 3.
     */
    override suspend fun increaseSentEventCount(count: Int) = setData {
        it[PreferencesConstants.KEY_NO_OF_EVENTS_SENT] =
            (it[PreferencesConstants.KEY_NO_OF_EVENTS_SENT] ?: 0) + count
    }

    override suspend fun increaseExceptionCount(count: Int) = setData {
        it[PreferencesConstants.KEY_EXCEPTION_COUNT] =
            (it[PreferencesConstants.KEY_EXCEPTION_COUNT] ?: 0) + count
    }

    /**
     * Resetting stores 0 rather than removing the key.
     */
    override suspend fun resetExceptionCount() = setData(PreferencesConstants.KEY_EXCEPTION_COUNT, 0)

    override suspend fun resetSentEventCount() = setData(PreferencesConstants.KEY_NO_OF_EVENTS_SENT, 0)

    /**
     * All keys are written in one edit, so readers see either the old settings or the new ones,
     * never a mix.
     */
    override suspend fun saveSettings(settings: Settings) = setData {
        it[PreferencesConstants.KEY_SERVICE_START_DELAY] = settings.serviceStartDelay
        it[PreferencesConstants.KEY_FLUSH_INTERVAL_SECONDS] = settings.flushIntervalSeconds
        it[PreferencesConstants.KEY_FLUSH_EVENT_COUNT] = settings.flushEventCount
        it[PreferencesConstants.KEY_FLUSH_EVENT_CHUNK] = settings.flushEventChunk
        it[PreferencesConstants.KEY_MAX_DB_EVENTS_COUNT] = settings.maxEventsInDB
        it[PreferencesConstants.KEY_MAX_EVENTS_COUNT] = settings.maxEventsCount
        it[PreferencesConstants.KEY_MAX_RESETS_COUNT] = settings.maxResetsCount
        it[PreferencesConstants.KEY_MAX_EVENT_AGE] = settings.maxEventAge
        // Stored as JSON text indented by 4 spaces, which getBlacklist parses back into an array.
        it[PreferencesConstants.KEY_BLACKLIST] = settings.blacklist.toString(4)
        // A null dynamicPII removes the key, so getDynamicPII then emits null.
        it.set(PreferencesConstants.KEY_DYNAMIC_PII,
            settings.dynamicPII?.let { pii ->
                moshi().adapter<DynamicPII>().toJson(pii)
            }
        )
        // New settings also restart the sent-event count at 0.
        it[PreferencesConstants.KEY_NO_OF_EVENTS_SENT] = 0
    }

    override suspend fun setDBEventCount(count: Int, remove: Boolean) = setData {
        val currentCount = (it[PreferencesConstants.KEY_DB_EVENT_COUNT] ?: 0)
        // For example, a stored 10 with count 4 becomes 6 when remove is true and 14 otherwise. A
        // missing key counts as 0.
        it[PreferencesConstants.KEY_DB_EVENT_COUNT] = if (remove) currentCount - count
        else currentCount + count
    }

    override suspend fun setInstallId(id: String) = setData(PreferencesConstants.KEY_INSTALL_ID, id)

    override suspend fun setLastSettingsCheckTime(time: Long): Boolean =
        setData(PreferencesConstants.KEY_START_DATE_FOR_SETTINGS, time)

    override suspend fun setMaxEventsSentDate(timeInMillis: Long) =
        setData(PreferencesConstants.KEY_MAX_NO_OF_EVENTS_SENT_START_DATE, timeInMillis)

    override suspend fun setNetworkMonitoredStatus(status: Boolean) =
        setData(PreferencesConstants.KEY_NETWORK_MONITORED_STATUS, status)

    override suspend fun setSMAPIStatus(status: Boolean) =
        setData(PreferencesConstants.KEY_SMAPI_STATUS, status)

    override suspend fun setTraceIdKey(traceIdKey: String) = setData(PreferencesConstants.KEY_TRACE_ID_KEY, traceIdKey)

    /**
     * Returns true only when the edit finished. Cancellation is rethrown so it still reaches the
     * caller, and any other exception, from disk or from the transform, gives false.
     */
    suspend fun setData(transform: suspend (MutablePreferences) -> Unit) = try {
        dataStore.edit { transform(it) }
        true
    } catch (exception: CancellationException) {
        throw exception
    } catch (exception: Exception) {
        false
    }

    /**
     * The DataStore flow emits whenever any key changes, and distinctUntilChanged keeps only
     * changes to this key's resolved value.
     */
    fun <T> getData(
        key: Preferences.Key<T>,
        defaultValue: T
    ) = getData()
        .map { it[key] ?: defaultValue }
        .distinctUntilChanged()

    /**
     * Emits null while the key is absent.
     */
    fun <T> getData(key: Preferences.Key<T>) =
        getData().map { it[key] }.distinctUntilChanged()

    /**
     * Writes a single key, returning the same success flag as the transform version.
     */
    suspend fun <T> setData(key: Preferences.Key<T>, value: T) =
        setData { it[key] = value }


}
