/*
 * Callback for async IDTM authentication, delivering a token or an error.
 */
package belnetor.dma.core.cocous

interface DmaIdtmAuthInterface {
    fun onAuthenticated(token: String?)
    fun onAuthError(e: DmaIdtmHelper.Error)
}
