package com.ixvoza.lib.seclibng.interfaces

import com.ixvoza.lib.seclibng.models.Event
import com.ixvoza.lib.seclibng.models.crash_report.ApplicationDetails

/**
 * The current session, screen and orientation, as added to events and crash reports.
 */
interface ActivityManager {
    val sessionId: String
    fun addActivityDetails(event: Event)
    fun addActivityDetails(application: ApplicationDetails)
}
