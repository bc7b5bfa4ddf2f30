/*
 * Stores one home's per-node cure lists and statuses as a Realm object keyed by serial number, and
 * treats the node at index 0 as the router. Each lookup is a linear search by apId. Node entries
 * are appended lazily by addCure or createDefaultCureIfNeeded. maxObservationWindow takes each
 * node's largest window, counting null as -1 and a node with no cures as 0, then takes the largest
 * of those; windows 5 and null on one node plus an empty node give 5. On a managed instance, the
 * mutating methods must run inside a Realm write transaction.
 */
package belnetor.dma.models.obj_.swat.homeCure.uiObjs

import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import belnetor.dma.common.kext.KFunExtensions.isNotNull
import belnetor.dma.models.obj_.swat.homeCure.enums.SwatHomeStatus

open class SwatHomeImprovement @JvmOverloads constructor(
    @PrimaryKey var serialNumber: String = "",
    var batchId: String? = "",
    var periodEnd: String? = "",
    var nodes: RealmList<SwatNodeImprovement> = RealmList()
) : RealmObject() {

    /**
     * Returns the first match; a null ID finds nothing because apId is non-null.
     */
    private fun findNodeImprovementById(nodeId: String?): SwatNodeImprovement? {
        return nodes.find { it.apId == nodeId }
    }

    // The router is the first node in the list
    private fun findRouterNodeImprovement(): SwatNodeImprovement? {
        // Because new nodes are only appended, the first node ever added stays the router.
        return if (nodes.size > 0) nodes[0] else null
    }

    /**
     * The chain is null only when no node has this ID, because cures is non-null and add returns a
     * Boolean. In that case a new node with defaultStatus and this single cure is appended; an
     * existing node keeps its status.
     */
    fun addCure(nodeId: String, cure: SwatNodeCure, defaultStatus: String) {
        val added = this.findNodeImprovementById(nodeId)?.cures?.add(cure)
        if (added == null) {
            this.nodes.add(SwatNodeImprovement(nodeId, defaultStatus, RealmList(cure)))
        }
    }

    /**
     * A node that already exists keeps its status and cures untouched.
     */
    fun createDefaultCureIfNeeded(nodeId: String) {
        val existingNode = this.findNodeImprovementById(nodeId)
        if (existingNode == null) {
            this.nodes.add(
                SwatNodeImprovement(
                    nodeId,
                    SwatHomeStatus.AllGood.name,
                    RealmList()
                )
            )
        }
    }

    // Missing observation windows count as -1, nodes without cures as 0
    val maxObservationWindow: Long
        get() = this.nodes
            .map { n ->
                n.cures.maxOfOrNull { c ->
                    c.observationWindow ?: -1
                } ?: 0
            }
            .maxOrNull() ?: 0

    /**
     * Prints each node's apId followed by one line per cure, then a closing row of asterisks.
     */
    override fun toString(): String {
        val buffer = StringBuffer()
        buffer.append("serialNumber: $serialNumber\n")
        buffer.append("batchID: $batchId:\n")
        buffer.append("periodEnd: $periodEnd:\n")
        buffer.append("nodes: ${nodes.size} nodes:\n")

        nodes.forEach {
            buffer.append("${it.apId}\n")
            it.cures.forEach { c ->
                buffer.append("cure ID: ${c.id} | type: ${c.type} | observationWindow: ${c.observationWindow}\n")
            }
        }
        buffer.append("********\n")

        return buffer.toString()
    }


    /**
     * An unknown or null node ID leaves every status unchanged.
     */
    fun updateNodeStatus(nodeId: String?, status: String) {
        this.findNodeImprovementById(nodeId)?.status = status
    }

    /**
     * Has no effect when the node list is empty.
     */
    fun updateRouterNodeStatus(status: String) {
        this.findRouterNodeImprovement()?.status = status
    }

    /**
     * Returns false for an absent node, since null never equals the non-null status.
     */
    fun compareNodeStatus(nodeId: String?, status: String): Boolean {
        return this.findNodeImprovementById(nodeId)?.status == status
    }

    fun containsImprovementForNode(nodeId: String?): Boolean {
        return findNodeImprovementById(nodeId).isNotNull()
    }

    /**
     * Returns null both for an absent node and for a stored null status.
     */
    fun getNodeStatus(nodeId: String?): String? {
        return this.findNodeImprovementById(nodeId)?.status
    }

    /**
     * Reads the node at index 0 and is null when the list is empty.
     */
    val routerStatus: String?
        get() {
            return this.findRouterNodeImprovement()?.status
        }
}
