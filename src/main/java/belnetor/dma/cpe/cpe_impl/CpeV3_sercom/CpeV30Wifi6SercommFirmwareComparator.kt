/*
 * Orders firmware strings that carry the "XF6_" prefix: the text after that marker is split on
 * dots into four integer fields, and those fields are compared in order. compareFirmware handles
 * null and same-reference inputs before parsing both strings into CpeV30Wifi6SercommFirmware and
 * calling compareTo. compareTo walks major, medium, minor and minor2, logging each step, and
 * returns at the first difference.
 */
package belnetor.dma.cpe.cpe_impl.CpeV3_sercom

import kotlin.jvm.JvmStatic
import belnetor.dma.common.log.DMALog

private const val TAG = "CpeV30Wifi6SercommFirmware"

class CpeV30Wifi6SercommFirmwareComparator {
    companion object {

        @JvmStatic
        fun compareFirmware(firmware1: String?, firmware2: String?): Int {
            return when {
                firmware1 === firmware2 -> 0
                firmware1 == null -> -1
                firmware2 == null -> 1
                else -> CpeV30Wifi6SercommFirmware(firmware1).compareTo(CpeV30Wifi6SercommFirmware(firmware2))
            }
        }

        class CpeV30Wifi6SercommFirmware(firmware : String) : Comparable<CpeV30Wifi6SercommFirmware> {

            private val prefix = "XF6_"
            private var major = 0
            private var medium = 0
            private var minor = 0
            private var minor2 = 0

            init {
                val splitVersion = firmware.substringAfter(prefix).split('.')
                // A short version such as "XF6_7" fails at index 1. The error is logged and the
                // result is 7, 0, 0, 0. Any non-numeric part becomes 0 without an exception.
                try {
                    major = splitVersion[0].toIntOrNull() ?: 0
                    medium = splitVersion[1].toIntOrNull() ?: 0
                    minor = splitVersion[2].toIntOrNull() ?: 0
                    minor2 = splitVersion[3].toIntOrNull() ?: 0
                } catch (e : Exception) {
                    DMALog.e(TAG, "Firmware parsing failed: $e")
                }

                DMALog.d(TAG, "Firmware version:\n$major\n$medium\n$minor\n$minor2")
            }

            override fun compareTo(other: CpeV30Wifi6SercommFirmware): Int {
                var temp = major.compareTo(other.major)
                DMALog.d(TAG, "Firmware major version $major - ${other.major}: $temp")
                if (temp == 0) {
                    temp = medium.compareTo(other.medium)
                    DMALog.d(TAG, "Firmware medium version $medium - ${other.medium}: $temp")
                    if (temp == 0) {
                        temp = minor.compareTo(other.minor)
                        DMALog.d(TAG, "Firmware minor version $minor - ${other.minor}: $temp")
                        if (temp == 0) {
                            DMALog.d(TAG, "Firmware minor2 version $minor2 - ${other.minor2}: ${minor2.compareTo(other.minor2)}")
                            temp = minor2.compareTo(other.minor2)
                        }
                    }
                }
                return temp
            }
        }
    }

}
