package com.ixvoza.lib.seclibng.database

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface EventDao {

    @Query("SELECT data FROM events ORDER BY time")
    fun getEvents(): Flow<List<String>>

    @Query("SELECT data FROM events ORDER BY time LIMIT :count")
    suspend fun getOldestEvents(count: Int): List<String>

    @Query("SELECT COUNT(*) FROM events")
    fun getEventsCount(): Flow<Int>

    /**
     * Returns the new row id, or -1 when an event with the same time is already stored.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertEvent(record: Record): Long

    /**
     * Rows are matched by time only.
     */
    @Delete
    suspend fun deleteEvents(records: List<Record>): Int

    @Query("DELETE FROM events WHERE time < :timestamp")
    suspend fun deleteEventsBefore(timestamp: Long): Int

    @Query("DELETE FROM events WHERE time = (SELECT MIN(time) FROM events)")
    suspend fun deleteOldestEvent(): Int

    @Query("DELETE FROM events")
    suspend fun deleteAll(): Int
}
