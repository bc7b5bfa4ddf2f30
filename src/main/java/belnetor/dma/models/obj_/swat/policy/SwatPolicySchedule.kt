/*
 * Holds one JSON-bound list per weekday; as getTemplate reads them, an empty list means the day is
 * off, otherwise indexes 0 and 1 are start and end minutes since midnight.
 */
package belnetor.dma.models.obj_.swat.policy

import belnetor.dma.models.obj_.json.JBindField
import belnetor.dma.models.obj_.json.JEntityX

data class SwatPolicySchedule(
        @JBindField("mon")
        val mon : ArrayList<Int> = arrayListOf(),
        @JBindField("tue")
        val tue : ArrayList<Int> = arrayListOf(),
        @JBindField("wed")
        val wed : ArrayList<Int> = arrayListOf(),
        @JBindField("thu")
        val thu : ArrayList<Int> = arrayListOf(),
        @JBindField("fri")
        val fri : ArrayList<Int> = arrayListOf(),
        @JBindField("sat")
        val sat : ArrayList<Int> = arrayListOf(),
        @JBindField("sun")
        val sun : ArrayList<Int> = arrayListOf()
) : JEntityX() {

    /**
     * Always seven lists, Monday first as in DAYS_STR; the outer list is new per call but holds
     * the same day lists.
     */
    fun getDays() = arrayListOf(mon,tue,wed,thu,fri,sat,sun)
}
