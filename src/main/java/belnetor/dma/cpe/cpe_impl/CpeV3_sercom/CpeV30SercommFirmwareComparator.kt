/*
 * Orders firmware strings by dropping everything up to the first "XS_" and reading up to four
 * dot-separated integers, compared from the first to the last field. compareFirmware settles null
 * and identical references itself, then parses both strings into CpeV30SercommFirmware and
 * delegates to compareTo. compareTo logs each field comparison and stops at the first field that
 * differs. Fields that are missing or not numeric count as 0.
 */
package belnetor.dma.cpe.cpe_impl.CpeV3_sercom

import belnetor.dma.common.log.DMALog

private const val TAG = "CpeV30SercommFirmware"

class CpeV30SercommFirmwareComparator {
    companion object {

        fun compareFirmware(firmware1: String?, firmware2: String?): Int {
            return when {
                firmware1 === firmware2 -> 0
                firmware1 == null -> -1
                firmware2 == null -> 1
                else -> CpeV30SercommFirmware(firmware1).compareTo(CpeV30SercommFirmware(firmware2))
            }
        }

        class CpeV30SercommFirmware(firmware : String) : Comparable<CpeV30SercommFirmware> {

            private val prefix = "XS_"
            private var major = 0
            private var medium = 0
            private var minor = 0
            private var minor2 = 0

            init {
                val splitVersion = firmware.substringAfter(prefix).split('.')
                // With fewer than four parts, indexing throws, and the exception is caught and
                // logged. Fields read before the throw keep their values: "XS_1.2" gives 1, 2, 0,
                // 0.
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

            /**
             * Returns a negative, zero or positive value from the first field that differs.
             */
            override fun compareTo(other: CpeV30SercommFirmware): Int {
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
