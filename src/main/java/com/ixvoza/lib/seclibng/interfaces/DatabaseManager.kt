package com.ixvoza.lib.seclibng.interfaces

import com.ixvoza.lib.seclibng.database.CrashString
import com.ixvoza.lib.seclibng.models.Event
import kotlinx.coroutines.flow.Flow

/**
 * Encrypted event rows and stored crash reports.
 */
interface DatabaseManager {
    fun getEvents(): Flow<List<Event>>
    suspend fun getEvents(count: Int): List<Event>
    suspend fun saveEvent(event: Event): Boolean
    suspend fun deleteEvents(events: List<Event>): Boolean
    suspend fun deleteEventsBefore(timestamp: Long): Boolean
    suspend fun deleteOldestEvent(): Boolean
    suspend fun deleteAllEvents(): Boolean
    fun getEventsCount(): Flow<Int>

    /**
     * Takes the oldest stored crash out of the database, or null when none is stored.
     */
    suspend fun getCrash(): String?
    fun insertCrash(crashString: CrashString)
    suspend fun deleteCrash()
}
