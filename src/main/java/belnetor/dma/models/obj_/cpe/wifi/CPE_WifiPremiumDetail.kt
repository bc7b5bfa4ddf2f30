/*
 * Groups the WiFi settings of the band24, band5 and band6 entries as a Realm object. Any band may
 * be null, and the getters then return null or false instead of throwing. clone uses super.clone,
 * a shallow copy, so both objects share the same band objects.
 */
package belnetor.dma.models.obj_.cpe.wifi

import io.realm.RealmObject
import java.io.Serializable
import belnetor.dma.models.obj_.util.WifiProtectionType

/**
 * The init block copies these arguments into the body properties, which default to null.
 */
open class CPE_WifiPremiumDetail constructor(band24: CPE_WifiBandInfo? = null, band5: CPE_WifiBandInfo? = null, band6 : CPE_WifiBandInfo? = null) : RealmObject(), Serializable, Cloneable {

    var band24: CPE_WifiBandInfo? = null
    var band5: CPE_WifiBandInfo? = null
    var band6 : CPE_WifiBandInfo? = null

    init {
        this.band24 = band24
        this.band5 = band5
        this.band6 = band6
    }

    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any {
        return super.clone()
    }

    fun getProtectionTypeBand2_4() : WifiProtectionType?{
        return this.band24?.protectionType
    }

    fun getPassword2_4Band() : String?{
        return this.band24?.password
    }

    fun getSsid2_4Band() : String?{
        return this.band24?.ssid
    }

    /**
     * A null band never matches, because null == ssid is false for a non-null ssid.
     */
    fun isOneBandSsidEqualTo(ssid : String) : Boolean{
        return this.band24?.ssid == ssid
                || this.band5?.ssid == ssid
                || this.band6?.ssid == ssid
    }

    /**
     * A missing band24 counts as not broadcasting.
     */
    fun isSSIDBroadcastOnBand2_4() : Boolean{
        return this.band24?.isSSIDbroadcast ?: false
    }
}
