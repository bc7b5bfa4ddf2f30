/*
 * Contract for stored settings and counters. saveSettings writes a whole Settings at once, the
 * getters expose single values, and the increase and reset methods change the sent-event and
 * exception counters.
 */
package com.ixvoza.lib.seclibng.interfaces

import com.ixvoza.lib.seclibng.models.DynamicPII
import com.ixvoza.lib.seclibng.models.Settings
import kotlinx.coroutines.flow.Flow
import org.json.JSONArray

/**
 * Stored settings and counters, each read as a Flow; every write reports success as a Boolean.
 */
interface PreferencesManager {
    fun getBlacklist(): Flow<JSONArray>
    fun getDynamicPII(): Flow<DynamicPII?>
    fun getDBEventCount(): Flow<Int>
    fun getFlushEventChunk(): Flow<Int>
    fun getFlushEventCount(): Flow<Int>
    fun getFlushIntervalSeconds(): Flow<Int>
    /**
     * The Flow may emit null, while StorageManager.getInstallId promises a non-null String.
     */
    fun getInstallId(): Flow<String?>
    fun getLastSettingsCheckTime(): Flow<Long>
    fun getMaxEventsInDB(): Flow<Int>
    fun getMaxEventsPerWeek(): Flow<Int>
    /**
     * Paired with setMaxEventsSentDate, whose argument is named timeInMillis, so the stored date
     * is a millisecond time.
     */
    fun getMaxEventsSentDate(): Flow<Long>
    fun getMaxResetsCount(): Flow<Int>
    fun getMaximumEventAgeInDays(): Flow<Int>
    fun getNetworkMonitoredStatus(): Flow<Boolean>
    fun getSMAPIStatus(): Flow<Boolean>
    fun getSentEventCount(): Flow<Int>
    fun getServiceStartDelay(): Flow<Int>
    fun getTraceIdKey(default: String): Flow<String>

    /**
     * Sent-event and exception counters change only through these increase and reset calls; no
     * setter takes an absolute value.
     */
    suspend fun increaseSentEventCount(count: Int): Boolean
    suspend fun increaseExceptionCount(count: Int): Boolean
    suspend fun resetExceptionCount(): Boolean
    suspend fun resetSentEventCount(): Boolean
    /**
     * One call stores every value a Settings carries, in place of separate setters for the flush,
     * limit and blacklist values read above.
     */
    suspend fun saveSettings(settings: Settings): Boolean
    suspend fun setDBEventCount(count: Int, remove: Boolean): Boolean
    suspend fun setInstallId(id: String): Boolean
    suspend fun setLastSettingsCheckTime(time: Long): Boolean
    suspend fun setMaxEventsSentDate(timeInMillis: Long): Boolean
    suspend fun setNetworkMonitoredStatus(status: Boolean): Boolean
    suspend fun setSMAPIStatus(status: Boolean): Boolean
    suspend fun setTraceIdKey(traceIdKey: String): Boolean
}
