/*
 * Common base for pause and schedule policies: a type, an id and a JSON-bound list of station
 * MACs. Membership checks ignore case. A device counts as paused or scheduled only when the policy
 * type matches, the MAC is a station and the subclass reports the policy enabled.
 */
package belnetor.dma.models.obj_.swat.policy

import android.content.Context

import java.util.Locale
import java.util.concurrent.TimeUnit

import belnetor.dma.models.obj_.json.JBindField
import belnetor.dma.models.obj_.json.JEntityX
import belnetor.dma.models.obj_.superwifi.devices.SWDevice

abstract class SwatPolicyBase(val type : SwatPolicyType, val id : String,  @JBindField("stations") val stations: ArrayList<String>) : JEntityX() {

    fun isDeviceInSwatPolicy(mac : String) = stations.find { it.equals(mac,true) } != null

    fun isDevicePaused(mac :String) = mac.toUpperCase(Locale.getDefault()).let { uMac ->
        type == SwatPolicyType.Off && isDeviceInSwatPolicy(uMac) && isEnabled()
    }

    fun isDeviceScheduled(mac :String) = mac.toUpperCase(Locale.getDefault()).let { uMac ->
        type == SwatPolicyType.Schedule && isDeviceInSwatPolicy(uMac) && isEnabled()
    }

    fun isEmpty() = stations.isEmpty()


    abstract fun getDevices() : ArrayList<String>
    abstract fun isEnabled() : Boolean
    abstract fun setEnabled(enabled: Boolean)
    /**
     * Defaults to seconds, so callers that give no unit get the seconds left.
     */
    abstract fun getPauseTimeout(unit : TimeUnit = TimeUnit.SECONDS) : Long
    abstract fun getPausedDevices(ctx : Context): List<SWDevice>
}
