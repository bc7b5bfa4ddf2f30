package belnetor.dma.models.obj_.swat

import io.realm.RealmObject

/**
 * Defaults on every parameter give Realm the no-arg constructor its open model classes need.
 */
open class SwatAuthCredentials(
    var serial: String? = null,
    var pKey: String? = null,
    var refreshToken: String? = null,
    var refreshTokenVS: String? = null
) : RealmObject()
