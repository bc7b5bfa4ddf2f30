/*
 * Implements StorageManager by passing calls to a PreferencesManager for settings, counters and
 * flags, and to a DatabaseManager for events and the saved crash. Crash models are turned into
 * JSON with Moshi when inserted and parsed back when read. Install-id reads go through
 * InstallIdFlow, which uses the internal preferencesManager to store a generated id when none
 * exists. A separate FIFO queue kept only in memory holds exceptions from saveException until
 * popException takes them.
 */
package com.ixvoza.lib.seclibng.managers

import com.squareup.moshi.adapter
import com.ixvoza.lib.seclibng.database.CrashString
import com.ixvoza.lib.seclibng.interfaces.DatabaseManager
import com.ixvoza.lib.seclibng.interfaces.PreferencesManager
import com.ixvoza.lib.seclibng.interfaces.StorageManager
import com.ixvoza.lib.seclibng.models.DynamicPII
import com.ixvoza.lib.seclibng.models.Event
import com.ixvoza.lib.seclibng.models.Settings
import com.ixvoza.lib.seclibng.models.crash_report.CrashModel
import com.ixvoza.lib.seclibng.utils.moshi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.firstOrNull
import org.json.JSONArray

class StorageManagerImpl(
    internal val preferencesManager: PreferencesManager,
    private val databaseManager: DatabaseManager
) : StorageManager {

    /**
     * Not written to preferences or the database, so queued exceptions last only as long as this
     * instance.
     */
    private val exceptions: ArrayDeque<CrashModel> = ArrayDeque()

    /**
     * A missing crash string and JSON that fails to parse both give null, so callers cannot tell
     * the two apart.
     */
    override suspend fun getCrashs(): CrashModel? {
        val crashString = databaseManager.getCrash()
        return if (crashString != null) {
            try {
                moshi().adapter<CrashModel>().fromJson(crashString)
            } catch (ex: Exception) {
                null
            }
        } else {
            null
        }
    }

    override fun getEvents(): Flow<List<Event>> {
        return databaseManager.getEvents()
    }

    /**
     * When the stored id is null, a random UUID is written back with setInstallId before it is
     * emitted, so later reads get that same id.
     */
    override fun getInstallId(): Flow<String> =
        InstallIdFlow(preferencesManager.getInstallId(), this)

    override suspend fun getLastSettingCheckTime(): Long {
        // firstOrNull reads one value and stops collecting. A flow that completes without
        // emitting, or emits null, gives 0L.
        return preferencesManager.getLastSettingsCheckTime().firstOrNull() ?: 0L
    }

    override suspend fun getMaxEventsSentDate(): Long {
        // Same single-read pattern, with 0L when no date is present.
        return preferencesManager.getMaxEventsSentDate().firstOrNull() ?: 0L
    }

    /**
     * Not suspending, so the Moshi encoding runs on the caller's thread. The crash is stored as a
     * JSON string in CrashString, the form that getCrashs decodes.
     */
    override fun insertCrash(crashModel: CrashModel) {
        val crashString = moshi().adapter<CrashModel>().toJson(crashModel)
        databaseManager.insertCrash(CrashString(crash = crashString))
    }

    /**
     * Event reads and deletes pass straight to DatabaseManager, and its Boolean results come back
     * unchanged.
     */
    override suspend fun getEvents(count: Int): List<Event> {
        return databaseManager.getEvents(count)
    }

    override suspend fun deleteAllEvents(): Boolean {
        return databaseManager.deleteAllEvents()
    }

    override suspend fun deleteCrash() {
        databaseManager.deleteCrash()
    }

    override suspend fun deleteEvents(events: List<Event>): Boolean {
        return databaseManager.deleteEvents(events)
    }

    override suspend fun deleteEventsBefore(timestamp: Long): Boolean {
        return databaseManager.deleteEventsBefore(timestamp)
    }

    override suspend fun deleteOldestEvent(): Boolean {
        return databaseManager.deleteOldestEvent()
    }

    /**
     * These getters return the preferences or database flows as they are, with no defaults or
     * mapping added here.
     */
    override fun getBlacklistKeys(): Flow<JSONArray> {
        return preferencesManager.getBlacklist()
    }

    override fun getDynamicPII(): Flow<DynamicPII?> {
        return preferencesManager.getDynamicPII()
    }

    override fun getEventsCount(): Flow<Int> {
        return databaseManager.getEventsCount()
    }
    override fun getFlushEventChunk(): Flow<Int> {
        return preferencesManager.getFlushEventChunk()
    }
    override fun getFlushEventCount(): Flow<Int> {
        return preferencesManager.getFlushEventCount()
    }
    override fun getFlushTimeInterval(): Flow<Int> {
        return preferencesManager.getFlushIntervalSeconds()
    }
    override fun getMaximumEventAgeInDays(): Flow<Int> {
        return preferencesManager.getMaximumEventAgeInDays()
    }
    override fun getMaximumEventsInStorage(): Flow<Int> {
        return preferencesManager.getMaxEventsInDB()
    }
    override fun getMaximumEventsPerWeek(): Flow<Int> {
        return preferencesManager.getMaxEventsPerWeek()
    }
    override fun getNetworkStatus(): Flow<Boolean> {
        return preferencesManager.getNetworkMonitoredStatus()
    }
    override fun getSMAPIStatus(): Flow<Boolean> {
        return preferencesManager.getSMAPIStatus()
    }
    override fun getSentEventCount(): Flow<Int> {
        return preferencesManager.getSentEventCount()
    }
    override fun getTraceIdKey(default: String): Flow<String> {
        return preferencesManager.getTraceIdKey(default)
    }
    override suspend fun increaseExceptionCount(count: Int): Boolean {
        return preferencesManager.increaseExceptionCount(count)
    }
    override suspend fun increaseSentEventCount(count: Int): Boolean {
        return preferencesManager.increaseSentEventCount(count)
    }
    /**
     * Takes from the head, in the order saveException added them. After saving a and then b, calls
     * return a, then b, then null.
     */
    override fun popException(): CrashModel? {
        return exceptions.removeFirstOrNull()
    }
    override suspend fun resetExceptionCount(): Boolean {
        return preferencesManager.resetExceptionCount()
    }
    override suspend fun resetSentEventCount(): Boolean {
        return preferencesManager.resetSentEventCount()
    }
    override suspend fun saveEvent(event: Event): Boolean {
        return databaseManager.saveEvent(event)
    }
    override fun saveException(crashModel: CrashModel) {
        exceptions.addLast(crashModel)
    }
    /**
     * Settings, times, flags and the trace id key are written through the same preferencesManager
     * that the Flow getters read from.
     */
    override suspend fun saveSettings(settings: Settings): Boolean {
        return preferencesManager.saveSettings(settings)
    }
    override suspend fun setLastSettingCheckTime(time: Long): Boolean {
        return preferencesManager.setLastSettingsCheckTime(time)
    }
    override suspend fun setMaxEventsSentDate(timeInMillis: Long): Boolean {
        return preferencesManager.setMaxEventsSentDate(timeInMillis)
    }
    override suspend fun setNetworkStatus(status: Boolean): Boolean {
        return preferencesManager.setNetworkMonitoredStatus(status)
    }
    override suspend fun setSMAPIStatus(status: Boolean): Boolean {
        return preferencesManager.setSMAPIStatus(status)
    }
    override suspend fun setTraceIdKey(traceIdKey: String): Boolean {
        return preferencesManager.setTraceIdKey(traceIdKey)
    }
}
