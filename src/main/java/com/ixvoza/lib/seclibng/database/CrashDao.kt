package com.ixvoza.lib.seclibng.database

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction

@Dao
abstract class CrashDao {

    @Query("SELECT * FROM crashes ORDER BY id LIMIT 1")
    protected abstract suspend fun getOldestCrash(): CrashString?

    @Delete
    protected abstract suspend fun delete(crash: CrashString)

    /**
     * Takes the oldest stored crash out: it is read and deleted in one transaction, so each
     * stored crash is handed out once.
     */
    @Transaction
    open suspend fun getCrash(): String? {
        val oldest = getOldestCrash() ?: return null
        delete(oldest)
        return oldest.crash
    }

    @Insert
    abstract suspend fun insertCrash(crash: CrashString): Long

    @Query("DELETE FROM crashes")
    abstract suspend fun deleteAll(): Int
}
