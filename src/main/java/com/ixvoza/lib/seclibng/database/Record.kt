package com.ixvoza.lib.seclibng.database

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One stored event: its time, which is the key, and the encrypted event as ISO-8859-1 text.
 */
@Entity(tableName = "events")
data class Record(
    @PrimaryKey val time: Long,
    val data: String
)
