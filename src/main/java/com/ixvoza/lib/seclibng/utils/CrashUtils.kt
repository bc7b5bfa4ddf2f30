package com.ixvoza.lib.seclibng.utils

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import android.os.Environment
import android.os.StatFs

/**
 * Device state for crash reports. Sizes are in bytes; storage is that of the data partition.
 */
internal class CrashUtils(private val context: Context) {

    /**
     * True while the device is plugged into a charger, read from the sticky battery broadcast.
     */
    fun isCharging(): Boolean {
        val battery = context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
        return (battery?.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) ?: 0) != 0
    }

    private fun memoryInfo(): ActivityManager.MemoryInfo {
        val memoryInfo = ActivityManager.MemoryInfo()
        (context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).getMemoryInfo(memoryInfo)
        return memoryInfo
    }

    fun getTotalRAM(): Long = memoryInfo().totalMem

    fun getUsedRAM(): Long = memoryInfo().let { it.totalMem - it.availMem }

    private val dataStatFs: StatFs
        get() = StatFs(Environment.getDataDirectory().path)

    val totalDiskSpace: Long
        get() = dataStatFs.totalBytes

    val usedDiskSpace: Long
        get() = dataStatFs.let { it.totalBytes - it.availableBytes }
}
