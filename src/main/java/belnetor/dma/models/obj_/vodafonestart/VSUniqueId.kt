/*
 * Realm-stored holder of one nullable ui string, keyed by realm_id.
 */
package belnetor.dma.models.obj_.vodafonestart

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class VSUniqueId : RealmObject {
    /**
     * Neither constructor sets it, so it stays 0 unless assigned.
     */
    @PrimaryKey var realm_id: Int = 0
    var ui: String? = null

    constructor() : super() {}

    constructor(ui: String?) : super() {
        this.ui = ui
    }
}
