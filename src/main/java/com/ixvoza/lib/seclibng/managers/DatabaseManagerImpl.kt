/*
 * Stores events encrypted in the event table and crash strings in the crash table, passing each
 * query on to EventDao or CrashDao. Events are written through toRecord, which encrypts each one
 * into a String stored with the event's time, and read back through toEvent, which decrypts each
 * stored string. Most event writes and deletes run inside suspendQuery, which turns any Exception
 * into a false result instead of throwing. Crash inserts run on a new IO coroutine, so insertCrash
 * returns at once.
 */
package com.ixvoza.lib.seclibng.managers

import com.ixvoza.lib.seclibng.database.CrashDao
import com.ixvoza.lib.seclibng.database.CrashString
import com.ixvoza.lib.seclibng.database.EventDao
import com.ixvoza.lib.seclibng.database.Record
import com.ixvoza.lib.seclibng.interfaces.DatabaseManager
import com.ixvoza.lib.seclibng.models.Event
import com.ixvoza.lib.seclibng.provider.ComponentsProvider
import com.ixvoza.lib.seclibng.utils.SecurityUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

internal class DatabaseManagerImpl(
    private val eventDao: EventDao,
    private val crashDao: CrashDao,
    private val security: SecurityUtil
) : DatabaseManager {

    /**
     * Logs the crash only when one exists and returns a null result unchanged.
     */
    override suspend fun getCrash(): String? {
        val crash = crashDao.getCrash()
        crash?.let {
            ComponentsProvider.instance.logVerbose("get Crash", it.toString())
        }
        return crash
    }

    /**
     * Emits a freshly decrypted list each time the DAO flow emits; an exception thrown while
     * decrypting ends the flow, because no fallback wraps it.
     */
    override fun getEvents(): Flow<List<Event>> {
        return eventDao.getEvents()
            .map { records ->
                records.map { record ->
                    toEvent(record)
                }
            }
    }

    /**
     * Success means only that func finished without an Exception; its return value is ignored.
     */
    suspend fun suspendQuery(func: suspend () -> Any?): Boolean {
        return try {
            func.invoke()
            true
        } catch (exception: Exception) {
            false
        }
    }

    suspend fun <T> suspendQueryOrDefault(fallback: T, func: suspend () -> T): T {
        return try {
            func.invoke()
        } catch (exception: Exception) {
            fallback
        }
    }

    /**
     * Any failure, including one record that fails to decrypt, returns an empty list rather than a
     * partial one.
     */
    override suspend fun getEvents(count: Int): List<Event> {
        return suspendQueryOrDefault(listOf()) {
            eventDao.getOldestEvents(count).map { record ->
                toEvent(record)
            }
        }
    }

    private fun toEvent(record: String): Event {
        // ISO-8859-1 maps each byte value from 0 to 255 to one char and back, so the encrypted
        // bytes survive the String round trip unchanged.
        val data = record.toByteArray(Charsets.ISO_8859_1)
        return security.decryptData(data)
    }

    private fun encrypted(event: Event): String {
        return security.encryptData(event).toString(Charsets.ISO_8859_1)
    }

    private fun toRecord(event: Event): Record {
        return Record(event.time, encrypted(event))
    }

    override suspend fun deleteAllEvents(): Boolean {
        return suspendQuery {
            eventDao.deleteAll()
        }
    }

    override suspend fun deleteCrash() {
        crashDao.deleteAll()
    }

    override suspend fun deleteEvents(events: List<Event>): Boolean {
        return suspendQuery {
            // Records are rebuilt by encrypting each event again with its time, the same way
            // saveEvent builds them.
            eventDao.deleteEvents(events.map { toRecord(it) })
        }
    }

    override suspend fun deleteEventsBefore(timestamp: Long): Boolean {
        return suspendQuery {
            eventDao.deleteEventsBefore(timestamp)
        }
    }

    override suspend fun deleteOldestEvent(): Boolean {
        return suspendQuery {
            eventDao.deleteOldestEvent()
        }
    }

    override fun getEventsCount(): Flow<Int> {
        return eventDao.getEventsCount()

    }

    override fun insertCrash(crashString: CrashString) {
        // The scope is not kept, so callers cannot await or cancel the insert.
        CoroutineScope(Dispatchers.IO).launch {
            query { crashDao.insertCrash(crashString) }
                .onEach {
                    ComponentsProvider.instance.logVerbose("insertCrash", it.toString())
                }
                .collect()
        }
    }

    /**
     * The flow is cold: func runs only when the flow is collected, and any exception it throws is
     * rethrown to the collector.
     */
    fun query(func: suspend () -> Any?): Flow<Boolean> {
        return flow {
            try {
                func.invoke()
                emit(true)
            } catch (e: Exception) {
                throw e
            }

        }
    }

    override suspend fun saveEvent(event: Event): Boolean {
        return suspendQuery {
            var id = eventDao.insertEvent(toRecord(event))
            var insert = event
            // An id of -1 from insertEvent starts another attempt; for example, if time 1000
            // fails, the event is tried again with time 1001.
            while (id == -1L) { // need to retry
                insert = insert.copy(time = insert.time + 1) // increase time by one
                id = eventDao.insertEvent(toRecord(insert))
            }
        }
    }
}
