package belnetor.dma.models.obj_.swat

import io.realm.RealmObject

/**
 * Realm model classes must be open and need a no-arg constructor; Kotlin generates one because
 * every parameter has a default.
 */
open class SWATTenant(
    var url: String? = null,
    var password: String? = null,
    var userName: String? = null
) : RealmObject() {
    var realmId: Int = 0
}
