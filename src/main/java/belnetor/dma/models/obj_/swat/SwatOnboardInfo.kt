package belnetor.dma.models.obj_.swat

import io.realm.RealmObject

/**
 * Open and fully defaulted so Realm can subclass it and build it with no arguments.
 */
open class SwatOnboardInfo constructor(
    var serial: String = "",
    var completed: Boolean = false): RealmObject()
