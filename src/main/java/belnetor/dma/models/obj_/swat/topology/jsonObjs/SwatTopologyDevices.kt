/*
 * Describes one device in the topology: its id, product and company names, product id, serial
 * number, whether it connects directly to the internet, and its radios. Construction with no
 * arguments yields empty strings, an empty radio list and directInternetConnection set to true.
 */
package belnetor.dma.models.obj_.swat.topology.jsonObjs

import java.util.ArrayList

import belnetor.dma.models.obj_.json.JBindField
import belnetor.dma.models.obj_.json.JEntityX

/**
 * Representa un device de SWAT
 */
class SwatTopologyDevices(_deviceId: String = "",
                          _directInternetConnection: Boolean = true,
                          _productFriendlyName: String = "",
                          _companyName: String = "",
                          _radios: ArrayList<SwatTopologyDevicesRadio> = ArrayList<SwatTopologyDevicesRadio>(),
                          _productId: String = "",
                          _serialNumber: String = ""): JEntityX()
{
    @JBindField("deviceId")
    var deviceId: String = _deviceId

    /**
     * Defaults to true, unlike the apIsolation flag on radio interfaces, which defaults to false.
     */
    @JBindField("directInternetConnection")
    var directInternetConnection: Boolean = _directInternetConnection

    @JBindField("productFriendlyName")
    var productFriendlyName: String = _productFriendlyName

    @JBindField("companyName")
    var companyName: String = _companyName

    @JBindField("radios")
    var radios: ArrayList<SwatTopologyDevicesRadio> = _radios

    @JBindField("productId")
    var productId: String = _productId

    @JBindField("serialNumber")
    var serialNumber: String = _serialNumber
}
