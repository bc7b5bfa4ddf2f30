/*
 * Realm-stored cure entry whose observationWindow defaults to -1, the value null also counts as.
 */
package belnetor.dma.models.obj_.swat.homeCure.uiObjs

import io.realm.RealmObject

open class SwatNodeCure @JvmOverloads constructor(
    var id: String = "",
    var type: String? = "",
    var observationWindow: Long? = -1,
    var area: String? = ""
) : RealmObject()
