/*
 * IDTM operations the app context implements; DmaIdtmManager checks for this interface before
 * using it.
 */
package belnetor.dma.core.cocous

interface DmaIdtmInterface {

    fun initIdtmLib(listener: DmaIdtmInitInterface)
    fun authenticateIdtmLibAsync(listener: DmaIdtmAuthInterface, showWebView: Boolean, accessToken: String?)
    fun authenticateIdtmLibSynch() : String
    fun logout()
}
