/*
 * A Realm-stored record, keyed by serial, of whether onboarding completed.
 */
package belnetor.dma.models.obj_.swat

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class SwatOnboardInfo constructor(
    @PrimaryKey var serial: String = "",
    var completed: Boolean = false): RealmObject()
