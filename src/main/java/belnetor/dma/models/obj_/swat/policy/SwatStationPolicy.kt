package belnetor.dma.models.obj_.swat.policy

import android.content.Context
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TreeMap
import java.util.concurrent.TimeUnit
import org.json.JSONObject
import belnetor.dma.models.obj_.json.JBindField
import belnetor.dma.models.obj_.json.JEntityX
import belnetor.dma.models.obj_.superwifi.devices.SWDevice
import belnetor.dma.models.obj_.swat.SWATTemplate

/**
 * Current time in the station's "now" format, i.e: 2018-02-27T14:13:31+0000
 */
fun initNow(): String = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.getDefault()).format(Date())

/**
 * POJO for the security station policy related entry.
 */
class SwatStationPolicy(
    @field:JBindField("id") val id: String = "",
    @field:JBindField("now")  val now: String = initNow()  // i.e: 2018-02-27T14:13:31+0000
    ,
    private val policies: TreeMap<String, SwatPolicyBase> = TreeMap<String, SwatPolicyBase>(String.CASE_INSENSITIVE_ORDER)
) : JEntityX() {

    // Only custom (template) policies lose the devices; per-device pause policies are left in
    // place.
    private fun removeDevicesFromSWATTemplate(devices: ArrayList<String>) {
        policies.values.forEach {
            when (it) {
                is SwatCustomPolicy -> it.removeDevicesFromSchedule(devices)
            }
        }
    }

   fun addPolicy(policy: SwatPolicyBase)  {
       // Keys compare case-insensitively, so a policy whose id differs only in case replaces the
       // existing one.
       policies[policy.id] = policy
   }

    fun addTemplate(template: SWATTemplate) {
        var devices: ArrayList<String> = ArrayList()  // devices mac to assign to template
        var title: String = template.getTitle() ?: ""

        val previousTitle = template.getPreviousTitle()
        if (previousTitle != null) {
            // When renaming, the old entry is dropped but its devices carry over; if the old title
            // is absent, devices start empty even when the new title exists.
            if (policies.containsKey(previousTitle)) { // Edit situation. We keep it device list, but we will Add the data of the rest.
                devices = policies[previousTitle]?.getDevices()?: ArrayList()
                policies.remove(previousTitle)
            }
        } else if (policies.containsKey(title)) {
            devices = policies[title]?.getDevices()?: ArrayList()
            policies.remove(title)
        }

        // Create base: Custom schedule
        val dayEnabled = template.daysEnabled
        val schedule = ArrayList<ArrayList<Int>>()
        // Expects seven entries, Monday first; fewer make the schedule[0..6] lookup below throw.
        dayEnabled.forEach { enabled ->
            if (enabled) {
                // Enabled days get [start, end] in minutes, e.g. "08:30"-"17:00" gives [510,
                // 1020]; disabled days get an empty list.
                val timeStart = convertHHMMinMinutes(template.getStartTime())
                val timeEnd = convertHHMMinMinutes(template.getEndTime())
                schedule.add(arrayListOf(timeStart, timeEnd))
            } else {
                schedule.add(ArrayList())
            }
        }

        val policySchedule = SwatPolicySchedule(schedule[0], schedule[1], schedule[2], schedule[3], schedule[4], schedule[5], schedule[6])

        // Add devices to the selected template and remove if exists on a different one.
        for (device in template.getDevices()) {
            devices.add(device.toUpperCase(Locale.getDefault()))
        }

        // Remove duplicated values
        val seenMacs: MutableSet<String> = HashSet<String>()
        val validated: ArrayList<String> = java.util.ArrayList<String>()
        for (mac in devices) {
            // Duplicates are found ignoring case; the first spelling seen is kept.
            if (seenMacs.add(mac.toUpperCase(Locale.getDefault()))) {
                validated.add(mac)
            }
        }

        // Remove from existing paused/scheduled (if there is one)
        for (mac in validated) {
            if (isDevicePaused(mac)) policies.remove(mac) // remove paused policy
            if (isDeviceScheduled(mac)) { // remove from existing schedules
                removeDevicesFromSWATTemplate(arrayListOf(mac))
            }
        }

        // Add policy
        policies[template.getTitle()] = SwatCustomPolicy(enabled = template.isEnabled(),
            schedule = policySchedule, id = template.getTitle(), stations = validated)
    }
    fun deleteTemplate(template: SWATTemplate) {
       if (policies.containsKey(template.getTitle()))
           policies.remove(template.getTitle())
    }

    /**
     * Get pause timeout for a device.
     *
     * @param mac DeviceMac
     * @param unit Unit to get the value returned to.
     * @return the timeout of the first policy holding the device, or -1 if no policy holds it
     */
    fun getPauseTimeout(mac: String, unit: TimeUnit = TimeUnit.SECONDS): Long {
        // Map order is case-insensitive key order, so the first matching policy wins; -1 when none
        // holds the device.
        for (policy in policies.values) {
            if (policy.isDeviceInSwatPolicy(mac)) {
               return policy.getPauseTimeout(unit)
            }

        }
        return -1L
    }

    /**
     * Retrieves a list of paused devices from the security station
     * @return list of SWDevices paused
     */
    fun getPausedDevices(ctx: Context): List<SWDevice> {
        val devices = ArrayList<SWDevice>()

        // Devices whose schedule covers the station's "now" are flagged as paused here as well.
        policies.values.forEach {
            var pausedDevices = it.getPausedDevices(ctx)
            pausedDevices.forEach {
                val macAddr = it.mac
                if (macAddr != null) {
                    if (isDeviceScheduled(macAddr)) {// Device has been paused by scheduling
                        if (checkIfScheduledNow(macAddr) ) {
                            // SWATPolicy template is in effect right now!
                            it.isPauseScheduled = true
                            it.isPaused = true
                        }
                    }
                }
            }
            devices.addAll(pausedDevices)
        }


        // Remove duplicated values
        val seenMacs = HashSet<String?>()
        val validated = java.util.ArrayList<SWDevice>()
        for (it in devices) {
            // Keeps the first device per upper-cased MAC; devices without a MAC collapse into one
            // entry.
            if (seenMacs.add(it.mac?.toUpperCase(Locale.getDefault()))){
                validated.add(it)
            }
        }


        return  validated
    }

    fun getSWATTemplateForDevice(mac: String): SWATTemplate? {
        policies.values.forEach {
            when (it) {
                is SwatCustomPolicy -> {
                    val tmpl =  it.getSWATTemplateForDevice(mac)
                    if (tmpl != null) return tmpl
                }
            }
        }
        return null
    }

    fun getTemplates(): List<SWATTemplate> {
        val templates = ArrayList<SWATTemplate>()
        policies.values.forEach {
            when (it) {
                is SwatCustomPolicy -> templates.add(it.getTemplate())
            }
        }
    return  templates
    }

    fun isDevicePaused(mac: String): Boolean {
        for (policy in policies.values) {
            if (policy.isDevicePaused(mac)) return true
            else {
                // A device also counts as paused while its template's time window is active.
                if (policy.isDeviceScheduled(mac))
                    if (checkIfScheduledNow(mac)) return true
            }
        }
        return false
    }

    fun isDeviceScheduled(mac: String): Boolean {
        for (policy in policies.values) {
            if (policy.isDeviceScheduled(mac)) return true
        }
        return false
    }

    fun pauseNowDevice(pause: Boolean, mac: String, timer: Long = 15340, unit: TimeUnit = TimeUnit.DAYS) {
        val macUP = mac.toUpperCase(Locale.getDefault())

        when (pause) {
            true -> {
                // Remove from existing schedules (if there is one)
                if (isDeviceScheduled(mac)) { // remove from existing schedules
                    // A device is either paused or scheduled, never both, so pausing takes it out
                    // of templates first.
                    removeDevicesFromSWATTemplate(arrayListOf(macUP))
                }

                // Add policy
                policies[macUP] = SwatPolicy(timer, unit, SwatPolicyType.Off, macUP, arrayListOf(macUP))
            }

            false -> {
                // Unpausing only drops the pause entry; templates the device was removed from are
                // not restored.
                policies.remove(macUP)
            }
        }
    }

    fun removeDevicesFromPolicies(devices: ArrayList<String>) {
        for (mac in devices) {
            if (isDevicePaused(mac)) policies.remove(mac) // remove paused policy
            if (isDeviceScheduled(mac)) { // remove from existing schedules
                removeDevicesFromSWATTemplate(arrayListOf(mac))
            }
        }
    }

    private fun convertHHMMinMinutes(hhmm: String) : Int
    {
        // Needs "H:M" with integer parts, e.g. "14:05" gives 845; other input throws.
        val hm = hhmm.split(":")
        return (hm[0].toInt()*60) + hm[1].toInt()
    }

    private fun checkIfScheduledNow(mac: String) : Boolean {
        // Example of now: now=2018-02-27T14:13:31+0000
        val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.getDefault())
        val nowCalendar = Calendar.getInstance()
        // Throws ParseException if now does not match the pattern.
        nowCalendar.time = dateFormat.parse(now)
        // The hour and minute come from the parse in the device zone, daylight time included:
        // "14:13" in the device zone gives 853.
        val hh: Int = nowCalendar.get(Calendar.HOUR_OF_DAY)  // Hour
        val mm: Int = nowCalendar.get(Calendar.MINUTE)   // Minute
        val dayNo = nowCalendar.get(Calendar.DAY_OF_WEEK) // Sun=1 to Sat=7
        val time = convertHHMMinMinutes("$hh:$mm")

        val swatTemplate = getSWATTemplateForDevice(mac)

        if (swatTemplate != null) {
            // Template days run from Monday=0 to Sunday=6
            val isDayEnabled: Boolean = if (dayNo > Calendar.SUNDAY) {
                swatTemplate.isDayEnabled(dayNo - Calendar.MONDAY)
            } else {
                swatTemplate.isDayEnabled(6)
            }
            if (!isDayEnabled) return false

            val startMinutes = convertHHMMinMinutes(swatTemplate.getStartTime())
            val endMinutes = convertHHMMinMinutes(swatTemplate.getEndTime())

            // Both ends are inclusive; a window whose start is after its end never matches.
            if (startMinutes <= time && time <= endMinutes)
                return true
        }
        return false
    }

    override fun toString(): String {
        return StringBuilder("SwatStationPolicy:\n")
            .apply {
                append("id=")
                append(id)
                append("\n")
                append("now=")
                append(now)
                append("\n")
                append("Policies:")
                policies.entries.forEach {
                    append("\n")
                    append(it.toString())
                }
            }.toString()
    }

    fun toJson(id: String): JSONObject {
        val obj = JSONObject()
        // The argument id is written, not the id field; policies are keyed by their own id rather
        // than the map key.
        obj.put("id", id)

        val policies = JSONObject()
        this.policies.values.forEach {
            val json = it.exportToJson()
            json.put("type", it.type.jvalue)
            policies.put(it.id, json)
        }
        obj.put("policies", policies)

        return obj
    }
}
