package com.ixvoza.lib.seclibng.database

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One stored crash report as JSON, numbered in the order it was stored.
 */
@Entity(tableName = "crashes")
data class CrashString(
    val crash: String,
    @PrimaryKey(autoGenerate = true) val id: Long = 0
)
