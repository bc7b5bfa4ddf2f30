/*
 * Stores a timestamp and an observation window per serial number, with -1 as the window default;
 * toString prints all three fields.
 */
package belnetor.dma.models.obj_.swat.homeCure.uiObjs

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class SwatImprovementFrequency @JvmOverloads constructor(
    @PrimaryKey var serialNumber: String = "",
    var timestamp: String? = "",
    var observationWindow: Long? = -1
) : RealmObject() {

    override fun toString(): String {
        return "SwatImprovementFrequency(serialNumber='$serialNumber', timestamp=$timestamp, observationWindow=$observationWindow)"
    }
}
