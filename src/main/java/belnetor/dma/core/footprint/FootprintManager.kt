package belnetor.dma.core.footprint

import belnetor.dma.common.log.DMALog
import belnetor.dma.models.obj_.cocus.Footprint

/**
 * State lives in the companion object, so it is shared process-wide. Each init call replaces both
 * the footprint and the mode.
 */
class FootprintManager {

    enum class DECableType {
        UNITY_MEDIA,
        KDG,
        UM_KDG,
        NO_CABLE
    }

    /**
     * Possible modes of footPrints
     */
    enum class FootprintMode {
        /**
         * If there is only one router as part of footPrint.
         */
        SingleRouter,

        /**
         * If there are all 3 router (vfdsl, vfkd, vfum) as part of footPrint
         */
        AllRouters,

        /**
         * If only 2 (vfdsl, vfkd) or (vfdsl, vfum) as part of footPrint
         */
        AllRoutersExceptOne,

        /**
         * 2 or more than 2 footPrints with same routers but different cable types
         */
        SameRoutersDifferentCables,

        NoFootprint
    }

    companion object {
        private var footPrints: Footprint? = null
        private var footPrintState = FootprintMode.NoFootprint

        /**
         * If no dsl router is part of footPrint, only the cable types differ
         *
         * @return boolean yes or no
         */
        private fun verifyChangeOnlyCables(): Boolean {
            // Only meaningful after init has ruled out empty, unknown and single-router lists. For
            // example, [vfkd, vfum] gives true. Null routers gives false.
            return footPrints?.routers?.contains("vfdsl") == false
        }

        /**
         *  Verify if all routers of footPrint are the same router
         *
         * @return boolean yes or no
         */
        private fun verifyAllEquals(): Boolean {
            // Counts distinct entries, so [vfkd, vfkd] counts as one router. An empty list also
            // gives true, but init rejects empty lists earlier.
            return if (footPrints?.routers?.toHashSet() != null && footPrints?.routers?.toHashSet()?.size!! <= 1) {
                true
            } else {
                false
            }
        }

        /**
         * If each of first two condition are not valid then there must be only these two router combinations
         *
         * @return boolean to check which combination of router is in the list
         */
        private fun verifyAllRoutersExceptOne(): Boolean {
            // True when vfdsl is present with exactly one of vfkd or vfum. Duplicate entries do
            // not change the result.
            return if (footPrints?.routers?.contains("vfdsl") == true
                && footPrints?.routers?.contains("vfkd") == false
                && footPrints?.routers?.contains("vfum") == true
            ) {
                true
            } else if (footPrints?.routers?.contains("vfdsl") == true
                && footPrints?.routers?.contains("vfkd") == true
                && footPrints?.routers?.contains("vfum") == false
            ) {
                true
            } else {
                false
            }
        }

        /**
         * This is used to check if at least one router is unknown. If true => footprintMode NoFootprint
         * */
        private fun verifyUnknownFootPrintPresence(): Boolean {
            // The return inside the inline forEach exits the whole function. The elvis branch
            // fires only when routers is null, because forEach yields Unit.
            footPrints?.routers?.forEach {
                if (it !in arrayOf("vfkd", "vfum", "vfdsl")) {
                    return true
                }
            } ?: return true
            return false
        }

        /**
         * Initialisation of footprint
         */
        fun init(footprint: Footprint) {
            DMALog.d("FootprintManager", "Init Footprint")
            this.footPrints = footprint
            if (this.footPrints?.routers.isNullOrEmpty()) {
                DMALog.d("FootprintManager", "No Footprint")
                this.footPrintState = FootprintMode.NoFootprint
                return
            }

            if (verifyUnknownFootPrintPresence()) {
                DMALog.d("FootprintManager", "At least one unknown Footprint")
                this.footPrintState = FootprintMode.NoFootprint
                return
            }

            // The order of these checks matters, since each one assumes the earlier ones failed.
            // Past here the list holds at least two distinct known routers. Without vfdsl it is
            // the cable-only case. With vfdsl and one cable router it is AllRoutersExceptOne.
            if (this.footPrints?.routers?.size == 1 || verifyAllEquals()) {
                DMALog.d("FootprintManager", "Single Router Footprint")
                this.footPrintState = FootprintMode.SingleRouter
                return
            }

            if (verifyChangeOnlyCables()) {
                DMALog.d("FootprintManager", "Same Routers Different Cables Footprint")
                this.footPrintState = FootprintMode.SameRoutersDifferentCables
                return
            }

            if (verifyAllRoutersExceptOne()) {
                DMALog.d("FootprintManager", "All Routers Except One")
                this.footPrintState = FootprintMode.AllRoutersExceptOne
                return
            }

            // Reaching here means vfdsl, vfkd and vfum are all present.
            DMALog.d("FootprintManager", "All Routers")
            this.footPrintState = FootprintMode.AllRouters

        }

        /**
         * If true, then the region selection can be skipped.
         */
        fun canSkipRegionSelection(): Boolean {
            // This when has no else branch, so adding a FootprintMode entry stops compilation
            // until it is mapped here and in canSkipRouterSelection.
            return when (footPrintState) {
                FootprintMode.SingleRouter, FootprintMode.AllRoutersExceptOne -> true
                FootprintMode.SameRoutersDifferentCables, FootprintMode.AllRouters, FootprintMode.NoFootprint -> false
            }
        }

        /**
         * If true, then the router selection can be skipped.
         */
        fun canSkipRouterSelection(): Boolean {
            return when (footPrintState) {
                FootprintMode.SingleRouter, FootprintMode.SameRoutersDifferentCables -> true
                FootprintMode.AllRoutersExceptOne, FootprintMode.AllRouters, FootprintMode.NoFootprint ->
                    false
            }
        }

        /**
         * Return the cable type of used footprint.
         *
         * @return DECableType
         */
        fun getCableType(): DECableType {
            // Reads the routers directly, not footPrintState. So a list rejected as NoFootprint,
            // e.g. [vfkd, xyz], still yields KDG. Before init, or with only vfdsl, the result is
            // NO_CABLE.
            return when {
                footPrints?.routers?.contains("vfkd") == true && footPrints?.routers?.contains("vfum") == false -> {
                    DMALog.d("FootprintManager", "Cable type: KDG")
                    DECableType.KDG
                }
                footPrints?.routers?.contains("vfum") == true && footPrints?.routers?.contains("vfkd") == false -> {
                    DMALog.d("FootprintManager", "Cable type: UM")
                    DECableType.UNITY_MEDIA
                }
                footPrints?.routers?.contains("vfum") == true && footPrints?.routers?.contains("vfkd") == true -> {
                    DMALog.d("FootprintManager", "Cable type: UM and KDG")
                    DECableType.UM_KDG
                }
                else -> {
                    DMALog.d("FootprintManager", "Cable type: NO_CABLE")
                    DECableType.NO_CABLE
                }
            }
        }
    }
}
