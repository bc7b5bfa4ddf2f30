/*
 * Realm-stored private and public key strings plus a serial number, with no primary key.
 */
package belnetor.dma.models.obj_.vrs

import io.realm.RealmObject

open class VRSKeys : RealmObject {
    var privateKey: String? = null
    var publicKey: String? = null
    var serialNumber: String? = null

    constructor() : super() {}

    /**
     * Leaves serialNumber null.
     */
    constructor(privateKey: String?, publicKey: String?) : super() {
        this.privateKey = privateKey
        this.publicKey = publicKey
    }

}
