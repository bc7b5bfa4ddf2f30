/*
 * Callback reporting whether IDTM library initialization succeeded or failed.
 */
package belnetor.dma.core.cocous

interface DmaIdtmInitInterface {
    fun onInitSuceeded()
    fun onInitError(e: DmaIdtmHelper.Error)
}
