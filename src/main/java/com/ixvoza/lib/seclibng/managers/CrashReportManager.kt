/*
 * Assembles a CrashModel describing a crash or handled error. createCrash is the only public
 * builder: it calls private helpers for device state, a new event record, application details, the
 * exception's class name and per-thread stack traces, then wires them into a Metadata object.
 * Device and application fields are read from the injected FlushHeaderManager, CrashUtils and
 * package manager at the moment of the call, so each report is a fresh snapshot. setStatus only
 * forwards to a CrashHandler that is created on first use.
 */
package com.ixvoza.lib.seclibng.managers

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.pm.PackageInfoCompat
import com.ixvoza.lib.seclibng.CrashHandler
import com.ixvoza.lib.seclibng.interfaces.ActivityManager
import com.ixvoza.lib.seclibng.interfaces.FlushHeaderManager
import com.ixvoza.lib.seclibng.models.crash_report.ApplicationDetails
import com.ixvoza.lib.seclibng.models.crash_report.CrashEvent
import com.ixvoza.lib.seclibng.models.crash_report.CrashModel
import com.ixvoza.lib.seclibng.models.crash_report.CrashThread
import com.ixvoza.lib.seclibng.models.crash_report.Device
import com.ixvoza.lib.seclibng.models.crash_report.ExceptionDetails
import com.ixvoza.lib.seclibng.models.crash_report.Metadata
import com.ixvoza.lib.seclibng.models.crash_report.ThreadStackTrace
import com.ixvoza.lib.seclibng.provider.ComponentsProvider
import com.ixvoza.lib.seclibng.utils.CrashUtils
import com.ixvoza.lib.seclibng.utils.CrashUtilsJava
import java.io.IOException
import java.util.Date
import java.util.UUID

