package com.ixvoza.lib.seclibng.interfaces

/**
 * Named one-shot alarms: the action runs once, delay seconds after startAlarm.
 */
interface FlushAlarmManager {
    fun startAlarm(name: String, delay: Long, replaceCurrent: Boolean, action: suspend () -> Unit)
    fun cancelAlarm(name: String)
}
