/*
 * Shared contract for both status providers: compute the status, render its title and subtitle,
 * and take router and SIP state.
 */
package belnetor.dma.core.diagnostic

interface IMainConnectionStatusProvider {
    fun getMainConnectionStatus(): MainConnectionStatus
    fun getStringFromConnectionStatus(): Array<String>
    fun setRouterOnline(isRouterOnline:Boolean)
    fun setSipRegistered(isSipRegistered:Boolean)
}
