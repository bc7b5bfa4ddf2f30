/*
 * Serializable record of an issue: title, body, int and nullable-string lists for left and right,
 * and a mutable expanded flag.
 */
package belnetor.dma.models.obj_.ui.onboarding

import java.io.Serializable

class IssueObject(
    val title: String,
    val body: String,
    var voxLeft: MutableList<Int>,
    var voxRight: MutableList<Int>,
    var titleLeft: MutableList<String?>,
    var titleRight: MutableList<String?>,
    var expanded: Boolean
) :
    Serializable
