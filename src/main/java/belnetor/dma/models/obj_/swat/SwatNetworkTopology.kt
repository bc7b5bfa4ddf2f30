/*
 * Holds the APs, interfaces and radios of one mesh network topology, and answers lookups across
 * the three lists. Node queries go through getAp, and root queries go through getRootAp, so they
 * share its first-match rules. A band lookup chains from interface to radio by id. All lookups
 * return null, false or UNKNOWN when nothing matches.
 */
package belnetor.dma.models.obj_.swat

class SwatNetworkTopology(
    val aps: ArrayList<SwatAp>,
    val interfaces: ArrayList<SwatInterface>,
    val radios: ArrayList<SwatRadio>
) {

    /**
     * Matches by substring rather than equality, so a partial node id returns the first AP whose
     * id contains it.
     */
    fun getAp(nodeId: String?): SwatAp? {
        if (nodeId == null) return null
        return aps.firstOrNull { it.id.contains(nodeId) }
    }

    /**
     * Root APs are left out only when the flag is false. For example, with three APs and one root,
     * true gives 3 and false gives 2.
     */
    fun getExtendersNumber(countRootNodeAsExtender: Boolean): Int {
        return aps.count {
            !(it.isRoot && !countRootNodeAsExtender)
        }
    }

    fun getGenieExtendersNumber():Int {
    	return aps.count {
    		it.isGenie
    	}
    }

    fun getNodeRawType(nodeId: String?): String? {
        return getAp(nodeId)?.apTypeStr
    }

    fun getNodeSerialNumber(nodeId: String?): String? {
        return getAp(nodeId)?.apSerialNumber
    }

    fun getNodeType(nodeId: String?): SwatExtenderType {
        return getAp(nodeId)?.apType ?: SwatExtenderType.UNKNOWN
    }

    /**
     * Looks up the interface by exact id, then the radio whose id equals that interface's radioId.
     * Any missing step yields null.
     */
    fun getRadioBandFromInterfaceId(interfaceId: String?): String? {
        return interfaces
            .firstOrNull { it.id == interfaceId }
            ?.radioId
            ?.let { radioId -> radios.firstOrNull { radioId == it.id } }
            ?.getInterfaceFrequency()
    }

    fun getRootAp(): SwatAp? {
        return aps.firstOrNull {
            it.isRoot
        }
    }

    fun getTheRootApId(): String? {
        return getRootAp()?.id
    }

    fun getTheRootApRawType(): String? {
        return getRootAp()?.apTypeStr
    }

    fun getTheRootApSerialNumber(): String? {
        return getRootAp()?.apSerialNumber
    }

    fun isTheRootNode(nodeId: String?): Boolean{
        return getAp(nodeId)?.isRoot ?: false
    }

    /**
     * Each entry is followed by a line of asterisks to separate it from the next.
     */
    override fun toString(): String {
        val buffer = StringBuffer()

        buffer.append("SwatAp(${aps.size} aps):\n")
        aps.forEach {
            buffer.append("${it}\n********\n")
        }

        buffer.append("SwatInterface(${interfaces.size} interfaces):\n")
        interfaces.forEach {
            buffer.append("${it}\n********\n")
        }

        buffer.append("SwatRadio(${radios.size} radios):\n")
        radios.forEach {
            buffer.append("${it}\n********\n")
        }

        return "SwatNetworkTopology:\n${buffer}"
    }
}
