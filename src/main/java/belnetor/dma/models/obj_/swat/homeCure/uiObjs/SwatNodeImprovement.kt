/*
 * Realm-stored entry for one node: its apId, a status string and its list of cures.
 */
package belnetor.dma.models.obj_.swat.homeCure.uiObjs

import io.realm.RealmList
import io.realm.RealmObject

open class SwatNodeImprovement @JvmOverloads constructor(
    var apId: String = "",
    var status: String? = "",
    var cures: RealmList<SwatNodeCure> = RealmList()
) : RealmObject()
