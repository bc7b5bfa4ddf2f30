package belnetor.dma.models.obj_.swat.homeCure.uiObjs

import io.realm.RealmObject

/**
 * The -1 default for observationWindow matches SwatNodeCure's default.
 */
open class SwatImprovementFrequency @JvmOverloads constructor(
    var serialNumber: String = "",
    var timestamp: String? = "",
    var observationWindow: Long? = -1
) : RealmObject() {

    override fun toString(): String {
        return "SwatImprovementFrequency(serialNumber='$serialNumber', timestamp=$timestamp, observationWindow=$observationWindow)"
    }
}
