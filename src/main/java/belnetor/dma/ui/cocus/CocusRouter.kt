/*
 * Picks the RouterSelection resources for a cable type: UNITY_MEDIA, KDG and UM_KDG get the set
 * from getDocsis31, and every other FootprintManager.DECableType value gets the set from
 * getEasybox805.
 */
package belnetor.dma.ui.cocus

import com.ixvoza.superconnect.R

import belnetor.dma.core.footprint.FootprintManager
import belnetor.dma.models.obj_.ui.RouterSelection

object CocusRouter {

    fun getRouterSelection(cable: FootprintManager.DECableType) : RouterSelection {
        return when (cable) {
            FootprintManager.DECableType.UNITY_MEDIA,
            FootprintManager.DECableType.KDG,
            FootprintManager.DECableType.UM_KDG -> getDocsis31()
            else -> getEasybox805()
        }
    }

    /**
     * Each call creates a new RouterSelection from four resource ids: a title string, a drawable
     * and two arrays.
     */
    private fun getDocsis31(): RouterSelection {
        return RouterSelection(
            R.string.str_docsis_31,
            R.drawable.vox_docsis31_router_selection, R.array.wizard_setup_icons_docsis_31, R.array.wizard_setup_descriptions_docsis_31
        )
    }

    private fun getEasybox805(): RouterSelection {
        return RouterSelection(
            R.string.str_easybox_805,
            R.drawable.vox_easybox_805_router_selection, R.array.wizard_setup_icons_easybox_805, R.array.wizard_setup_descriptions_easybox_805
        )
    }
}
