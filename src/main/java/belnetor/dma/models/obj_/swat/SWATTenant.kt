/*
 * Realm-stored tenant record with URL and login credentials, keyed by integer realmId.
 */
package belnetor.dma.models.obj_.swat

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class SWATTenant(
    var url: String? = null,
    var password: String? = null,
    var userName: String? = null
) : RealmObject() {
    @PrimaryKey var realmId: Int = 0
}
