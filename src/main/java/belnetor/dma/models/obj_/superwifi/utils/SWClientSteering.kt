/*
 * Holds client steering state (enable and auto flags, update time, config source and version),
 * each tagged with a JBindField key and settable only inside the class.
 */
package belnetor.dma.models.obj_.superwifi.utils

import belnetor.dma.models.obj_.json.JBindField
import belnetor.dma.models.obj_.json.JEntityX

class SWClientSteering : JEntityX() {
    @JBindField("enable")
    var enable: Boolean = false
        private set

    @JBindField("auto")
    var auto: Boolean = false
        private set

    @JBindField("updatedAt")
    var updatedAt: String? = null
        private set

    @JBindField("configSource")
    var configSource: String? = null
        private set

    @JBindField("_version")
    var _version: String? = null
        private set

}