internal class CrashReportManager(
    private val context: Context,
    private val flushHeaderManager: FlushHeaderManager,
    private val crashUtils: CrashUtils,
    private val internet: Boolean,
    private val activityManager: ActivityManager
) {
    /**
     * Created lazily, so no CrashHandler exists until setStatus is first called.
     */
    private val crashHandler: CrashHandler by lazy { CrashHandler() }
    /**
     * Tag attached to every message sent through logVerbose.
     */
    val TAG = "CrashReportManager"

    /**
     * Fills application details from the header manager and package manager, then passes the
     * object to activityManager; createCrash reads orientation from the returned object
     * afterwards.
     */
    private fun createApplication(userId: String): ApplicationDetails {
        val details = ApplicationDetails()
        // Stored as the string form of the boolean, so "true" or "false".
        details.batteryState = "" + crashUtils.isCharging();
        details.carrier = (flushHeaderManager.carrierName)
        // Stays null when the package lookup throws, which leaves buildVersion and displayVersion
        // null instead of failing the report.
        var packageInfo: PackageInfo? = null
        try {
            packageInfo = context.packageManager.getPackageInfo(context.packageName,0)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        details.buildVersion =
            packageInfo?.let { PackageInfoCompat.getLongVersionCode(it).toString() }
        details.bundleID = context.packageName
        details.displayVersion =
            if (packageInfo != null) packageInfo?.versionName else null
        details.name = flushHeaderManager.applicationName
        details.installID = flushHeaderManager.installId
        details.SDKVersion = flushHeaderManager.clientVersion
        details.userID = userId


        activityManager.addActivityDetails(details)
        return details
    }

    /**
     * Snapshots hardware, memory, storage and network fields at call time; a failing CPU read does
     * not abort the snapshot.
     */
    private fun createDevice(): Device {
        val device = Device()
        device.model = Build.MODEL
        device.machine = Build.DEVICE
        device.memoryTotal = crashUtils.getTotalRAM()
        device.memoryUsed = crashUtils.getUsedRAM()
        try {
            // Takes the CPU description from the returned map under the key cpu_model; an
            // IOException from the read is swallowed, so the CPU field stays unset.
            val cpuInfo = CrashUtilsJava.getCPUInfo()
            device.CPU = cpuInfo["cpu_model"]
            logVerbose("CreateDevice CPUINFO")
        } catch (e: IOException) {
            // CPU info unavailable; the field stays unset
        }
        device.locale = (flushHeaderManager.locale) ?: null
        device.platform = (flushHeaderManager.platform)
        // Built from the header manager's width and height, e.g. 1080 and 2340 give "1080 x 2340".
        device.screenSize = "${flushHeaderManager.width} x ${flushHeaderManager.height}".orEmpty()
        device.OSBuildVersion = (flushHeaderManager.osVersion)
        device.OSDisplayVersion = (flushHeaderManager.osName)
        // Comes from the constructor flag, so it reflects the value passed when this manager was
        // made, not a check at crash time.
        device.wifiState = internet
        device.wifiSSID = flushHeaderManager.networkTypeName
        device.storageUsed = crashUtils.usedDiskSpace
        device.storageTotal = crashUtils.totalDiskSpace
        return device
    }

    /**
     * Each call makes a new random id and stamps the current time in epoch milliseconds; isFatal
     * mirrors isCrash.
     */
    private fun createEvent(isCrash: Boolean): CrashEvent {
        val event = CrashEvent()
        event.id = UUID.randomUUID().toString()
        event.isFatal = isCrash
        event.timestamp = Date().time
        return event
    }

    /**
     * Only the exception's class name is recorded; Java has no canonical name for anonymous or
     * local classes, so those report "NA".
     */
    private fun createException(throwable: Throwable): ExceptionDetails {
        val exception = ExceptionDetails()
        exception.name = throwable?.javaClass?.canonicalName ?: "NA"
        return exception
    }

    /**
     * Returns the exception thread first, carrying the throwable's frames and a crashed flag equal
     * to isCrash. After it comes one entry per thread in the live snapshot from
     * Thread.getAllStackTraces, each with its own current frames and the crashed flag set to
     * false.
     */
    private fun createThreads(
        exceptionThread: Thread,
        throwable: Throwable,
        isCrash: Boolean
    ): ArrayList<CrashThread> {
        val crashThreadsList = ArrayList<CrashThread>()
        // The second argument is true for any thread whose name is exactly main.
        val crashThread = CrashThread(
            exceptionThread.id.toString(),
            exceptionThread.name == "main",
            isCrash,
            exceptionThread.name,
            getStackTrace(exceptionThread, throwable, isCrash)
        )
        crashThreadsList.add(crashThread)

        val allStackTraces = Thread.getAllStackTraces()
        val allThreads: MutableSet<Thread> = allStackTraces.keys
        for (currentThread in allThreads) {
            crashThreadsList.add(
                CrashThread(
                    currentThread.id.toString(),
                    currentThread.name == "main",
                    false,
                    currentThread.name,
                    getStackTrace(currentThread, null, isCrash)
                )
            )
        }

        return crashThreadsList
    }

    /**
     * With a throwable, converts its frames in order; otherwise converts the thread's current
     * stack; with both null it returns null. Each frame keeps its position as symbolication, its
     * full text as methodName, its hash code as libraryAddress and its class name as fileName.
     */
    private fun getStackTrace(
        exceptionThread: Thread?,
        throwable: Throwable?,
        isCrash: Boolean
    ): ArrayList<ThreadStackTrace>? {
        throwable?.let {
            val stackTrace = it.stackTrace
            val stackTraceList = ArrayList<ThreadStackTrace>(stackTrace.size)
            // Frame position counter: for three frames the entries get 0, 1 and 2, and only entry
            // 0 is marked fatal, and only when isCrash is true.
            var symbolicationValue = 0
            for (element in stackTrace) {
                stackTraceList.add(
                    ThreadStackTrace(
                        symbolication = symbolicationValue,
                        symbolicationValue == 0 && isCrash,
                        methodName = element.toString(),
                        libraryAddress = element.hashCode().toString(),
                        lineNumber = element.lineNumber,
                        fileName = element.className
                    )
                )
                symbolicationValue++
            }
            return stackTraceList
        }

        // Reached only when throwable is null; every frame built here is marked non-fatal whatever
        // isCrash says.
        return exceptionThread?.stackTrace?.let {
            val stackTraceList = ArrayList<ThreadStackTrace>(it.size)
            var symbolicationValue = 0
            for (element in it) {
                stackTraceList.add(
                    ThreadStackTrace(
                        symbolication = symbolicationValue++,
                        fatal = false,
                        methodName = element.toString(),
                        libraryAddress = element.hashCode().toString(),
                        lineNumber = element.lineNumber,
                        fileName = element.className
                    )
                )
            }
            stackTraceList
        }
    }

    /**
     * Device, event and application are built before the metadata is wired because the device's
     * orientation is copied from the finished application details; threads are built last.
     */
    fun createCrash(
        thread: Thread,
        throwable: Throwable,
        isCrash: Boolean, userId: String
    ): CrashModel {
        val crashModel = CrashModel()
        val metadata = Metadata()
        val device = createDevice()

        val event = createEvent(isCrash)
        val application = createApplication(userId)
        val exceptionDetails = createException(throwable)

        metadata.event = event
        metadata.device = device
        metadata.application = application
        metadata.device?.orientation = application.orientation
        crashModel.metadata = metadata
        crashModel.exception = exceptionDetails

        crashModel.threads = createThreads(thread, throwable, isCrash)
        return crashModel
    }

    /**
     * Sends verbose messages through the shared ComponentsProvider instance under TAG.
     */
    private fun logVerbose(message: String) {
        ComponentsProvider.getInstance().logVerbose(TAG, message)
    }

    /**
     * Only forwards the value; this manager keeps no status of its own.
     */
    fun setStatus(status: Boolean){
        crashHandler.setStatus(status)
    }

}
