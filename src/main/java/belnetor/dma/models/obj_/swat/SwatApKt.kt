@file:JvmName("SwatApKt")

package belnetor.dma.models.obj_.swat

/**
 * SwatAp.apType compares these ignoring case: this one as a substring of the type, the others
 * against the whole type.
 */
const val RouterNodeId = "vox"
const val SagemExtenderId = "F286"
const val AirtiesExtenderId = "AIRTIES4960WIFI6"
const val Airties6EExtenderId = "AIRTIESWIFI6E"
const val GenieExtenderId = "GENIE01"
const val TypeWired = "WIRED"
