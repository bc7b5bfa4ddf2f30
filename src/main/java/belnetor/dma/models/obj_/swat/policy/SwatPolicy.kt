/*
 * Models a pause policy whose end is an absolute time in epoch seconds, bound to JSON as expires.
 * The secondary constructor turns a relative pause length into that absolute time, and
 * getPauseTimeout turns it back into the time left. Enabling is fixed on, so only the type decides
 * whether getPausedDevices reports the stations as paused.
 */
package belnetor.dma.models.obj_.swat.policy

import android.content.Context

import java.util.concurrent.TimeUnit

import belnetor.dma.common.log.DMALog
import belnetor.dma.models.obj_.json.JBindField
import belnetor.dma.models.obj_.superwifi.devices.SWDevice

class SwatPolicy(@JBindField("expires") val expires : Long = 0L, type: SwatPolicyType, id : String, stations : ArrayList<String> = arrayListOf()) : SwatPolicyBase(type, id, stations) {

    /**
     * E.g. pauseTime 15 with MINUTES stores the current epoch second plus 900.
     */
    constructor(pauseTime: Long, unit : TimeUnit = TimeUnit.SECONDS, type: SwatPolicyType, id: String, stations: ArrayList<String> = arrayListOf()): this(convertExpiresTimer(pauseTime, unit),type, id, stations)

    companion object {
        private fun convertExpiresTimer(pauseTimers: Long, unit : TimeUnit) =
                (System.currentTimeMillis()/1000)
                        .also { DMALog.d("SwatPolicy", "Add ${TimeUnit.SECONDS.convert(pauseTimers, unit)} seconds to current time $it (in seconds)") }
                        .plus(TimeUnit.SECONDS.convert(pauseTimers, unit))
    }

    /**
     * Seconds left, converted to the caller's unit with TimeUnit truncation (90 seconds in MINUTES
     * gives 1); an expired or zero expires gives 0.
     */
    override fun getPauseTimeout(unit : TimeUnit) = (expires - (System.currentTimeMillis()/1000)).takeIf { it > 0 }?.let {
        unit.convert(it, TimeUnit.SECONDS)
    } ?: 0L

    override fun getPausedDevices(ctx : Context): List<SWDevice> {
        val result = ArrayList<SWDevice>(0)
        // Only Off policies report devices, each paused with the seconds left as its timeout.
        if (type == SwatPolicyType.Off && isEnabled()) {
            for (station in stations) {
                val pausedDevice = SWDevice(
                    mac = station,
                    isPaused = true,
                    isPauseScheduled = false,
                    pauseTimeout = getPauseTimeout()
                )
                result.add(pausedDevice)
            }
        }
        return result
    }

    /**
     * The flag cannot change; isEnabled always returns true.
     */
    override fun setEnabled(enabled: Boolean) {}

    override fun isEnabled(): Boolean {
        return true
    }

    override fun toString() =
            StringBuilder("*********\nSwatPolicy:\nid= ${id}\ntype= ${type}\nexpires= ${expires}\nStations (${stations.size}):").apply {
                stations.forEach {
                    append("\n")
                    append(it)
                }
            }.toString()

    override fun getDevices() = stations
}
