/*
 * Realm-stored friendly name per nodeId; both default to empty strings.
 */
package belnetor.dma.models.obj_.swat

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class SwatExtenderLocalInfo(
    @PrimaryKey var nodeId: String = "",
    var friendlyName: String = ""
) : RealmObject()
