/*
 * Models a weekly schedule policy for a set of stations, kept as per-day minute ranges plus an
 * enabled flag bound to JSON. getTemplate turns the schedule into a SWATTemplate, and
 * getPausedDevices passes that template through CPE_WifiSchedule to build a readable day-and-time
 * summary for each station. Station MACs are matched ignoring case. The stations list is the same
 * one getDevices returns, so removals through removeDevicesFromSchedule are seen by every holder
 * of that list.
 */
package belnetor.dma.models.obj_.swat.policy

import android.content.Context

import java.util.Locale
import java.util.concurrent.TimeUnit

import belnetor.dma.models.R.string
import belnetor.dma.models.obj_.cpe.wifi.CPE_WifiSchedule
import belnetor.dma.models.obj_.json.JBindField
import belnetor.dma.models.obj_.superwifi.devices.SWDevice
import belnetor.dma.models.obj_.swat.SWATTemplate

/**
 * Day-name resource ids, Monday first; index i lines up with day i of getDays and of the summary
 * loop.
 */
internal val DAYS_STR = intArrayOf(
    string.monday,
    string.tuesday,
    string.wednesday,
    string.thursday,
    string.friday,
    string.saturday,
    string.sunday
)

/**
 * Always passes SwatPolicyType.Schedule to the base, so the type check in getPausedDevices holds
 * for every instance.
 */
class SwatCustomPolicy (enabled : Boolean = false, @JBindField("schedule") val schedule: SwatPolicySchedule = SwatPolicySchedule(), id : String, stations : ArrayList<String> = arrayListOf()) : SwatPolicyBase(
    SwatPolicyType.Schedule, id, stations) {

    // Mutable copy of the constructor flag; setEnabled changes it and getTemplate passes it into
    // the template.
    @JBindField("enabled")
    private var enabled = enabled

    // Zero-pads both parts to two digits, e.g. (8, 5) gives "08:05"; values of 10 or more are used
    // as they are.
    private fun convertIntTimeinStringTime(hour: Int, min: Int): String {
        return (if (hour < 10) "0$hour" else hour.toString()) + ":" + if (min < 10) "0$min" else min.toString()
    }

    // Returns an empty string for a null schedule. Worked case, Monday to Friday enabled: day 0
    // opens a run with Monday's upper-cased name, days 1 to 4 add nothing, and day 5 is off so the
    // run is closed with a dash and Friday's name, before the times are added.
    private fun getScheduleInfoSummary(ctx : Context, schedule: CPE_WifiSchedule?): String {
        if (schedule == null) return ""
        var summary: StringBuilder? = null
        var lastEnabledIndex = -1
        var isInSeries = false
        val size = 7
        // unite continuous days if all of them have same enable state
        for (i in 0 until size) {
            if (schedule.isDayEnabled(i)) {
                // build info about enabled days
                if (!isInSeries) {
                    if (summary == null) {
                        summary = StringBuilder()
                        summary.append(ctx.resources.getString(DAYS_STR[i]).toUpperCase(Locale.getDefault()))
                        isInSeries = true
                        lastEnabledIndex = i
                    } else {
                        summary.append(",").append(ctx.resources.getString(DAYS_STR[i]).toUpperCase(Locale.getDefault()))
                    }
                } else if (i == size - 1) {
                    if (summary != null) {
                        summary.append(if (i == lastEnabledIndex + 1) "," else "-")
                    }
                    if (summary != null) {
                        summary.append(ctx.resources.getString(DAYS_STR[i]).toUpperCase(Locale.getDefault()))
                    }
                }
            } else {
                if (isInSeries) {
                    // fix last series end
                    if (i - 1 != lastEnabledIndex && i - 1 != lastEnabledIndex + 1) {
                        summary?.append("-")
                        summary?.append(
                            ctx.resources.getString(
                                DAYS_STR[i - 1]
                            ).toUpperCase(Locale.getDefault())
                        )
                    } else if (i - 1 == lastEnabledIndex + 1) {
                        summary?.append(",")
                        summary?.append(
                            ctx.resources.getString(
                                DAYS_STR[i - 1]
                            ).toUpperCase(Locale.getDefault())
                        )
                    }
                    isInSeries = false
                }
            }
        }
        // If no day is enabled the result is a space followed by the start and end times.
        return (summary ?: StringBuilder()).toString() + " " + schedule.startTime + "-" + schedule.endTime
    }

    // Schedule policies have no countdown, so the timeout is zero in every unit.
    override fun getPauseTimeout(unit : TimeUnit) = 0L

    // One scheduled, not paused, device per station while enabled, else an empty list; the
    // template and summary are rebuilt for each station.
    override fun getPausedDevices(ctx : Context): List<SWDevice> {
        val result = ArrayList<SWDevice>(0)
        if (type == SwatPolicyType.Schedule && isEnabled()) {
            for (station in stations) {
                val scheduledDevice = SWDevice(
                    mac = station,
                    isPaused = false,
                    isPauseScheduled = true,
                    pauseScheduleName = id,
                    pauseScheduleSummary = getScheduleInfoSummary(ctx, CPE_WifiSchedule(getTemplate())),
                )
                result.add(scheduledDevice)
            }
        }
        return result
    }

    // Returns the template only when the MAC is one of the stations, ignoring case; otherwise
    // null.
    @Suppress("unused")
    fun getSWATTemplateForDevice(mac :String) =
        stations.find { it.equals(mac,true) }?.let {
            getTemplate()
        }

    // Each non-empty day holds start minutes at index 0 and end minutes at index 1, e.g. 480 gives
    // "08:00". Times are overwritten per day, so the template carries those of the last non-empty
    // day in Monday-to-Sunday order.
    fun getTemplate(): SWATTemplate {
        val weekDaysSetup = ArrayList<Boolean>(0)
        var startTime = ""
        var endTime = ""

        for (weekDay in schedule.getDays()) {
            if (weekDay.isNotEmpty()) {
                weekDaysSetup.add(true)
                startTime = convertIntTimeinStringTime(weekDay[0] / 60, weekDay[0] % 60)
                endTime = convertIntTimeinStringTime(weekDay[1] / 60, weekDay[1] % 60)
            } else {
                weekDaysSetup.add(false)
            }
        }

        // getDays always returns seven lists, so weekDaysSetup has exactly seven entries here.
        val enabledRepetition = BooleanArray(7) { weekDaysSetup[it] }
        return SWATTemplate(
            -1, -1, enabled,
            enabledRepetition,
            id,
            null, startTime, endTime, stations)
    }

    // Removes the first case-insensitive match for each given MAC, so a duplicated station keeps
    // one copy after a pass.
    fun removeDevicesFromSchedule(devices: ArrayList<String>) {
        for (device in devices) {
            stations.find { it.equals(device, true) }?.let {
                stations.remove(it)
            }
        }
    }

    override fun toString() =
        StringBuilder("*********\nSwatCustomPolicy:\nid= ${id}\nenabled= ${enabled}\nStations (${stations.size}):").apply {
            stations.forEach {
                append("\n")
                append(it)
            }}.toString()

    override fun getDevices() = stations

    override fun isEnabled() = enabled

    override fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }
}
