/*
 * Sets a device's Wi-Fi medium. It finds the topology interface whose id matches the device's
 * parent interface and maps that interface's SSID to a device filter. It then overrides the result
 * with Premium when the local CPE is in compatibility mode and the SSID matches its one-band SSID.
 */
package belnetor.dma.core.swat

import belnetor.dma.core.comm.CpeWifiManager
import belnetor.dma.cpe.swat.SwatSsidSettingsManager
import belnetor.dma.models.obj_.cpe.wifi.CPE_WifiDetails
import belnetor.dma.models.obj_.cpe.wifi.CPE_WifiPremiumDetail
import belnetor.dma.models.obj_.superwifi.devices.SWDevice
import belnetor.dma.models.obj_.swat.SwatInterface
import belnetor.dma.models.obj_.swat.SwatNetworkTopology
import belnetor.dma.models.obj_.util.DevicesFilter

internal class InterfaceTypeUpdater(private val topology: SwatNetworkTopology) : (SWDevice) -> Unit {
    override fun invoke(dev: SWDevice) {
        val swatInterface: SwatInterface? = topology.interfaces.firstOrNull { it.id == dev.parentInterfaceId }
        // A missing interface or SSID becomes an empty string, so the SSID mapping is skipped.
        val ssid = swatInterface?.ssid ?: ""
        if (!dev.isEthernetType() && ssid.length > 0) {
            val wiFiTypeFromSsid: DevicesFilter? = SwatSsidSettingsManager.getWiFiTypeFromSsid(ssid)
            if (wiFiTypeFromSsid != null) {
                dev.setMediumByDeviceType(wiFiTypeFromSsid)
            }
        }
        val localWifiInfo: CPE_WifiDetails?  = CpeWifiManager.getLocalWifiInfo()
        if (localWifiInfo != null) {
            if (localWifiInfo.isCompatibilityModeEnable()) {
                val premiumDetails: CPE_WifiPremiumDetail? = localWifiInfo.getPremiumDetails()
                if (premiumDetails != null && !dev.isEthernetType()) {
                    if (premiumDetails.isOneBandSsidEqualTo(ssid)) {
                        // This runs after the SSID mapping, so Premium takes precedence over it;
                        // ethernet devices are never changed.
                        dev.setMediumByDeviceType(DevicesFilter.Premium)
                    }
                }
            }
        }
    }
}
