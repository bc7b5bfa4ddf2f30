/*
 * Holds a CPE device's setup details as nullable strings, each tagged with JBindField and a key
 * string, in a JEntityX subclass.
 */
package belnetor.dma.models.obj_.cocus

import belnetor.dma.models.obj_.json.JBindField
import belnetor.dma.models.obj_.json.JEntityX

class CpeSetup: JEntityX() {
        /**
         * Every field starts as null, and the key strings for mac and roductClass are not spelled
         * like their property names.
         */
        @JBindField("mAC")
        var mac: String? = null
        @JBindField("casingColour")
        var casingColour: String? = null
        @JBindField("serialNumber")
        var serialNumber: String? = null
        @JBindField("variant")
        var variant: String? = null
        @JBindField("friendlyName")
        var friendlyName: String? = null
        @JBindField("model")
        var model: String? = null

        @JBindField("manufacturer")
        var manufacturer: String? = null

        @JBindField("carrier")
        var carrier: String? = null

        @JBindField("productClass")
        var roductClass: String? = null
    }
