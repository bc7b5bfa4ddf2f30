/*
 * Predicate that returns true for devices the CPE device manager reports as not valid; it passes
 * null as the second argument.
 */
package belnetor.dma.core.swat

import belnetor.dma.core.comm.CpeDeviceManager
import belnetor.dma.models.obj_.superwifi.devices.SWDevice

internal object OfflineDeviceFilter : (SWDevice) -> Boolean {
    override fun invoke(dev: SWDevice): Boolean {
        return !(CpeDeviceManager.getInstance().isDeviceValid(dev, null))
    }
}
