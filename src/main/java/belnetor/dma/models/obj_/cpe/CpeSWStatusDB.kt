/*
 * Realm record, keyed by serial number, that stores a Super WiFi state as its enum name,
 * defaulting to Off.
 */
package belnetor.dma.models.obj_.cpe

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class CpeSWStatusDB : RealmObject() {
    var currentStatusName: String = CPE_SuperWifiStatus.Status.Off.name
    @PrimaryKey var serialNumber: String = ""

    /**
     * valueOf throws IllegalArgumentException if the stored name matches no Status constant.
     */
    fun getStatus(): CPE_SuperWifiStatus.Status {
        return CPE_SuperWifiStatus.Status.valueOf(currentStatusName)
    }

    fun setStatus(value: CPE_SuperWifiStatus.Status) {
        currentStatusName = value.name
    }
}
