/*
 * Represents a link between two node ids as an unordered pair: equalTo matches either end order,
 * and isPresent uses it to check whether a list already holds the same link.
 */
package belnetor.dma.models.obj_.swat.topology.uiObjs

import java.util.ArrayList

class SwatTopologyLink (val firstNodeId: String = "", val secondNodeId: String = "") {

    fun equalTo(l: SwatTopologyLink): Boolean {
        // For example, [a -> b] equals [b -> a], so a link and its reverse count as the same link.
        return (this.firstNodeId == l.firstNodeId && this.secondNodeId == l.secondNodeId)
            || (this.firstNodeId == l.secondNodeId && this.secondNodeId == l.firstNodeId)
    }

    /**
     * Scans the list in order and stops at the first match; an empty list returns false.
     */
    fun isPresent(list: ArrayList<SwatTopologyLink>): Boolean {
        for (l in list) {
            if (this.equalTo(l)) {
                return true
            }
        }

        return false
    }

    override fun toString(): String {
        return "[${this.firstNodeId} -> ${this.secondNodeId}]"
    }
}
