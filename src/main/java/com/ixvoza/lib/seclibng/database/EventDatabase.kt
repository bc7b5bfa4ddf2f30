/*
 * Room database with the events and crashes tables; getDatabase opens it once per process and
 * every later call returns that same instance.
 */
package com.ixvoza.lib.seclibng.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

@Database(entities = [Record::class, CrashString::class], version = 1, exportSchema = false)
abstract class EventDatabase : RoomDatabase() {

    abstract fun eventDao(): EventDao

    abstract fun crashDao(): CrashDao

    companion object {
        /**
         * The file name on disk; renaming it opens a new, empty database.
         */
        private const val DATABASE_NAME = "seclib_events.db"

        @Volatile
        private var instance: EventDatabase? = null

        /**
         * One database per process, opened on the first call.
         */
        fun getDatabase(context: Context): EventDatabase =
            instance ?: synchronized(this) {
                // Checked again inside the lock so that two threads passing the first check
                // together build only one database.
                instance ?: Room.databaseBuilder(
                    context.applicationContext,
                    EventDatabase::class.java,
                    DATABASE_NAME
                ).build().also { instance = it }
            }
    }
}
