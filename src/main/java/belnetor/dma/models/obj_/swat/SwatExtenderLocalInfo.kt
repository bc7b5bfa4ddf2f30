package belnetor.dma.models.obj_.swat

import io.realm.RealmObject

/**
 * Empty-string defaults keep both fields non-null and give Realm a no-arg constructor.
 */
open class SwatExtenderLocalInfo(
    var nodeId: String = "",
    var friendlyName: String = ""
) : RealmObject()
