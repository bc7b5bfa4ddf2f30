/*
 * Realm-stored record keyed by serial, holding a key and two nullable refresh tokens.
 */
package belnetor.dma.models.obj_.swat

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class SwatAuthCredentials(
    @PrimaryKey var serial: String? = null,
    var pKey: String? = null,
    var refreshToken: String? = null,
    var refreshTokenVS: String? = null
) : RealmObject()
