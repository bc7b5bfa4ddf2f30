/*
 * Accepts extender counts from zero up to, but not including, the UI handler's maximum.
 */
package belnetor.dma.core.swat

object SuperWifiUtils {

    fun canAddExtenders(currentExtendersNum: Int): Boolean {
        return currentExtendersNum >= 0 && currentExtendersNum < SwatUIHandler.getMaxNumberOfExtenders()
    }
}
