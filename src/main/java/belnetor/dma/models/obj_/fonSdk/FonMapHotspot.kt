/*
 * Immutable map point holding latitude, longitude and optional network id and metadata, all set
 * once in the constructor.
 */
package belnetor.dma.models.obj_.fonSdk

class FonMapHotspot
{
    val lat: Double
    val lon: Double
    val networkId: String?
    val metadata: String?

    constructor(lat: Double, lon: Double, networkId: String?, metadata: String?)
    {
        this.lat = lat
        this.lon = lon
        this.networkId = networkId
        this.metadata = metadata
    }
}
