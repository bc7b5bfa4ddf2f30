/*
 * Wraps a single SWNode.SWNodeInformation that is set once and never replaced. It is either passed
 * in directly or built from a CPE_Device extender.
 */
package belnetor.dma.models.obj_.ui.device_details_section;

import belnetor.dma.models.obj_.cpe.CPE_Device;
import belnetor.dma.models.obj_.superwifi.nodes.SWNode;

public class DeviceDetailsSWLeafToRootElement {

    private final SWNode.SWNodeInformation swNode;

    public DeviceDetailsSWLeafToRootElement(SWNode.SWNodeInformation node) {
        this.swNode = node;
    }

    /**
     * Builds the node information through the SWNodeInformation constructor that takes a
     * CPE_Device.
     */
    public DeviceDetailsSWLeafToRootElement(CPE_Device extender) {
        this.swNode = new SWNode.SWNodeInformation(extender);
    }

    public SWNode.SWNodeInformation getSwNode() {
        return swNode;
    }
}
