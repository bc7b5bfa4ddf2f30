package belnetor.dma.models.obj_.superwifi.nodes

/**
 * Top-level constant, so code in this package uses it without a qualifier.
 */
const val SWNodeNotConnected = "offline"
