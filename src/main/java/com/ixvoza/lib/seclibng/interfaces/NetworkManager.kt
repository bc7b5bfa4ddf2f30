package com.ixvoza.lib.seclibng.interfaces

import com.ixvoza.lib.seclibng.models.Event
import com.ixvoza.lib.seclibng.models.HomeDoc
import com.ixvoza.lib.seclibng.models.Settings
import com.ixvoza.lib.seclibng.models.crash_report.CrashModel
import kotlinx.coroutines.flow.Flow

/**
 * Backend calls, each run when its flow is collected. The home doc supplies the other URLs.
 */
interface NetworkManager {
    fun getHomeDoc(): Flow<HomeDoc>
    fun getSettings(): Flow<Settings>
    fun flush(events: List<Event>, headers: Map<String, String>): Flow<Unit>
    fun submitCrash(crashModel: CrashModel): Flow<Int>
}
