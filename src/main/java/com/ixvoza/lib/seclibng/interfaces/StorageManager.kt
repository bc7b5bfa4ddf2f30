/*
 * Contract that puts event and crash storage together with settings and counters. It mirrors
 * DatabaseManager and PreferencesManager, sometimes under different names. Crashes go in and out
 * as CrashModel, whereas DatabaseManager deals in the JSON text that CrashString holds. Counters
 * change only through increase and reset calls.
 */
package com.ixvoza.lib.seclibng.interfaces

import com.ixvoza.lib.seclibng.models.DynamicPII
import com.ixvoza.lib.seclibng.models.Event
import com.ixvoza.lib.seclibng.models.Settings
import com.ixvoza.lib.seclibng.models.crash_report.CrashModel
import kotlinx.coroutines.flow.Flow
import org.json.JSONArray

/**
 * Events and crashes (database) and settings and counters (preferences) behind one facade.
 */
interface StorageManager {
    fun getEvents(): Flow<List<Event>>
    suspend fun getEvents(count: Int): List<Event>
    suspend fun saveEvent(event: Event): Boolean
    suspend fun deleteEvents(events: List<Event>): Boolean
    suspend fun deleteEventsBefore(timestamp: Long): Boolean
    suspend fun deleteOldestEvent(): Boolean
    suspend fun deleteAllEvents(): Boolean
    fun getEventsCount(): Flow<Int>

    /**
     * Returns a CrashModel or null, while DatabaseManager.getCrash hands out raw JSON text.
     */
    suspend fun getCrashs(): CrashModel?
    fun insertCrash(crashModel: CrashModel)
    suspend fun deleteCrash()
    /**
     * These two are plain calls, not suspend ones, unlike getCrashs and deleteCrash.
     */
    fun saveException(crashModel: CrashModel)
    fun popException(): CrashModel?

    fun getInstallId(): Flow<String>
    fun getBlacklistKeys(): Flow<JSONArray>
    fun getDynamicPII(): Flow<DynamicPII?>
    fun getFlushEventChunk(): Flow<Int>
    fun getFlushEventCount(): Flow<Int>
    fun getFlushTimeInterval(): Flow<Int>
    fun getMaximumEventAgeInDays(): Flow<Int>
    fun getMaximumEventsInStorage(): Flow<Int>
    fun getMaximumEventsPerWeek(): Flow<Int>
    fun getNetworkStatus(): Flow<Boolean>
    fun getSMAPIStatus(): Flow<Boolean>
    fun getSentEventCount(): Flow<Int>
    fun getTraceIdKey(default: String): Flow<String>
    /**
     * Unlike the getters above, these two return a single value from a suspend call instead of a
     * Flow.
     */
    suspend fun getLastSettingCheckTime(): Long
    suspend fun getMaxEventsSentDate(): Long

    /**
     * The counters here can only be increased by a count or reset; no call sets them to a given
     * value.
     */
    suspend fun increaseExceptionCount(count: Int): Boolean
    suspend fun increaseSentEventCount(count: Int): Boolean
    suspend fun resetExceptionCount(): Boolean
    suspend fun resetSentEventCount(): Boolean
    suspend fun saveSettings(settings: Settings): Boolean
    suspend fun setLastSettingCheckTime(time: Long): Boolean
    suspend fun setMaxEventsSentDate(timeInMillis: Long): Boolean
    suspend fun setNetworkStatus(status: Boolean): Boolean
    suspend fun setSMAPIStatus(status: Boolean): Boolean
    suspend fun setTraceIdKey(traceIdKey: String): Boolean
}
